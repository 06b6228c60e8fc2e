/*
 * Shows a paged list of the users who liked a photo and lets the viewer like or unlike each of
 * them. initViews reads the photoId extra, attaches a PariseAdapter to a list it keeps as items,
 * and requests the first page. Pull-to-refresh, load-more and a tap on the tips view also call
 * loadPariseList. Each request callback wraps its outcome in a Message passed to sendUiMessage,
 * and onUiMessage then replaces or appends rows, flips one row's like status, or shows a toast.
 * The page and selectedPosition fields carry state from a request to the handling of its result.
 */
package com.norvalia.ehome.app.ui.marriage.activity;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.PariseItem;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.marriage.adapter.PariseAdapter;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * @Title MarriagePariseActivity
 * @Description 点过赞的人，照片赞的列表
 */
public class MarriagePariseActivity extends BaseWorkerActivity {
	private static final String TAG = MarriagePariseActivity.class.getSimpleName();

	/**
	 * These are the what codes for results: one failure and one success code each for the list,
	 * like and unlike requests.
	 */
	private static final int MSG_LIST_FAILED = 0x01;
	private static final int MSG_LIST_LOADED = 0x02;
	private static final int MSG_LIKE_FAILED = 0x03;
	private static final int MSG_LIKE_OK = 0x04;
	private static final int MSG_UNLIKE_FAILED = 0x05;
	private static final int MSG_UNLIKE_OK = 0x06;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.toolbar_title)
	TextView titleView;

	@BindView(R.id.tl_loading)
	TipsLayout mTipLoading;

	@BindView(R.id.swipe_container)
	RefreshLayout mRefreshLayout;

	@BindView(R.id.listview)
	ListView mListView;

	/**
	 * Page number of the list request in flight or last loaded, starting at 1. Refresh and retry
	 * reset it, load-more raises it, and a failed load lowers it again.
	 */
	private int page = 1;
	private int pageSize = 20;
	/**
	 * Load-more does nothing while this is false, so no second page is requested until a full
	 * batch arrives.
	 */
	private boolean hasMore = false;

	private String photoId;
	/**
	 * The adapter holds this same list instance, so onUiMessage changes items and then calls
	 * notifyDataSetChanged.
	 */
	private List<PariseItem> items;
	private PariseAdapter adapter;
	/**
	 * Row index of the last tapped like button, read when the like or unlike result arrives; it is
	 * -1 until the first tap.
	 */
	private int selectedPosition = -1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_marriage_parise;
	}


	@Override
	protected void initViews() {
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		titleView.setText("赞过的人");
		if (getIntent().hasExtra("photoId")) {
			photoId = getIntent().getStringExtra("photoId");
		}

		mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
		items = new ArrayList<>();
		adapter = new PariseAdapter(this, items);
		mListView.setAdapter(adapter);

		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Setting page to 1 makes the loaded handler clear the old rows before it adds the
				// new batch.
				page = 1;
				loadPariseList(page);
			}
		});
		mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				if (hasMore) {
					// page is raised before the request. If the request fails, MSG_LIST_FAILED
					// lowers it, so 2 goes to 3 and back to 2, and the next load-more asks for
					// page 3 again.
					page++;
					loadPariseList(page);
				}
			}
		});
		// The tips view gets state 1 whenever a load starts here and state 2 after a failed load.
		// A tap on it retries from page 1.
		mTipLoading.setTipsState(1);
		mTipLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
			@Override
			public void onTipsLayoutClick(int state) {
				mTipLoading.setTipsState(1);
				page = 1;
				loadPariseList(page);
			}
		});

		loadPariseList(page);

		adapter.setLikeListener(new RecyclerCallback() {
			@Override
			public void onItemChildClick(int action, int position) {
				selectedPosition = position;
				PariseItem item = adapter.getParise(position);
				String status = item.getLikeStatus();
				String userId = item.getUserId();
				// A status of "1" makes the tap a cancel request and any other value makes it a
				// like request. Both are sent the row's userId, which likePhoto posts as arrayId.
				if ("1".equals(status)) {
					cancelLike(userId);
				} else {
					likePhoto(userId);
				}
			}

			@Override
			public void onItemExtraClick(int start, int des, int count) {

			}

			@Override
			public void onItemViewClick(int state, View target, int position, int count, int total) {

			}
		});
	}

	/**
	 * onUiMessage reads the page field, not pageNo, so callers set page before calling.
	 */
	private void loadPariseList(int pageNo) {
		Hashtable<String, Object> params = new Hashtable<>();
		params.put("appUserId", AppDataCache.getInstance().getUserId());
		params.put("photoId", photoId);
		params.put("page", pageNo);
		params.put("rows", pageSize);
		HttpTask.post(ApiUrls.GET_MARRIAGE_PARISE_LIST, params, new HttpHandler<String>("", String.class) {

			@Override
			public void onResult(String response, ResponseError error) {
				// Failed responses carry a readable error message as msg.obj, and successful ones
				// carry the raw response body for onUiMessage to parse.
				if (ApiResponseUtils.isFailedResponseStrict(response, error)) {
					Message msg = new Message();
					msg.what = MSG_LIST_FAILED;
					msg.obj = ApiResponseUtils.getErrorMessage(MarriagePariseActivity.this, response, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_LIST_LOADED;
					msg.obj = response;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	//喜欢
	public void likePhoto(String arrayId) {
		Hashtable<String, Object> params = new Hashtable<>();
		params.put("appUserId", AppDataCache.getInstance().getUserId());
		params.put("arrayId", arrayId);
		// likePhoto and cancelLike share one lazily created dialog. The callback dismisses it
		// before the result check, so it also closes when the request fails.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.show();
		HttpTask.post(ApiUrls.GET_MESSAGE_ADD_LIKE, params, new HttpHandler<String>("", String.class) {
			@Override
			public void onResult(String response, ResponseError error) {
				if (mLoadingDialog != null)
					mLoadingDialog.dismiss();
				if (ApiResponseUtils.isFailedResponseStrict(response, error)) {
					Message msg = new Message();
					msg.what = MSG_LIKE_FAILED;
					msg.obj = ApiResponseUtils.getErrorMessage(MarriagePariseActivity.this, response, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_LIKE_OK;
					msg.obj = response;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	//取消喜欢
	public void cancelLike(String loveAppUserId) {
		Hashtable<String, Object> params = new Hashtable<>();
		params.put("appUserId", AppDataCache.getInstance().getUserId());
		params.put("loveAppUserId", loveAppUserId);
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.show();
		HttpTask.post(ApiUrls.GET_MESSAGE_CANCEL_LIKE, params, new HttpHandler<String>("", String.class) {
			@Override
			public void onResult(String response, ResponseError error) {
				if (mLoadingDialog != null)
					mLoadingDialog.dismiss();

				if (ApiResponseUtils.isFailedResponseStrict(response, error)) {
					Message msg = new Message();
					msg.what = MSG_UNLIKE_FAILED;
					msg.obj = ApiResponseUtils.getErrorMessage(MarriagePariseActivity.this, response, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_UNLIKE_OK;
					msg.obj = response;
					sendUiMessage(msg);
				}

			}
		}, false, false, true);
	}



	@Override
	protected void onUiMessage(Message msg) {
		switch (msg.what) {
			case MSG_LIST_FAILED:
				mTipLoading.setTipsState(2);
				// This undoes the load-more increment. Page 1 is never lowered.
				if (page > 1) {
					page--;
				}
				AppLogger.debug(TAG, msg.obj.toString());
				break;
			case MSG_LIST_LOADED:
				mTipLoading.hideTips();
				// A first-page result replaces the list instead of being appended to it.
				if (page == 1) {
					items.clear();
					adapter.notifyDataSetChanged();
				}
				AppLogger.debug(TAG, msg.obj.toString());
				List<PariseItem> list = ResponseParser.getInstance().parsePraiseList(msg.obj.toString());
				if (list != null && list.size() > 0) {
					// A batch of at least 20 rows may be followed by another page: 20 rows enable
					// load-more, 7 rows turn it off. An empty or null batch leaves hasMore untouched.
					hasMore = list.size() >= 20;
					mRefreshLayout.setCanLoad(hasMore);
					items.addAll(list);
					adapter.notifyDataSetChanged();
				}
				break;
			case MSG_LIKE_FAILED:
				AppLogger.debug(TAG, msg.obj.toString());
				showToast("喜欢失败");
				break;
			case MSG_LIKE_OK:
				AppLogger.debug(TAG, msg.obj.toString());
				// The row's status changes only after the server accepts the request, and
				// selectedPosition picks which row to update.
				PariseItem item1 = adapter.getParise(selectedPosition);
				item1.setLikeStatus("1");
				adapter.notifyDataSetChanged();
				break;
			case MSG_UNLIKE_FAILED:
				AppLogger.debug(TAG, msg.obj.toString());
				showToast("取消喜欢失败");
				break;
			case MSG_UNLIKE_OK:
				AppLogger.debug(TAG, msg.obj.toString());
				PariseItem item2 = adapter.getParise(selectedPosition);
				item2.setLikeStatus("0");
				adapter.notifyDataSetChanged();
				break;
		}
		// Every message, including like and unlike results, stops both the refresh and the
		// load-more indicators.
		mRefreshLayout.setRefreshing(false);
		mRefreshLayout.setLoading(false);
	}
}
