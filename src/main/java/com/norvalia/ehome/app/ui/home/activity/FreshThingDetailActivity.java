/*
 * Shows one article with a paged comment list and lets a logged-in user like or unlike it, comment
 * or reply, insert emoji and share it. initViews reads the article from the Intent, builds the
 * list header, wires listeners and then calls loadDetailAndComments. Every HTTP callback wraps its
 * outcome in a Message with a MSG_ code and passes it to sendUiMessage, and onUiMessage applies it
 * to the views. pageNum and hasMoreComments drive paging, isReplying and the reply fields pick the
 * reply target, and isPraising blocks overlapping like requests. loadedNews, the last parsed
 * article, is used by sharing, liking and the result handed back on exit.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.FaceAdapter;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ItemInfo;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.NewsArticle;
import com.norvalia.ehome.app.NewsComment;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norvalia.ehome.app.ViewListPagerAdapter;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.home.adapter.NewsCommentEmoAdapter;
import com.norvalia.ehome.app.ui.main.MainHomePageFragment;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.NoScrollWebView;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class FreshThingDetailActivity extends BaseWorkerActivity {
	private static final String TAG = FreshThingDetailActivity.class.getSimpleName();
	// 常量
	private static final int MSG_DETAIL_ERROR = 1;
	private static final int MSG_DETAIL_OK = 2;
	private static final int MSG_COMMENTS_ERROR = 4;
	private static final int MSG_COMMENTS_OK = 5;
	private static final int MSG_PRAISE_ERROR = 6;
	private static final int MSG_PRAISE_OK = 7;
	private static final int MSG_COMMENT_OK = 8;
	private static final int MSG_COMMENT_ERROR = 9;
	private static final int MSG_CANCEL_PRAISE_ERROR = 10;
	private static final int MSG_CANCEL_PRAISE_OK = 11;
	/**
	 * Request code matched in onRequestPermissionsResult to resume sharing after the permission
	 * prompt.
	 */
	private static final int REQUEST_READ_PHONE_STATE = 12;


	/**
	 * These fields are package-private so FreshThingDetailActivity$$ViewBinder can assign and
	 * clear them.
	 */
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.toolbar_title)
	TextView titleView;
	@BindView(R.id.frameLayout)
	FrameLayout frameLayout;
	@BindView(R.id.swipe_container)
	RefreshLayout mRefreshLayout;
	@BindView(R.id.listview)
	ListView mListView;// 评论列表
	@BindView(R.id.tl_loading)
	TipsLayout tl_loading;
	@BindView(R.id.tvLikeCount)
	TextView tvLikeCount;
	@BindView(R.id.tvCommentCount)
	TextView tvCommentCount;
	@BindView(R.id.llOperateBar)
	LinearLayout llOperateBar;
	@BindView(R.id.rl_bottom)
	LinearLayout rl_bottom;
	@BindView(R.id.chat_input_et)
	EditText messageInput;
	@BindView(R.id.iconParise)
	ImageView iconParise;
	@BindView(R.id.chat_expression_btn)
	ImageButton mExpressbtn;
	@BindView(R.id.toolbar_right)
	TextView toolbar_right;

	// ---header---
	ImageView headerImage;
	/**
	 * Header views are found in the header layout inflated in initViews, not in the activity
	 * layout.
	 */
	TextView titleText;
	TextView subTitleText;
	TextView publishTimeText;
	TextView sourceText;
	TextView viewsText;
	NoScrollWebView contentWebView;
	TextView commentNumText;// 评论数量

	TextView sourceUrlText;// 源链接
	NewsCommentEmoAdapter commentAdapter;
	List<NewsComment> comments;
	TextView copyrightView;// 本文来源
	LinearLayout noCommentView;

	/**
	 * Set by itemClickListener and sent by sendComment only while isReplying is true.
	 */
	String replyCommentId;
	String replyUserId;
	String replyNickname;
	/**
	 * 1-based comment page; page 1 replaces the list in MSG_COMMENTS_OK, while higher pages append
	 * to it.
	 */
	int pageNum = 1;
	/**
	 * Not sent with comment requests, which use 10; touchListener reads it as a 20-pixel movement
	 * threshold.
	 */
	int pageSize = 20;
	/**
	 * True when the last comment page returned at least 10 items; onLoad fetches another page only
	 * while it is set.
	 */
	private boolean hasMoreComments;
	/**
	 * Bottom edge of rl_bottom at the previous layout pass; 0 until the first pass.
	 */
	int lastBottom = 0;
	boolean isReplying = false;// 是否为回复
	private CharSequence defaultInputHint;
	/**
	 * Set when a like or unlike request starts and cleared by each of its four result messages.
	 */
	private boolean isPraising = false;

	/**
	 * Emoji pages from EmojiManager; buildEmojiGrids makes one grid per page.
	 */
	private List<List<ItemInfo>> emojiLists;
	private ViewPager emojiPager;
	private RelativeLayout emojiPanel; // 表情布局
	/**
	 * 软键盘管理器
	 */
	private InputMethodManager inputMethodManager;

	private ArrayList<View> emojiViews;// 表情列表
	private RelativeLayout allInputPanel;// 所有的输入模块
	private ArrayList<FaceAdapter> emojiAdapters;// 表情对应的适配器
	/**
	 * Index of the visible emoji page; the grid click handler reads the adapter at this index.
	 */
	private int currentEmojiPage = 0;

	/**
	 * Parsed from the detail response and null until that succeeds, whereas intentNews comes from
	 * the Intent and only its id is used.
	 */
	NewsArticle loadedNews;
	NewsArticle intentNews;
	/**
	 * Like count parsed from the article and then adjusted locally by one on each like or unlike.
	 */
	private Integer praiseCount;

	AnimatorSet showAnimator;
	AnimatorSet hideAnimator;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_fresh_thing_detail;
	}

	/**
	 * Slides the operate bar on vertical drags: each time the finger moves more than pageSize (20)
	 * pixels from the anchor, a move up hides the bar and a move down shows it. For example, down
	 * at y 500 and move to 470 gives delta -30, which hides the bar and moves the anchor to 470.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		float downY = 0;
		float lastY = 0;
		int previousDelta = 0;
		int delta = 0;
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downY = event.getY();
					lastY = event.getY();
					delta = 0;
					previousDelta = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					float currentY = event.getY();
					if (Math.abs(currentY - downY) > pageSize) {
						lastY = currentY;
						delta = (int)(lastY - downY);
						if (previousDelta != delta) {
							if (delta < 0) {
								hideOperateBar();
							} else {
								showOperateBar();
							}
						}
						downY = lastY;
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					delta = 0;
					previousDelta = 0;
					break;
			}

			// Returning false leaves the event to the ListView, so scrolling and item clicks still
			// work.
			return false;
		}
	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 is the header, so comment i sits at position i + 1; with 3 comments,
			// positions 1 to 3 map to comments 0 to 2, and 0 and 4 are ignored.
			if (position != 0 && position != commentAdapter.getCount() + 1) {
				NewsComment comment = commentAdapter.getCommentAt(position - 1);
				// While the input bar is open, tapping a comment closes it and does not retarget
				// the reply.
				if (rl_bottom.getVisibility() == View.VISIBLE) {
					llOperateBar.setVisibility(View.VISIBLE);
					rl_bottom.setVisibility(View.GONE);
				} else {
					llOperateBar.setVisibility(View.GONE);
					rl_bottom.setVisibility(View.VISIBLE);
					messageInput.setHint("回复 " + comment.getNickname() + "：");
					isReplying = true;
					replyCommentId = comment.getCommentId();
					replyUserId = comment.getUserId();
					replyNickname = comment.getNickname();
				}
			}
		}
	};

	@Override
	protected void initViews() {
		initSystemBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar_right.setText(" ");
		toolbar_right.setVisibility(View.VISIBLE);
		toolbar_right.setBackgroundResource(R.drawable.btn_title_share);
		// The starting Intent must carry a NewsArticle under "freshNews", because every request
		// reads its id.
		intentNews = (NewsArticle) getIntent().getSerializableExtra("freshNews");
		// Kept so showInputBar can restore the hint after a reply has replaced it.
		defaultInputHint = messageInput.getHint();

		// When rl_bottom's bottom edge moves down from one layout pass to the next, for example
		// from 1200 to 1800 as the keyboard closes, the input bar is swapped back for the operate
		// bar; lastBottom of 0 skips the first pass.
		frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int currentBottom = rl_bottom.getBottom();
						if (lastBottom < currentBottom && lastBottom != 0) {
							// keyboard hide
							rl_bottom.setVisibility(View.GONE);
							llOperateBar.setVisibility(View.VISIBLE);
						}
						lastBottom = currentBottom;
					}
				}
		);

		// set swipe refresh
		mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
		// add header
		View view = LayoutInflater.from(this).inflate(R.layout.layout_freshnews_detail_head, null);
		headerImage = (ImageView)view.findViewById(R.id.ivFreshNewsHeader);
		titleText = (TextView)view.findViewById(R.id.tvTitle);
		subTitleText = (TextView)view.findViewById(R.id.tvSubTitle);
		publishTimeText = (TextView)view.findViewById(R.id.tvPublishTime);
		sourceText = (TextView)view.findViewById(R.id.tvSource);
		viewsText = (TextView)view.findViewById(R.id.tvViews);
		contentWebView  = (NoScrollWebView)view.findViewById(R.id.webViewNewsContent);
		sourceUrlText = (TextView)view.findViewById(R.id.tvSourceUrl);
		commentNumText = (TextView)view.findViewById(R.id.tvCommentNum);
		copyrightView = (TextView) view.findViewById(R.id.news_copyright);
		noCommentView = (LinearLayout) view.findViewById(R.id.nocomment_ll);
		// Added before loadDetailAndComments sets the adapter, so the header sits at list
		// position 0 as itemClickListener assumes.
		mListView.addHeaderView(view);
		contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mListView.setOnTouchListener(touchListener);
		mListView.setOnItemClickListener(itemClickListener);

		// Pull-to-refresh resets to page 1 so the comments result replaces the list.
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNum = 1;
				loadDetail(intentNews.getId());
				loadComments();
			}
		});
		// pageNum is advanced before the request; MSG_COMMENTS_ERROR steps it back so the same
		// page is retried.
		mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				if (hasMoreComments) {
					pageNum++;
					mRefreshLayout.setLoading(true);
					loadComments();
				}
			}
		});

		// Emojis must be loaded before emojiLists is read from the manager below.
		EmojiManager.getInstance().loadEmojis(getApplication());// 表情管理器

		if (emojiLists != null) {
			emojiLists.clear();
		}
		emojiLists = EmojiManager.getInstance().emojiLists;
		// These input views have no @BindView fields, so they are looked up here.
		emojiPager = (ViewPager) findViewById(R.id.chat_vp_contains);
		emojiPanel = (RelativeLayout) findViewById(R.id.chat_ll_facechoose);
		allInputPanel = (RelativeLayout) findViewById(R.id.chat_ll_all);
		// The grids must exist before setupEmojiPager hands emojiViews to the pager adapter.
		buildEmojiGrids();
		setupEmojiPager();

		// Sharing does nothing until the detail has loaded. From API 23 up, READ_PHONE_STATE is
		// requested first and the board opens only from onRequestPermissionsResult once it is
		// granted.
		toolbar_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loadedNews == null) {
					return;
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					//判断是否有获取电话状态的权限
					if (ActivityCompat.checkSelfPermission(FreshThingDetailActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
						//申请权限
						ActivityCompat.requestPermissions(FreshThingDetailActivity.this,new String[]{Manifest.permission.READ_PHONE_STATE},REQUEST_READ_PHONE_STATE);
					}else {
						showShareBoard();
					}
				} else {
					showShareBoard();
				}
			}
		});

		// Runs last so every listener and the header are in place before results arrive.
		loadDetailAndComments();
	}

	private void showShareBoard() {
		// A missing subtitle becomes an empty share text.
		final String shareText = !StringUtils.isEmpty(loadedNews.getSubtitle()) ? loadedNews.getSubtitle() : "";

		// The board lists four platforms plus one added button. Every choice shares the title, the
		// subtitle text, the image at HTTP_URL_IMG_HOME plus the picture path, and a link of
		// SHAREURL plus the article id.
		new ShareAction(FreshThingDetailActivity.this)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
				.addButton("sina_share", "sina_share", "umeng_socialize_sina_on", "umeng_socialize_sina_on")
				.setShareboardclickCallback(new ShareBoardlistener() {
					@Override
					public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
						// The added button is recognised by its show word "sina_share" and shared
						// to SINA explicitly; listed platforms use the share_media passed in.
						if (snsPlatform.mShowWord.equals("sina_share")) {
							new ShareAction(FreshThingDetailActivity.this).withTitle(loadedNews.getTitle())
									.withText(shareText)
									.setPlatform(SHARE_MEDIA.SINA)
									.withMedia(new UMImage(FreshThingDetailActivity.this, ApiUrls.HTTP_URL_IMG_HOME + loadedNews.getNewsPic()))
									.withTargetUrl(ApiUrls.SHAREURL+loadedNews.getId())
									.setCallback(shareListener)
									.share();
						} else {
							new ShareAction(FreshThingDetailActivity.this).withTitle(loadedNews.getTitle())
									.withText(shareText)
									.setPlatform(share_media)
									.withMedia(new UMImage(FreshThingDetailActivity.this, ApiUrls.HTTP_URL_IMG_HOME + loadedNews.getNewsPic()))
									.withTargetUrl(ApiUrls.SHAREURL+loadedNews.getId())
									.setCallback(shareListener)
									.share();
						}
					}
				})//面板点击监听
				.open();
	}

	/**
	 * Cancels a running hide and does nothing if a show is already running. It animates
	 * translationY from its current value to 0 over 300 ms, so a hide interrupted partway reverses
	 * from where it stopped.
	 */
	private void showOperateBar() {
		if (hideAnimator != null && hideAnimator.isRunning()) {
			hideAnimator.cancel();
		}
		if (showAnimator != null && showAnimator.isRunning()) {
			return;
		}
		showAnimator = new AnimatorSet();
		ObjectAnimator animator = ObjectAnimator.ofFloat(llOperateBar, "translationY", llOperateBar.getTranslationY(), 0);
		ArrayList<Animator> animators = new ArrayList<>();
		animators.add(animator);
		showAnimator.setDuration(300);
		showAnimator.playTogether(animators);
		showAnimator.start();
	}

	/**
	 * Mirrors showOperateBar, moving translationY down to the bar's own height so it slides fully
	 * out of view.
	 */
	private void hideOperateBar() {
		if (showAnimator != null && showAnimator.isRunning()) {
			showAnimator.cancel();
		}
		if (hideAnimator != null && hideAnimator.isRunning()) {
			return;
		}
		hideAnimator = new AnimatorSet();
		ObjectAnimator animator = ObjectAnimator.ofFloat(llOperateBar, "translationY", llOperateBar.getTranslationY(), llOperateBar.getHeight());
		ArrayList<Animator> animators = new ArrayList<>();
		animators.add(animator);
		hideAnimator.setDuration(300);
		hideAnimator.playTogether(animators);
		hideAnimator.start();
	}

	public void loadDetailAndComments() {
		// The adapter is created once and shares the comments list, so later addAll and clear
		// calls followed by notifyDataSetChanged update the list view.
		if (comments == null) {
			comments = new ArrayList<>();
			commentAdapter = new NewsCommentEmoAdapter(this, comments);
			mListView.setAdapter(commentAdapter);
		}

		// Tips state 1 is set while loading; onUiMessage sets 2 on detail failure and hides the
		// tips on success.
		tl_loading.setTipsState(1);
		tl_loading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
			@Override
			public void onTipsLayoutClick(int stateNow) {
				tl_loading.setTipsState(1);
				pageNum = 1;
				loadDetail(intentNews.getId());
				loadComments();
			}
		});

		loadDetail(intentNews.getId());
		loadComments();
	}

	@OnClick(R.id.llParise)
	public void doParise() {
		if (!AppDataCache.getInstance().isLoggedIn()) {
			LoginHelper.navigateToLogin(this);// 去登陆吧
		} else if(!isPraising){
			if (loadedNews != null && loadedNews.getIsLike().equals("0")) {
				praise();
			} else if (loadedNews != null && !loadedNews.getIsLike().equals("0")) {
				cancelPraise();
			}
		}
	}
	/**
	 * 点赞
	 */
	private void praise() {
		// Set before posting so taps during the request are ignored until a result message clears
		// it.
		isPraising = true;
		Hashtable<String, Object> params = new Hashtable<>();
		params.put("news_id", intentNews.getId());
		params.put("user_id", AppDataCache.getInstance().getUserId());

		HttpTask.post(ApiUrls.FRESHNEWS_PARISE, params, new HttpHandler<String>("", String.class) {
			@Override
			public void onResult(String result, ResponseError error) {
				// The outcome is forwarded as a Message so onUiMessage applies it; a failure
				// carries the error text from ApiResponseUtils.
				if (ApiResponseUtils.isFailedResponse(result, error)) {
					Message msg = new Message();
					msg.what = MSG_PRAISE_ERROR;
					msg.obj = ApiResponseUtils.getErrorMessage(FreshThingDetailActivity.this, result, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_PRAISE_OK;
					msg.obj = result;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	/**
	 * 取消点赞
	 */
	private void cancelPraise() {
		isPraising = true;
		Hashtable<String, Object> params = new Hashtable<>();
		params.put("news_id", intentNews.getId());
		params.put("user_id", AppDataCache.getInstance().getUserId());
		HttpTask.post(ApiUrls.CANCELPRAISE, params, new HttpHandler<String>("", String.class) {
			@Override
			public void onResult(String result, ResponseError error) {
				if (ApiResponseUtils.isFailedResponse(result, error)) {
					Message msg = new Message();
					msg.what = MSG_CANCEL_PRAISE_ERROR;
					msg.obj = ApiResponseUtils.getErrorMessage(FreshThingDetailActivity.this, result, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_CANCEL_PRAISE_OK;
					msg.obj = result;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	@OnClick(R.id.chat_expression_btn)
	public void chooceEmoy() {
		mExpressbtn.setSelected(false);
		if (emojiLists != null) {
			buildEmojiGrids();
			// 重新绑定emojiPager
			setupEmojiPager();
		}

		inputMethodManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(emojiPanel.getWindowToken(), 0);

		if (emojiPanel.getVisibility() == View.VISIBLE) {// 表情布局处于显示状态，隐藏表情布局
			allInputPanel.setVisibility(View.GONE);
			emojiPanel.setVisibility(View.GONE);
			messageInput.setVisibility(View.VISIBLE);
			mExpressbtn.setSelected(false);
		} else {
			allInputPanel.setVisibility(View.GONE);
			emojiPanel.setVisibility(View.VISIBLE);
			messageInput.setVisibility(View.VISIBLE);
			mExpressbtn.setSelected(true);
		}
	}

	@OnClick(R.id.llComment)
	public void showInputBar() {
		if (!AppDataCache.getInstance().isLoggedIn()) {
			LoginHelper.navigateToLogin(this);
		} else {
			isReplying = false;
			messageInput.setHint(defaultInputHint);
			rl_bottom.setVisibility(View.VISIBLE);
			llOperateBar.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.chat_send_message)
	public void sendComment() {
		hideSoftInput(this);

		String content = messageInput.getText().toString().trim();
		if (StringUtils.isEmpty(content)) {
			showToast("请输入内容");
			return;
		} else {
			Hashtable<String, Object> params = new Hashtable<>();
			params.put("news_id", intentNews.getId());
			params.put("user_id", AppDataCache.getInstance().getUserId());
			params.put("nickname", AppDataCache.getInstance().getNickName());
			params.put("portrait", AppDataCache.getInstance().getHeadUrl());
			params.put("comment_content", content);

			// 若为回复
			if (isReplying) {
				if (replyUserId.equals(AppDataCache.getInstance().getUserId())) {
					return;
				}
				params.put("comment_id", replyCommentId);
				params.put("target_user_id", replyUserId);
				params.put("target_nickname", replyNickname);
			}

			// The loading dialog is created once and reused on later sends.
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage("发送评论中...");
			mLoadingDialog.show();
			HttpTask.post(ApiUrls.FRESHNEWS_COMMENT, params, new HttpHandler<String>("", String.class) {
				@Override
				public void onResult(String result, ResponseError error) {
					// The input is emptied, the dialog closed and the operate bar restored whether
					// the send succeeded or failed.
					messageInput.setText("");
					if (mLoadingDialog != null) mLoadingDialog.dismiss();
					hideSoftInput(FreshThingDetailActivity.this);
					llOperateBar.setVisibility(View.VISIBLE);
					rl_bottom.setVisibility(View.GONE);

					if (ApiResponseUtils.isFailedResponse(result, error)) {
						Message msg = new Message();
						msg.what = MSG_COMMENT_ERROR;
						msg.obj = ApiResponseUtils.getErrorMessage(FreshThingDetailActivity.this, result, error);
						sendUiMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = MSG_COMMENT_OK;
						msg.obj = result;
						sendUiMessage(msg);
					}
				}
			}, false, false, true);
		}
	}

	public void loadDetail(String newsId) {
		Hashtable<String, Object> params = new Hashtable<>();
		params.put("id", newsId);
		if (AppDataCache.getInstance().isLoggedIn()) {
			// The user id is added only when logged in.
			params.put("userId", AppDataCache.getInstance().getUserId());
		}

		HttpTask.post(ApiUrls.FRESHNEWS_DETAIL, params, new HttpHandler<String>("", String.class) {
			@Override
			public void onResult(String result, ResponseError error) {
				if (ApiResponseUtils.isFailedResponse(result, error)) {
					Message msg = new Message();
					msg.what = MSG_DETAIL_ERROR;
					msg.obj = ApiResponseUtils.getErrorMessage(FreshThingDetailActivity.this, result, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_DETAIL_OK;
					msg.obj = result;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	public void loadComments() {
		Hashtable<String, Object> params = new Hashtable<>();
		params.put("news_id", intentNews.getId());
		params.put("pageNum", pageNum);
		// Page size is fixed at 10, which matches the at-least-10 test for hasMoreComments in
		// MSG_COMMENTS_OK.
		params.put("pageSize", Integer.valueOf(10));
		HttpTask.post(ApiUrls.FRESHNEWS_DETAIL_COMMENTS_LIST, params, new HttpHandler<String>("", String.class) {
			@Override
			public void onResult(String result, ResponseError error) {
				if (ApiResponseUtils.isFailedResponse(result, error)) {
					Message msg = new Message();
					msg.what = MSG_COMMENTS_ERROR;
					msg.obj = ApiResponseUtils.getErrorMessage(FreshThingDetailActivity.this, result, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_COMMENTS_OK;
					msg.obj = result;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}

	@Override
	protected void onUiMessage(Message msg) {
		switch (msg.what) {
			case MSG_DETAIL_ERROR:
				AppLogger.debug(TAG, "获取新鲜事详情失败：" + msg.obj.toString());
				tl_loading.setTipsState(2);
				break;
			case MSG_DETAIL_OK:
				tl_loading.hideTips();
				frameLayout.setVisibility(View.VISIBLE);
				// A null parse hides the tips and shows the frame but leaves the header views
				// unchanged.
				loadedNews = ResponseParser.getInstance().parseLastNewsArticle(msg.obj.toString());
				if (loadedNews != null) {
					titleView.setText(loadedNews.getParentChannelName());
					// likeTimes must be a decimal integer string, since Integer.valueOf parses it;
					// later like and unlike adjust this copy.
					praiseCount = Integer.valueOf(loadedNews.getLikeTimes());
					ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_IMG_HOME+loadedNews.getNewsPic(), headerImage);
					titleText.setText(loadedNews.getTitle());
					subTitleText.setText(loadedNews.getSubtitle());
					String publishTime = loadedNews.getPublishTime();
					// Keeps the first 10 characters of the publish time; a shorter string makes
					// substring throw StringIndexOutOfBoundsException.
					publishTimeText.setText(publishTime.substring(0,10));
					sourceText.setVisibility(View.GONE);
					viewsText.setText(loadedNews.getReadTimes());
					// A null base URL loads the HTML content without resolving relative links
					// against any page.
					contentWebView.loadDataWithBaseURL(null, loadedNews.getContent(), "text/html", "utf-8", null);

					final String sourceUrl = loadedNews.getSourceUrl();
					final String source = loadedNews.getSource();

					if(!StringUtils.isBlank(sourceUrl)){
						sourceUrlText.setVisibility(View.VISIBLE);
						// The source link opens through an ACTION_VIEW intent with the raw URL.
						sourceUrlText.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Uri uri = Uri.parse(sourceUrl);
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(intent);
							}
						});
					}else{
						sourceUrlText.setVisibility(View.GONE);
					}
					// 本文来源
					if(!StringUtils.isBlank(source)){
						copyrightView.setText("本文来源于 "+ source);
					}else{
						copyrightView.setVisibility(View.GONE);
					}

					tvLikeCount.setText(loadedNews.getLikeTimes());//点赞数量
					// isLike "0" shows the icon_zan02 icon and any other value shows icon_zan, the
					// same pair that the like and unlike results set.
					iconParise.setImageResource("0".equals(loadedNews.getIsLike()) ? R.drawable.icon_zan02 : R.drawable.icon_zan);

					tvCommentCount.setText(loadedNews.getCommentTimes());
					commentNumText.setText(String.format(getString(R.string.format_comment_count), loadedNews.getCommentTimes()));
				}
				commentAdapter.notifyDataSetChanged();
				break;
			case MSG_COMMENTS_ERROR:
				// A failed page steps pageNum back so the next load asks for the same page; page 1
				// stays at 1.
				if (pageNum != 1) {
					pageNum--;
				}
				AppLogger.debug(TAG, "获取评论列表失败：" + msg.obj.toString());
				break;
			case MSG_COMMENTS_OK:
				// Page 1 clears the list before parsing, so an empty or unparsable first page
				// leaves no comments and shows noCommentView.
				if (pageNum == 1) {
					comments.clear();
				}

				List<NewsComment> memberList = ResponseParser.getInstance().parseNewsComments(msg.obj.toString());
				if (memberList != null && memberList.size() > 0) {
					// A full page of 10 allows another load, while 7 ends paging; an empty page
					// also turns loading off.
					hasMoreComments = memberList.size() >= 10;
					mRefreshLayout.setCanLoad(hasMoreComments);
					comments.addAll(memberList);
					commentAdapter.notifyDataSetChanged();
				} else {
					mRefreshLayout.setCanLoad(false);
				}

				if(comments.size()<1){
					noCommentView.setVisibility(View.VISIBLE);
				}else{
					noCommentView.setVisibility(View.GONE);
				}

				// Each comments load, including the one after posting, closes the keyboard and
				// input bar.
				hideSoftInput(this);
				llOperateBar.setVisibility(View.VISIBLE);
				rl_bottom.setVisibility(View.GONE);

				break;
			case MSG_PRAISE_OK:
				// The count is updated locally and not refetched; loadedNews is changed too, so
				// the result returned in onBackPressed carries it.
				isPraising = false;
				iconParise.setImageResource(R.drawable.icon_zan);
				loadedNews.setIsLike("1");

				praiseCount=praiseCount+1;
				loadedNews.setLikeTimes(String.valueOf(praiseCount));
				tvLikeCount.setText(""+praiseCount);
				break;
			case MSG_PRAISE_ERROR:
				isPraising = false;
				showToast("点赞失败");
				break;
			case MSG_CANCEL_PRAISE_ERROR:
				isPraising = false;
				break;
			case MSG_CANCEL_PRAISE_OK:
				isPraising = false;
				iconParise.setImageResource(R.drawable.icon_zan02);
				loadedNews.setIsLike("0");

				praiseCount=praiseCount-1;
				loadedNews.setLikeTimes(String.valueOf(praiseCount));
				tvLikeCount.setText(""+praiseCount);
				break;
			case MSG_COMMENT_OK:
				pageNum = 1;
				// The new count is read from the tvCommentCount label, where an empty label counts
				// as 0. For example, "5" becomes "6" in both labels and in loadedNews,
				// and then page 1 is reloaded.
				int oldNum = Integer.parseInt(StringUtils.isEmpty(tvCommentCount.getText().toString()) ? "0" : tvCommentCount.getText().toString());
				commentNumText.setText(String.format(getString(R.string.format_comment_count), String.valueOf(oldNum + 1)));
				tvCommentCount.setText(String.valueOf(oldNum + 1));
				loadedNews.setCommentTimes(String.valueOf(oldNum + 1));

				// Reloads page 1 so the new comment appears in the list.
				loadComments();
				break;
			case MSG_COMMENT_ERROR:
				showToast("评论发送失败");
				break;
		}

		mRefreshLayout.setRefreshing(false);
		mRefreshLayout.setLoading(false);
	}

	/**
	 * Builds one seven-column GridView per emoji page with its own FaceAdapter, replacing both
	 * lists on each call.
	 */
	private void buildEmojiGrids() {
		emojiViews = new ArrayList<>();
		emojiViews.clear();
		emojiAdapters = new ArrayList<>();
		emojiAdapters.clear();

		for (int i = 0; i < emojiLists.size(); i++) {
			GridView appPicView = new GridView(this); // 每页表情一个GridView
			FaceAdapter ad = new FaceAdapter(this, emojiLists.get(i));
			appPicView.setAdapter(ad);
			emojiAdapters.add(ad);
			appPicView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {
					// The adapter is taken at currentEmojiPage, not the loop index, so this relies
					// on setupEmojiPager keeping that index in step with the visible page.
					ItemInfo picItemInfo = (ItemInfo) emojiAdapters.get(currentEmojiPage).getItem(position);

					if (picItemInfo.getItemId() == R.drawable.face_del_icon) {
						int selection = messageInput.getSelectionStart();
						String text = messageInput.getText().toString();
						// Before the cursor, "]" with an earlier "[" marks a whole emoji token to
						// delete. For example, "hi[smile]" with the cursor at 9 finds "[" at 2 and
						// deletes 2 to 9, leaving "hi"; otherwise one character is removed.
						if (selection > 0) {
							// 光标前是表情结尾时整段删除
							String text2 = text.substring(selection - 1, selection);
							if ("]".equals(text2)) {
								int start = text.lastIndexOf("[", selection - 1);
								if (start >= 0) {
									int end = selection;
									messageInput.getText().delete(start, end);
									return;
								}
							}
							messageInput.getText().delete(selection - 1, selection);
						}
					}

					// Named items are inserted as a SpannableString from EmojiManager, which pairs
					// the item's drawable with its name.
					if (!TextUtils.isEmpty(picItemInfo.getItemName())) {
						SpannableString str = EmojiManager.getInstance()
								.buildIconText(
										FreshThingDetailActivity.this,
										picItemInfo.getItemId(),
										picItemInfo.getItemName());
						messageInput.append(str);
					}
				}
			});
			appPicView.setNumColumns(7);// 7列
			appPicView.setBackgroundColor(Color.TRANSPARENT);
			appPicView.setHorizontalSpacing(1);
			appPicView.setVerticalSpacing(1);
			appPicView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			appPicView.setCacheColorHint(0);
			appPicView.setPadding(5, 0, 5, 0);
			appPicView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			appPicView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			appPicView.setGravity(Gravity.CENTER);
			emojiViews.add(appPicView);
		}
	}

	private void setupEmojiPager() {
		// Resets to page 0 and clears earlier page listeners before adding one, so repeated calls
		// from chooceEmoy do not stack listeners.
		emojiPager.setAdapter(new ViewListPagerAdapter(emojiViews));
		currentEmojiPage = 0;
		emojiPager.setCurrentItem(currentEmojiPage);
		emojiPager.clearOnPageChangeListeners();
		emojiPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// 记录当前选中的表情页
			@Override
			public void onPageSelected(int position) {
				currentEmojiPage = position;
				emojiPager.setCurrentItem(currentEmojiPage);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share library so its callbacks, such as shareListener, can
		// run after a platform returns.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		Log.d("result","onActivityResult");
	}

	@Override
	public void onBackPressed() {
		// Hands back the loaded article under "freshnews" with RESULT_OK so the caller can pick up
		// changed counts; it is null if the detail never loaded.
		Intent intent = new Intent(this, MainHomePageFragment.class);
		intent.putExtra("freshnews", loadedNews);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	//友盟分享结果回调接口
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat","platform"+platform);
			if(platform.name().equals("WEIXIN_FAVORITE")){

			}else {
				showToast("分享成功");
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			showToast("分享失败");
			if(t!=null){
				Log.d("throw","throw:"+t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if(requestCode == REQUEST_READ_PHONE_STATE){
			// The board opens only when the first result is a grant; a denial leaves the share tap
			// without effect.
			if (grantResults!=null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				showShareBoard();
			}
		}
	}
}
