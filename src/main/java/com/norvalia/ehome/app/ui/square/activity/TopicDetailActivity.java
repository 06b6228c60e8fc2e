/*
 * Shows one topic's header and a paged list of its discussions. Worker messages start HTTP posts
 * for the detail and for a list page, and each HTTP callback posts a UI message carrying the raw
 * response. The UI side parses it into the header or into topicList, which the adapter shares.
 * pageNo, hasMore and topicList are shared by pull-to-refresh, load-more, the retry tip and a
 * broadcast receiver that reloads page 1 and bumps the reply count. Tapping a row opens its circle
 * detail for a result, and a returned item replaces the row at the same index.
 */
package com.norvalia.ehome.app.ui.square.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.DiscussionBean;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.Topic;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.home.activity.PicsPreviewActivity;
import com.norvalia.ehome.app.ui.square.adapter.SquareTopicAdapter;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * 话题详情界面
 */
public class TopicDetailActivity extends BaseWorkerActivity implements RecyclerCallback {

	public static final String TAG = TopicDetailActivity.class.getSimpleName();

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.toolbar_title)
	TextView titleView;
	@BindView(R.id.toolbar_imageview)
	ImageView toolBarRight;

	@BindView(R.id.listview)
	ListView mListView;
	@BindView(R.id.swipe_container)
	RefreshLayout mRefreshLayout;
	@BindView(R.id.tl_loading)
	TipsLayout mTlLoading; // 加载布局

	ImageView bgImageView; //话题背景
	TextView topicTitleView; //话题标题
	TextView subTitleView; //副标题
	ImageView headImageView; //话题头像
	TextView usernameView; //用户名称
	private TextView replyCountView;//回复数量

	/**
	 * Read from the launching intent's "topicId" extra and sent with both requests and to
	 * SendNewsActivity.
	 */
	String topicId;
	List<DiscussionBean> topicList;
	SquareTopicAdapter adapter;
	IntentFilter intentFilter;

	DiscussionBean selectedTopic;
	Topic topicDetail;//话题详情
	protected int startPage = 1;
	protected String keyword = "";
	protected String sortOrder = "";
	/**
	 * The index in topicList of the row last opened, used by onActivityResult to replace that
	 * item.
	 */
	int selectedIndex = 0;

	/**
	 * Becomes true only when the last non-empty page held at least DEFAULT_PAGE_SIZE items. It
	 * gates load-more.
	 */
	boolean hasMore = false;

	private static final int DEFAULT_PAGE_SIZE = 10;

	// 消息定义
	protected static final int MSG_REQUEST_LIST = 0x0101;
	protected static final int MSG_LIST_FAILED = 0x0104;
	protected static final int MSG_LIST_LOADED = 0x0105;

	protected static final int MSG_REQUEST_DETAIL = 0x1010;
	protected static final int MSG_DETAIL_LOADED = 0x1011;
	protected static final int MSG_DETAIL_FAILED = 0x1012;

	/**
	 * Parsed from the detail response and raised by one for each update broadcast.
	 */
	private int replyCount = 0; //回复数量

	/**
	 * Sent as the "start" parameter. Refresh, retry and broadcasts reset it to 1, load-more raises
	 * it, and a failed list request lowers it again.
	 */
	protected int pageNo = 1; //页号
	protected int pageSize = DEFAULT_PAGE_SIZE; //每页显示的条目

	@Override
	protected int getLayoutId() {
		return R.layout.activity_topic_detail;
	}

	@Override
	protected void initViews() {
		initSystemBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		titleView.setText("话题详情");
		toolBarRight.setVisibility(View.VISIBLE);
		toolBarRight.setImageResource(R.drawable.icon_fabu03);

		topicId = getIntent().getStringExtra("topicId");

		// The header is inflated with no parent and added to the list before setAdapter is called.
		View headView = LayoutInflater.from(this).inflate(R.layout.layout_topic_detail_header_2, null);
		bgImageView = (ImageView) headView.findViewById(R.id.ivBgTopicTitle);
		topicTitleView = (TextView) headView.findViewById(R.id.tvTopicTitle);
		subTitleView = (TextView) headView.findViewById(R.id.tvSubTitle);
		headImageView = (ImageView) headView.findViewById(R.id.ivTopicHeadImg);
		usernameView = (TextView) headView.findViewById(R.id.tvTopicUsername);
		replyCountView = (TextView) headView.findViewById(R.id.msg_count);
		mListView.addHeaderView(headView);
		mListView.setHeaderDividersEnabled(false);

		topicList = new ArrayList<>();
		mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Page 1 is requested, and MSG_LIST_LOADED clears the old rows when pageNo is 1.
				pageNo = 1;
				sendEmptyWorkerMessage(MSG_REQUEST_LIST);
			}
		});
		mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// pageNo only advances when the previous page was full, so a short last page stops
				// further loads.
				if (hasMore) {
					pageNo++;
					sendEmptyWorkerMessage(MSG_REQUEST_LIST);
				}
			}
		});
		// The adapter wraps the same topicList instance, so addAll followed by
		// notifyDataSetChanged updates the list.
		adapter = new SquareTopicAdapter(this, topicList, 3,
				R.layout.item_topic_detail_list, true);
		adapter.setItemListener(this);
		mListView.setAdapter(adapter);

		mTlLoading.setTipsState(1);
		mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
			@Override
			public void onTipsLayoutClick(int id) {
				switch (id) {
					case R.id.layout_load_faile:
						pageNo = 1;
						mTlLoading.setTipsState(1);
						// The detail is requested again only if it has not loaded yet, while the
						// list always restarts at page 1.
						if (topicDetail == null)
							sendEmptyWorkerMessage(MSG_REQUEST_DETAIL);
						sendEmptyWorkerMessage(MSG_REQUEST_LIST);
						break;
				}
			}
		});

		// Both requests go out independently, and either one can fail without blocking the other.
		sendEmptyWorkerMessage(MSG_REQUEST_DETAIL);
		sendEmptyWorkerMessage(MSG_REQUEST_LIST);
	}

	@Override
	public void onResume() {
		// The receiver is registered only once, on the first resume, because intentFilter stays
		// non-null afterwards. It is unregistered in onDestroy.
		if (intentFilter == null) {
			intentFilter = new IntentFilter("UpdateTopicDetail.broadcast.action");
			registerReceiver(updateReceiver, intentFilter);
		}
		MobclickAgent.onPageStart(TAG);//页面统计
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);//页面统计
	}

	@Override
	public void onItemChildClick(int viewId, int position) {
		if (viewId == R.id.llListItem) {
			selectedTopic = topicList.get(position);
			selectedIndex = position;

			// The title is taken from topicDetail, so taps before the detail has loaded do
			// nothing. Request code 10 matches onActivityResult.
			if (topicDetail != null) {
				Intent intent = new Intent(this, CircleDetailActivity.class);
				intent.putExtra("circleId", selectedTopic.getDiscussionId());
				intent.putExtra("title", topicDetail.getTitle());
				startActivityForResult(intent, 10);
			}
		}
	}

	@Override
	public void onItemExtraClick(int viewId, int position, int imageIndex) {
		switch (viewId) {
			case R.id.Gv_user_img_list:
				DiscussionBean topic = topicList.get(position);
				ArrayList<String> urls = new ArrayList<String>();
				ArrayList<String> noUrls = new ArrayList<String>();
				// Images are one comma-separated string: "a,b" gives two URLs, and an empty or
				// null value gives an empty list. imageIndex is the image to show first.
				urls.addAll(StringUtils.isEmpty(topic.getPicUrls()) ? noUrls
						: Arrays.asList(topic.getPicUrls().split(",")));
				Intent intent = new Intent();
				intent.putExtra("load_type", 1);
				intent.putExtra("title_visibility", false);
				intent.putExtra("images_current_index", imageIndex);
				intent.putStringArrayListExtra("images_extra_list", urls);
				intent.setClass(this, PicsPreviewActivity.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onItemViewClick(int dataRangeId, View view, int indexBegin, int indexEnd, int status) {

	}

	/**
	 * Runs through the debounced listener that the binder attaches to the toolbar image.
	 */
	@OnClick(value = R.id.toolbar_imageview)
	void joinInTopic() {
		// A user who is not logged in is sent to login. Otherwise SendNewsActivity opens with this
		// topicId.
		if (!AppDataCache.getInstance().isLoggedIn()) {
			// 未登录
			LoginHelper.navigateToLogin(TopicDetailActivity.this);
		} else {
			Intent intent = new Intent(this, SendNewsActivity.class);
			intent.putExtra("topicId", topicId);
			startActivity(intent);
		}
	}

	/**
	 * Posts userId, topicId, start = pageNo, limit = pageSize and isanonymous = 0. The sign
	 * parameters are added only after every other key is in the table.
	 */
	protected void loadTopicList(final int tag) {
		final String URL = ApiUrls.TOPIC_DISCUSSION_LIST;
		Hashtable<String, Object> ht = new Hashtable<String, Object>();
		ht.put("userId", AppDataCache.getInstance().getUserId());
		ht.put("topicId", topicId);
		ht.put("start", pageNo);
		ht.put("limit", pageSize);
		ht.put("isanonymous", 0);
		CommonUtil.addSignParams(ht);

		HttpTask.post(URL, ht, new HttpHandler<String>("", String.class) {
			@Override
			public void onResult(String result, ResponseError error) {
				// The response is handed to the UI thread unparsed, and failures only signal
				// MSG_LIST_FAILED.
				if (ApiResponseUtils.isFailedResponse(result, error)) {
					sendEmptyUiMessage(MSG_LIST_FAILED);
				} else {
					Message msg = new Message();
					msg.obj = result;
					msg.what = MSG_LIST_LOADED;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	protected void loadTopicDetail(final String topicId) {
		final String URL = ApiUrls.TOPIC_DETAIL;
		Hashtable<String, Object> ht = new Hashtable<String, Object>();
		ht.put("topicId", topicId);
		CommonUtil.addSignParams(ht);
		HttpTask.post(URL, ht, new HttpHandler<String>("", String.class) {

			@Override
			public void onResult(String result, ResponseError error) {
				if (ApiResponseUtils.isFailedResponse(result, error)) {
					sendEmptyUiMessage(MSG_DETAIL_FAILED);
				} else {
					Message message = new Message();
					message.obj = result;
					message.what = MSG_DETAIL_LOADED;
					sendUiMessage(message);
				}
			}
		}, false, false, true);
	}

	/**
	 * Runs on the worker side and only starts the requests, because all parsing and view updates
	 * happen in onUiMessage.
	 */
	@Override
	public void onWorkerMessage(Message message) {
		switch (message.what) {
			case MSG_REQUEST_LIST:
				loadTopicList(MSG_REQUEST_LIST);
				break;
			case MSG_REQUEST_DETAIL:
				loadTopicDetail(topicId);
				break;
		}
	}

	@Override
	public void onUiMessage(Message message) {
		switch (message.what) {
			case MSG_DETAIL_LOADED:
				mTlLoading.hideTips();
				String detailResult = message.obj.toString();
				List<Topic> topicList = ResponseParser.getInstance().parseTopics(detailResult);
				if (topicList != null && topicList.size() > 0) {
					// Only the first parsed topic is used, and an empty or null parse leaves the
					// header unchanged.
					topicDetail = topicList.get(0);
					if (!StringUtils.isBlank(topicDetail.getPictureUrl())) {
						// The base address depends on the path. For example, "/upload/a.jpg" is
						// prefixed with HTTP_URL_NEW_FILE, while "img/a.jpg" is prefixed with
						// HTTP_URL_IMG.
						if (topicDetail.getPictureUrl().startsWith("/upload")) {//上传路径使用新文件地址
							ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_NEW_FILE + topicDetail.getPictureUrl(),
									bgImageView, ImageOptionsCache.getOptions(R.drawable.default_dingyue));
						} else {
							ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_IMG + topicDetail.getPictureUrl(), bgImageView,
									ImageOptionsCache.getOptions(R.drawable.default_dingyue));
						}
					} else {
						bgImageView.setImageResource(R.drawable.defalut_setpic);
					}
					topicTitleView.setText(topicDetail.getTitle());
					if (!StringUtils.isBlank(topicDetail.getHeadImage())) {
						ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_NEW_FILE + topicDetail.getHeadImage(),
								headImageView, ImageOptionsCache.getOptions(R.drawable.default_me));
					} else {
						headImageView.setImageResource(R.drawable.default_me);
					}
					usernameView.setText(topicDetail.getUsername());
					subTitleView.setText(topicDetail.getSubtitle());
					// discussnum must be a decimal integer string, otherwise parseInt throws
					// NumberFormatException.
					replyCount = Integer.parseInt(topicDetail.getDiscussnum());
					replyCountView.setText(replyCount + "条讨论");
				}
				break;
			case MSG_DETAIL_FAILED:
				mTlLoading.setTipsState(2);
				showToast("无法获取话题详情");
				break;
			case MSG_LIST_FAILED:
				// Rolls back the page so the next load-more asks for the same page again. For
				// example, if page 3 fails, pageNo becomes 2, and the next onLoad requests 3.
				if (pageNo > 1)
					pageNo--;
				mTlLoading.setTipsState(2);
				break;
			case MSG_LIST_LOADED:
				mTlLoading.hideTips();
				// Page 1 replaces the rows and later pages append to them.
				if (pageNo == 1)
					this.topicList.clear();

				String response = message.obj.toString();
				List<DiscussionBean> list = ResponseParser.getInstance().parseDiscussions(response);
				if (list != null && list.size() > 0) {
					// For example, 10 items set hasMore to true and 7 items set it to false.
					hasMore = list.size() < DEFAULT_PAGE_SIZE ? false : true;
					mRefreshLayout.setCanLoad(hasMore);

					this.topicList.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					// An empty page turns off load-more on the layout but leaves hasMore as it
					// was.
					mRefreshLayout.setCanLoad(false);
				}
				break;
		}

		// Both spinners are stopped after every UI message, whether it reports success or failure.
		mRefreshLayout.setLoading(false);
		mRefreshLayout.setRefreshing(false);
	}

	BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 更新消息列表
			pageNo = 1;
			sendEmptyWorkerMessage(MSG_REQUEST_LIST);

			// The count is raised locally instead of reloading the detail, and it is copied into
			// topicDetail so both stay in step.
			if (replyCountView != null) {
				replyCount+=1;
				replyCountView.setText(replyCount + "条讨论");
				if (topicDetail != null) {
					topicDetail.setDiscussnum(String.valueOf(replyCount));
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the single registration in onResume.
		unregisterReceiver(updateReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 10 && resultCode == RESULT_OK && data != null) { // 圈子详情
			DiscussionBean discussionBean = (DiscussionBean) data.getSerializableExtra("circle");
			if (discussionBean != null) {
				// Removing and re-adding at the same index keeps the list order unchanged.
				topicList.remove(selectedIndex);
				topicList.add(selectedIndex, discussionBean);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
