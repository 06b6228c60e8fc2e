/*
 * Shows one video news item with its comment thread: a list header holds the title, subtitle,
 * date, view count and HTML body, and the list pages through comments below it. initViews reads
 * the news id and ends with initCommentsAndLoad, which queues detail and comment requests on the
 * worker. onWorkerMessage issues the HTTP calls, each HttpHandler turns its reply into a UI
 * message, and onUiMessage updates views and shared state such as mFreshNews, pageNum, hasMore and
 * mLiketimes. Praise, cancel praise and comment posting follow the same post-then-message path,
 * and the request flag stops praise calls from overlapping.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ChannelChangeEvent;
import com.norvalia.ehome.app.FaceAdapter;
import com.norvalia.ehome.app.ItemInfo;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.NewsComment;
import com.norvalia.ehome.app.NewsInfo;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norvalia.ehome.app.ViewListPagerAdapter;
import de.greenrobot.event.EventBus;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.home.adapter.NewsCommentEmoAdapter;
import com.norvalia.ehome.app.ui.main.service.FloatViewService;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.AudioFocusUtils;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.NoScrollWebView;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.VideoPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class NewsOfVideoActivity extends BaseWorkerActivity implements Serializable {
    /**
     * Message codes: 0 and 3 go to the worker to start requests, the rest carry HttpHandler
     * results to onUiMessage.
     */
    private static final int MSG_REQUEST_DETAIL = 0;
    private static final int MSG_DETAIL_FAILED = 1;
    private static final int MSG_DETAIL_LOADED = 2;

    private static final int MSG_REQUEST_COMMENTS = 3;
    private static final int MSG_COMMENTS_FAILED = 4;
    private static final int MSG_COMMENTS_LOADED = 5;

    private static final int MSG_PRAISE_FAILED = 6;
    private static final int MSG_PRAISE_SUCCEEDED = 7;
    private static final int MSG_COMMENT_POSTED = 8;
    private static final int MSG_COMMENT_FAILED = 9;

    private static final int MSG_CANCEL_PRAISE_FAILED = 10;
    private static final int MSG_CANCEL_PRAISE_SUCCEEDED = 11;

    private static final String TAG = NewsOfVideoActivity.class.getSimpleName();

    /**
     * Reply target copied from a tapped comment by itemClickListener; sendComment sends these
     * three only when isForward is true.
     */
    String commentId;
    String targetUserId;
    String targetNickname;


    AnimatorSet hideAnimatorSet;
    AnimatorSet showAnimatorSet;
    NoScrollWebView webViewNewsContent;
    TextView tvTitle;
    TextView tvSubTitle;
    TextView tvPublishTime;
    TextView tvSource;
    TextView tvViews;
    TextView tvSourceUrl;
    TextView tvCommentNum;

    NewsCommentEmoAdapter mAdapter;

    /**
     * 1-based comment page sent by loadComments: onLoad increments it, refresh and a posted
     * comment reset it to 1, and a failed load steps it back by one.
     */
    int pageNum = 1;
    /**
     * Distance in touch-event units that a drag must exceed before touchListener shows or hides
     * the operate bar.
     */
    int mTouchSlop = 20;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvLikeCount)
    TextView tvLikeCount;
    @BindView(R.id.tvCommentCount)
    TextView tvCommentCount;
    @BindView(R.id.llOperateBar)
    LinearLayout llOperateBar;
    @BindView(R.id.chat_input_et)
    EditText messageInput;
    @BindView(R.id.swipe_container)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.rl_bottom)
    LinearLayout rl_bottom;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.toolbar_right)
    TextView toolbar_right;
    @BindView(R.id.iconParise)
    ImageView iconParise;

    private TextView news_copyright;

    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    /**
     * News id taken from the intent extra "news_id"; every request and ChannelChangeEvent in this
     * class uses it.
     */
    private String mNews_id;
    /**
     * Detail parsed in onUiMessage; it stays null until a detail reply parses, and doParise,
     * shareNews and the praise and comment results read it.
     */
    private NewsInfo mFreshNews;
    /**
     * Like count shown in tvLikeCount; praise and cancel results move it by one locally instead of
     * reloading it.
     */
    private int mLiketimes;

    private VideoPlayer player;

    /**
     * Backing list shared with mAdapter; it is created once in initCommentsAndLoad and changed
     * only in onUiMessage, each change followed by notifyDataSetChanged.
     */
    List<NewsComment> commentList;

    /**
     * Bottom edge of rl_bottom from the previous layout pass, compared by the global-layout
     * listener; 0 means no pass has been recorded yet.
     */
    int inputBarY = 0;
    /**
     * True when the input bar was opened by tapping a comment, so sendComment adds the reply
     * fields to the request.
     */
    boolean isForward = false;
    private ShareAction mShareAction;

    private InputMethodManager inputmanger;
    // 表情的集合
    private List<List<ItemInfo>> emojis;
    // 表情的适配器集合
    private ArrayList<FaceAdapter> faceAdapters;
    private ArrayList<View> pageViews;
    private ViewPager emojis_ViewPager;
    private RelativeLayout emojis_layout;
    // 点控件集合
    private ArrayList<ImageView> pointViews;
    // 转大表情数字标记
    private int current = 0;
    // 看大表情图片布局
    private RelativeLayout viewAll_layout;
    @BindView(R.id.load_progress_bar)
    RelativeLayout pregressView;
    private AnimatorSet mHideToolbarSet;
    private AnimatorSet mShowToolbarSet;

    @BindView(R.id.chat_expression_btn)
    ImageButton mExpressbtn;

    /**
     * True when the last non-empty page held at least 10 comments, the page size loadComments asks
     * for; onLoad requests another page only while it is set.
     */
    private boolean hasMore;

    private FloatViewService mFloatViewService;

    /**
     * Hides the operate bar on an upward drag and shows it on a downward one; onTouch returns
     * false, so the list still receives the events and scrolls.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        float downY = 0, lastY = 0;
        int prevDelta = 0, delta = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    lastY = event.getY();
                    prevDelta = 0;
                    delta = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: a press at y=500 followed by a move to 470 gives diff -30, past the
                    // slop of 20, so the bar hides and downY becomes 470, and the next step needs
                    // another 20 of travel from there.
                    float diff = event.getY() - downY;
                    if (Math.abs(diff) > mTouchSlop) {
                        lastY = event.getY();
                        diff = lastY - downY;
                        delta = (int) diff;
                        if (prevDelta != delta) {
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
                    prevDelta = 0;
                    break;
            }
            return false;
        }
    };


    /**
     * Tapping a comment toggles between the operate bar and the input bar; opening the input bar
     * also records that comment as the reply target.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header view added in initViews, so comments start at list position
            // 1 and are read from the adapter at position - 1.
            if (position != 0) {
                NewsComment comment = mAdapter.getCommentAt(position - 1);
                // When the input bar is already open the tap only closes it; the earlier reply
                // fields stay as they were.
                if (rl_bottom.getVisibility() == View.VISIBLE) {
                    llOperateBar.setVisibility(View.VISIBLE);
                    rl_bottom.setVisibility(View.GONE);
                } else {
                    llOperateBar.setVisibility(View.GONE);
                    rl_bottom.setVisibility(View.VISIBLE);
                    messageInput.setHint("回复 " + comment.getNickname() + "：");

                    isForward = true;

                    commentId = comment.getCommentId();
                    targetUserId = comment.getUserId();
                    targetNickname = comment.getNickname();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_video_detail;
    }

    @Override
    protected void initViews() {
        initSystemBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar_right.setText("分享");
        toolbar_right.setVisibility(View.VISIBLE);
        // Must be read before initCommentsAndLoad at the end of this method, which requests the
        // detail with it.
        mNews_id = (String) getIntent().getSerializableExtra(
                "news_id");
        // Closes the input bar once its bottom edge lies lower than on the previous layout pass;
        // the first pass, with inputBarY still 0, only records the position.
        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int y = rl_bottom.getBottom();
                if (inputBarY < y && inputBarY != 0) {
                    rl_bottom.setVisibility(View.GONE);
                    llOperateBar.setVisibility(View.VISIBLE);
                }
                inputBarY = y;
            }
        });


        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        // The header is inflated without a parent and added to the list, so it scrolls with the
        // comments and occupies list position 0.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_video_detail_head, null);
        tvTitle = (TextView) headerView.findViewById(R.id.tvTitle);
        tvSubTitle = (TextView) headerView.findViewById(R.id.tvSubTitle);
        tvPublishTime = (TextView) headerView.findViewById(R.id.tvPublishTime);
        tvSource = (TextView) headerView.findViewById(R.id.tvSource);
        tvViews = (TextView) headerView.findViewById(R.id.tvViews);
        webViewNewsContent = (NoScrollWebView) headerView.findViewById(R.id.webViewNewsContent);
        tvSourceUrl = (TextView) headerView.findViewById(R.id.tvSourceUrl);
        tvCommentNum = (TextView) headerView.findViewById(R.id.tvCommentNum);
        news_copyright= (TextView) headerView.findViewById(R.id.news_copyright);
        nocomment_ll= (LinearLayout) headerView.findViewById(R.id.nocomment_ll);
        mListView.addHeaderView(headerView);


        webViewNewsContent.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        mListView.setOnTouchListener(touchListener);
        mListView.setOnItemClickListener(itemClickListener);
        mListView.setHeaderDividersEnabled(true);


        // Refresh waits 1 s on the UI handler, then resets to page 1 and asks the worker for
        // comments after a further 1 s, so about 2 s pass before the request; the detail is not
        // reloaded.
        mRefreshLayout.setOnRefreshListener(new
                SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        mUiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageNum=1;
                                sendEmptyWorkerMessageDelayed(MSG_REQUEST_COMMENTS, 1000);
                            }
                        },1000);
                    }
                }
        );

        // Load-more does nothing while hasMore is false, so pageNum never advances past the last
        // page that was full.
        mRefreshLayout.setOnLoadListener(new
                RefreshLayout.OnLoadListener() {
                    @Override
                    public void onLoad() {
                        if (hasMore) {
                            pageNum++;

                            mRefreshLayout.setLoading(true);
                            sendEmptyWorkerMessageDelayed(MSG_REQUEST_COMMENTS, 1000);
                        }
                    }
                }
        );
        EmojiManager.getInstance().loadEmojis(getApplication());
        if (emojis != null) {
            emojis.clear();
        }

        // The list comes from EmojiManager after loadEmojis has run; the emoji pages are built
        // from it here and rebuilt by chooceEmoy.
        emojis = EmojiManager.getInstance().emojiLists;

        emojis_ViewPager = (ViewPager) findViewById(R.id.chat_vp_contains);
        emojis_layout = (RelativeLayout) findViewById(R.id.chat_ll_facechoose);
        viewAll_layout = (RelativeLayout) findViewById(R.id.chat_ll_all);

        emojis = EmojiManager.getInstance().emojiLists;
        // Order matters: initEmojiPoints sizes its dots from the pageViews built here, and
        // initEmojiPager hands those same pageViews to the pager.
        initEmojiPages();
        initEmojiPoints();

        initEmojiPager();

        // Sharing needs the loaded detail. On API 23+ READ_PHONE_STATE is asked for first, and
        // shareNews then runs from onRequestPermissionsResult once it is granted; a denial shares
        // nothing.
        toolbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mFreshNews != null){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(NewsOfVideoActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(NewsOfVideoActivity.this,
                                    new String[]{Manifest.permission.READ_PHONE_STATE},
                                    REQUEST_PHONE_STATE_CODE);
                        }else {
                            shareNews();
                        }
                    }else {
                        shareNews();
                    }
                }
            }
        });

        // Runs last so the views, listeners and mNews_id are ready before the worker requests
        // begin.
        initCommentsAndLoad();
    }

    /**
     * mFreshNews must be non-null, which the share button checks before the permission step. Opens
     * a board with four platforms plus a custom Sina button; each choice shares the title, the
     * subtitle or an empty text, the image at HTTP_URL_IMG_HOME plus newsPic, and a link made of
     * SHAREURL plus the news id.
     */
    private void shareNews() {
        final String content = !StringUtils.isEmpty(mFreshNews.getSubtitle()) ? mFreshNews.getSubtitle() : "";
        new ShareAction(NewsOfVideoActivity.this)
                .setDisplayList(
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE)
                .addButton("sina_share", "sina_share", "umeng_socialize_sina_on", "umeng_socialize_sina_on")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The custom button is recognised by its show word and always shares to
                        // SINA; the built-in entries share to the share_media passed in.
                        if (snsPlatform.mShowWord.equals("sina_share")){
                            new ShareAction(NewsOfVideoActivity.this)
                                    .withTitle(mFreshNews.getTitle())
                                    .withText(content)
                                    .setPlatform(SHARE_MEDIA.SINA)
                                    .withMedia(new UMImage(NewsOfVideoActivity.this, ApiUrls.HTTP_URL_IMG_HOME+mFreshNews.getNewsPic()))
                                    .withTargetUrl(ApiUrls.SHAREURL + mFreshNews.getId())
                                    .setCallback(umShareListener)
                                    .share();
                        }else {
                            new ShareAction(NewsOfVideoActivity.this)

                                    .withTitle(mFreshNews.getTitle())
                                    .withText(content)
                                    .setPlatform(share_media)
                                    .withMedia(new UMImage(NewsOfVideoActivity.this, ApiUrls.HTTP_URL_IMG_HOME+mFreshNews.getNewsPic()))
                                    .withTargetUrl(ApiUrls.SHAREURL + mFreshNews.getId())
                                    .setCallback(umShareListener)
                                    .share();
                        }
                    }
                })
                .open();
    }

    /**
     * Slides the operate bar from its current offset back to translationY 0 over 300 ms,
     * cancelling a running hide first; a show that is already running is left to finish rather
     * than restarted.
     */
    private void showOperateBar() {
        if (hideAnimatorSet != null && hideAnimatorSet.isRunning()) {
            hideAnimatorSet.cancel();
        }
        if (showAnimatorSet != null && showAnimatorSet.isRunning()) {

        } else {
            showAnimatorSet = new AnimatorSet();
            ObjectAnimator fbTranslateYAnim = ObjectAnimator.ofFloat(llOperateBar, "translationY", llOperateBar.getTranslationY(), 0);
            List<Animator> animList = new ArrayList<>();
            animList.add(fbTranslateYAnim);
            showAnimatorSet.setDuration(300);
            showAnimatorSet.playTogether(animList);
            showAnimatorSet.start();
        }
    }

    /**
     * Mirror of showOperateBar: moves the bar down by its own height over 300 ms, cancelling a
     * running show and leaving a running hide alone.
     */
    private void hideOperateBar() {
        if (showAnimatorSet != null && showAnimatorSet.isRunning()) {
            showAnimatorSet.cancel();
        }
        if (hideAnimatorSet != null && hideAnimatorSet.isRunning()) {

        } else {
            hideAnimatorSet = new AnimatorSet();
            ObjectAnimator fbTranslateYAnim = ObjectAnimator.ofFloat(llOperateBar, "translationY", llOperateBar.getTranslationY(), llOperateBar.getHeight());
            List<Animator> animList = new ArrayList<>();
            animList.add(fbTranslateYAnim);
            hideAnimatorSet.setDuration(300);
            hideAnimatorSet.playTogether(animList);
            hideAnimatorSet.start();
        }
    }

    /**
     * Same pattern for the toolbar: it returns to translationY 0 unless a show is already running.
     */
    private void showToolbar() {
        if (mHideToolbarSet != null && mHideToolbarSet.isRunning()) {
            mHideToolbarSet.cancel();
        }
        if (mShowToolbarSet != null && mShowToolbarSet.isRunning()) {

        } else {
            mShowToolbarSet = new AnimatorSet();
            ObjectAnimator fbTranslateYAnim = ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), 0);
            List<Animator> animList = new ArrayList<>();
            animList.add(fbTranslateYAnim);
            mShowToolbarSet.setDuration(300);
            mShowToolbarSet.playTogether(animList);
            mShowToolbarSet.start();
        }

    }

    /**
     * Counterpart of showToolbar, moving the toolbar to a translationY equal to its own height.
     */
    private void hideToolbar() {
        if (mShowToolbarSet != null && mShowToolbarSet.isRunning()) {
            mShowToolbarSet.cancel();

        }
        if (mHideToolbarSet != null && mHideToolbarSet.isRunning()) {

        } else {
            mHideToolbarSet = new AnimatorSet();
            ObjectAnimator fbTranslateYAnim = ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), toolbar.getHeight());
            List<Animator> animList = new ArrayList<>();
            animList.add(mHideToolbarSet);
            mHideToolbarSet.setDuration(300);
            mHideToolbarSet.playTogether(fbTranslateYAnim);
            mHideToolbarSet.start();
        }
    }

    /**
     * Creates the list and adapter only on the first call, so a repeat call keeps the comments
     * already loaded; it then queues the detail and the current comment page on the worker.
     */
    public void initCommentsAndLoad() {
        if (commentList == null) {

            commentList = new ArrayList<>();
            mAdapter = new NewsCommentEmoAdapter(NewsOfVideoActivity.this, commentList);
            mListView.setAdapter(mAdapter);
        }
        sendEmptyWorkerMessage(MSG_REQUEST_DETAIL);
        sendEmptyWorkerMessage(MSG_REQUEST_COMMENTS);
    }

    /**
     * Handles only the two request codes sent with sendEmptyWorkerMessage; result codes go to
     * onUiMessage instead.
     */
    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST_COMMENTS:
                loadComments();
                break;
            case MSG_REQUEST_DETAIL:
                loadNewsDetail(mNews_id);
                break;
        }
    }

    /**
     * Logged-out users are sent to login. Otherwise isLike 0 sends a praise and any other value a
     * cancel; request stays true until the matching result reaches onUiMessage, so taps in between
     * are dropped. mFreshNews must already be loaded.
     */
    @OnClick(R.id.llParise)
    public void doParise() {
        if (!AppDataCache.getInstance().isLoggedIn())
            LoginHelper.navigateToLogin(NewsOfVideoActivity.this);
        else {
            if (request)
                return;
            if (mFreshNews.getIsLike() == 0)
                praise();
            else
                cancelPraise();

        }
    }

    /**
     * Posts news and user id to CANCELPRAISE; the reply becomes a UI message, and on success a
     * "cancel" ChannelChangeEvent for this news is also posted on the default EventBus.
     */
    private void cancelPraise() {
        request = true;
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("news_id", mNews_id);
        params.put("user_id", AppDataCache.getInstance().getUserId());

        HttpHandler<String> handler = new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    Message msg = new Message();
                    msg.what = MSG_CANCEL_PRAISE_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(NewsOfVideoActivity.this, result, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_CANCEL_PRAISE_SUCCEEDED;
                    msg.obj = result;
                    sendUiMessage(msg);
                    EventBus.getDefault().post(new ChannelChangeEvent("cancel", mNews_id, 1));
                }
            }
        };

        HttpTask.post(ApiUrls.CANCELPRAISE, params, handler, false, false, true);
    }

    /**
     * Same flow as cancelPraise, posting to FRESHNEWS_PARISE and, on success, an "add"
     * ChannelChangeEvent.
     */
    private void praise() {
        request = true;
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("news_id", mNews_id);
        params.put("user_id", AppDataCache.getInstance().getUserId());

        HttpHandler<String> handler = new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    Message msg = new Message();
                    msg.what = MSG_PRAISE_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(NewsOfVideoActivity.this, result, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_PRAISE_SUCCEEDED;
                    msg.obj = result;
                    sendUiMessage(msg);
                    EventBus.getDefault().post(new ChannelChangeEvent("add", mNews_id, 1));

                }
            }
        };

        HttpTask.post(ApiUrls.FRESHNEWS_PARISE, params, handler, false, false, true);
    }

    /**
     * Opens the input bar for a plain comment; clearing the hint and isForward means sendComment
     * sends no reply fields.
     */
    @OnClick(R.id.llComment)
    public void showInputBar() {
        if (!AppDataCache.getInstance().isLoggedIn())
            LoginHelper.navigateToLogin(NewsOfVideoActivity.this);
        else {
            messageInput.setHint("");
            isForward = false;
            rl_bottom.setVisibility(View.VISIBLE);
            llOperateBar.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the trimmed input with the user's id, nickname and portrait, plus the reply fields
     * when isForward is set; blank input only shows a toast. The loading dialog is created once
     * and reused for later sends.
     */
    @OnClick(R.id.chat_send_message)
    public void sendComment() {
        hideSoftInput(this);
        if (StringUtils.isEmpty(messageInput.getText().toString().trim()))
            showToast("请输入内容");
        else {
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("news_id", mNews_id);
            params.put("user_id", AppDataCache.getInstance().getUserId());
            params.put("nickname", AppDataCache.getInstance().getAppUser().getNickName());
            params.put("portrait", AppDataCache.getInstance().getAppUser().getPortrait());
            params.put("comment_content", messageInput.getText().toString().trim());
            if (isForward) {
                params.put("comment_id", commentId);
                params.put("target_user_id", targetUserId);
                params.put("target_nickname", targetNickname);
            }

            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            mLoadingDialog.setMessage("发送评论中...");
            mLoadingDialog.show();

            HttpHandler<String> handler = new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String result, ResponseError error) {
                    // Runs for success and failure alike: the input is cleared and the operate bar
                    // restored before the outcome is passed on as a UI message.
                    messageInput.setText("");
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    hideSoftInput(NewsOfVideoActivity.this);
                    llOperateBar.setVisibility(View.VISIBLE);
                    rl_bottom.setVisibility(View.GONE);
                    if (ApiResponseUtils.isFailedResponse(result, error)) {
                        Message msg = new Message();
                        msg.what = MSG_COMMENT_FAILED;
                        msg.obj = ApiResponseUtils.getErrorMessage(NewsOfVideoActivity.this, result, error);
                        sendUiMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_COMMENT_POSTED;
                        msg.obj = result;
                        sendUiMessage(msg);
                    }
                }
            };

            HttpTask.post(ApiUrls.FRESHNEWS_COMMENT, params, handler, false, false, true);
        }
    }

    /**
     * Rebuilds the emoji pages, dots and pager on every tap, hides the soft keyboard, then toggles
     * the emoji panel; the message input stays visible either way and the button's selected state
     * follows the panel.
     */
    @OnClick(R.id.chat_expression_btn)
    public void chooceEmoy() {
        mExpressbtn.setSelected(false);
        if (emojis != null) {
            initEmojiPages();
            initEmojiPoints();
            initEmojiPager();
        }
        inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.hideSoftInputFromWindow(emojis_layout.getWindowToken(), 0);
        // 显示或隐藏表情选择框
        if (emojis_layout.getVisibility() == View.VISIBLE) {
            viewAll_layout.setVisibility(View.GONE);
            emojis_layout.setVisibility(View.GONE);
            messageInput.setVisibility(View.VISIBLE);
            mExpressbtn.setSelected(false);
        } else {
            viewAll_layout.setVisibility(View.GONE);
            emojis_layout.setVisibility(View.VISIBLE);
            messageInput.setVisibility(View.VISIBLE);
            mExpressbtn.setSelected(true);
        }
    }


    /**
     * Sends the news id, plus userId when logged in, to NEWSINFO_DETAIL; the reply returns to
     * onUiMessage as MSG_DETAIL_LOADED or MSG_DETAIL_FAILED.
     */
    public void loadNewsDetail(String newsID) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("id", newsID);
        if (AppDataCache.getInstance().isLoggedIn())
            params.put("userId", AppDataCache.getInstance().getUserId());

        HttpHandler<String> handler = new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    Message msg = new Message();
                    msg.what = MSG_DETAIL_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(NewsOfVideoActivity.this, result, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_DETAIL_LOADED;
                    msg.obj = result;
                    sendUiMessage(msg);
                }
            }
        };

        HttpTask.post(ApiUrls.NEWSINFO_DETAIL, params, handler, false, false, true);
    }

    /**
     * Requests page pageNum with a fixed size of 10; onUiMessage uses the same 10 to set hasMore,
     * so the two must change together.
     */
    public void loadComments() {
        Hashtable<String, Object> params = new Hashtable<>();

        params.put("news_id", mNews_id);
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);

        HttpHandler<String> handler = new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    Message msg = new Message();
                    msg.what = MSG_COMMENTS_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(NewsOfVideoActivity.this, result, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_COMMENTS_LOADED;
                    msg.obj = result;
                    sendUiMessage(msg);
                }
            }
        };

        HttpTask.post(ApiUrls.FRESHNEWS_DETAIL_COMMENTS_LIST, params, handler, false, false, true);
    }

    /**
     * Every UI message stops both the refresh and the load-more indicators first, whatever its
     * type.
     */
    @Override
    protected void onUiMessage(Message msg) {

        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);


        switch (msg.what) {
            case MSG_DETAIL_FAILED:
                AppLogger.debug(TAG, "获取新鲜事详情失败：" + msg.obj.toString());
                // The progress view gives way to the error, so the failure does not look like a
                // load still running.
                pregressView.setVisibility(View.GONE);
                showToast(msg.obj.toString());
                break;
            case MSG_DETAIL_LOADED: {
                pregressView.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                // When parsing returns null the header fields stay unset, but the progress view is
                // still hidden and the frame shown.
                mFreshNews = ResponseParser.getInstance().parseLastNewsInfo(msg.obj.toString());
                if (mFreshNews != null) {
                    titleView.setText(mFreshNews.getParentChannelName());
                    tvTitle.setText(mFreshNews.getTitle());
                    tvSubTitle.setText(mFreshNews.getSubtitle());
                    String getTime = mFreshNews.getPublishtime();
                    // Shows the first 10 characters of the publish time; the string must be at
                    // least that long, or substring throws.
                    tvPublishTime.setText(getTime.substring(0,10));
                    tvSource.setVisibility(View.GONE);
                    tvViews.setText(mFreshNews.getReadTimes());
                    webViewNewsContent.loadDataWithBaseURL(null, mFreshNews.getContent(), "text/html", "utf-8", null);
                    mFreshNews.getSourceurl();
                    mFreshNews.getSource();
                    mFreshNews.getSourceurl();
                    tvSourceUrl.setVisibility(View.GONE);
                    news_copyright.setVisibility(View.GONE);


                    // An empty like count is read as 0; any other non-numeric text makes
                    // Integer.valueOf throw.
                    mLiketimes = Integer.valueOf("".equals(mFreshNews.getLiketimes()) ? "0" :mFreshNews.getLiketimes());
                    tvLikeCount.setText(""+mLiketimes);
                    // Only isLike values 0 and 1 set the icon; any other value leaves the current
                    // icon in place.
                    if(mFreshNews.getIsLike() == 0)
                        iconParise.setImageResource(R.drawable.icon_zan02);
                    else if(mFreshNews.getIsLike() == 1)
                        iconParise.setImageResource(R.drawable.icon_zan);

                    // Both comment counters fall back to "0" for an empty value;
                    // MSG_COMMENT_POSTED later parses tvCommentCount back as an integer.
                    tvCommentCount.setText("".equals(mFreshNews.getCommenttimes()) ? "0" : mFreshNews.getCommenttimes());
                    tvCommentNum.setText(String.format(getString(R.string.format_comment_count),"".equals(mFreshNews.getCommenttimes()) ? "0" : mFreshNews.getCommenttimes()));
                }
                mAdapter.notifyDataSetChanged();
                break;
            }
            case MSG_COMMENTS_FAILED:
                AppLogger.debug(TAG, "获取评论列表失败：" + msg.obj.toString());
                // Undoes the increment made by onLoad, so the next load-more asks for the same
                // page again; page 1 is never stepped below 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                break;
            case MSG_COMMENTS_LOADED: {
                // Page 1 replaces the list and later pages append. Example: 10 comments on page 1
                // set hasMore, load-more asks for page 2, and 4 comments there bring the list to
                // 14 and turn load-more off.
                if (pageNum == 1) {
                    commentList.clear();
                }
                List<NewsComment> list = ResponseParser.getInstance().parseNewsComments(msg.obj.toString());
                if (list != null && list.size() > 0) {
                    hasMore = list.size() >= 10;
                    mRefreshLayout.setCanLoad(hasMore);
                    commentList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mRefreshLayout.setCanLoad(false);
                }

                if (commentList.size() < 1) {
                    nocomment_ll.setVisibility(View.VISIBLE);
                } else {
                    nocomment_ll.setVisibility(View.GONE);
                }

                // Every successful comment load also closes the keyboard and input bar, which is
                // how the reload after a posted comment returns the screen to the operate bar.
                hideSoftInput(this);
                llOperateBar.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.GONE);
                break;
            }
            case MSG_PRAISE_FAILED:
                request = false;
                showToast("点赞失败");
                break;
            // The icon, the isLike flag and the count are updated locally from mLiketimes instead
            // of reloading the detail.
            case MSG_PRAISE_SUCCEEDED:
                request = false;
                iconParise.setImageResource(R.drawable.icon_zan);

                mFreshNews.setIsLike(1);
                mLiketimes++;
                tvLikeCount.setText(""+mLiketimes);
                break;
            case MSG_COMMENT_POSTED: {
                // The count is raised by one from the displayed number, written to both counters
                // and mFreshNews, then page 1 is reloaded so the new comment appears.
                pageNum = 1;
                int count = Integer.parseInt(tvCommentCount.getText().toString());
                tvCommentNum.setText(String.format(getString(R.string.format_comment_count),String.valueOf(count+1)));
                tvCommentCount.setText(String.valueOf(count+1));
                mFreshNews.setCommenttimes(String.valueOf(count+1));

                sendEmptyWorkerMessage(MSG_REQUEST_COMMENTS);

                EventBus.getDefault().post(new ChannelChangeEvent("add", mNews_id, 3));
                break;
            }
            case MSG_COMMENT_FAILED:
                showToast("评论发送失败");
                break;

            // A failed cancel only clears request; the icon and the count stay as they were.
            case MSG_CANCEL_PRAISE_FAILED:
                request = false;
                break;
            case MSG_CANCEL_PRAISE_SUCCEEDED:
                request = false;

                mFreshNews.setIsLike(0);
                iconParise.setImageResource(R.drawable.icon_zan02);
                mLiketimes--;
                tvLikeCount.setText(""+mLiketimes);
                break;
        }
    }

    /**
     * Guards praise and cancel against overlap: set before each request and cleared by each of the
     * four praise and cancel result messages.
     */
    private boolean request = false;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 生成表情的布局
     */
    private void initEmojiPages() {
        // Builds pageViews as a blank page, one 7-column grid per emoji list, then a second blank
        // page. Example: 3 emoji lists give 5 pages, indices 0 to 4, with the grids at 1 to 3.
        pageViews = new ArrayList<View>();
        pageViews.clear();
        // left outmost page
        View nullView1 = new View(this);
        // 设置透明背景
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);

        // middle pages
        faceAdapters = new ArrayList<FaceAdapter>();
        faceAdapters.clear();
        for (int i = 0; i < emojis.size(); i++) {
            GridView view = new GridView(this);
            FaceAdapter adapter = new FaceAdapter(this, emojis.get(i));
            view.setAdapter(adapter);
            faceAdapters.add(adapter);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // current is the page position minus 1, set by the pager listener, so it
                    // indexes faceAdapters for the grid on screen.
                    ItemInfo mr = (ItemInfo) faceAdapters.get(current).getItem(position);
                    if (mr.getItemId() == R.drawable.face_del_icon) {
                        // Delete key. When the character before the cursor is "]", everything
                        // from the "[" before it is removed. For example, "hi[smile]" with
                        // the cursor at 9 becomes "hi". Otherwise one character before the cursor
                        // is removed.
                        int selection = messageInput.getSelectionStart();
                        String text = messageInput.getText().toString();
                        if (selection > 0) {
                            String text2 = text.substring(selection - 1, selection);
                            if ("]".equals(text2)) {
                                int start = text.lastIndexOf("[", selection - 1);
                                int end = selection;
                                if (start >= 0) {
                                    messageInput.getText().delete(start, end);
                                    return;
                                }
                            }
                            messageInput.getText().delete(selection - 1,
                                    selection);
                        }
                    }
                    // Any item with a non-empty name is appended at the end of the text as an icon
                    // span built by EmojiManager.
                    if (!TextUtils.isEmpty(mr.getItemName())) {
                        SpannableString ss = EmojiManager.getInstance()
                                .buildIconText(NewsOfVideoActivity.this, mr.getItemId(),
                                        mr.getItemName());
                        messageInput.append(ss);
                    }
                }

            });

            // Seven columns per page; each page shows one emoji list.
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }

        // right outmost page
        View nullView2 = new View(this);
        // 设置透明背景
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView2);
    }

    /**
     * 生成底部表情的点集合
     */
    private void initEmojiPoints() {
        // One dot per page, including the two blank pages, whose dots are hidden; dot 1 starts
        // selected to match the pager's start page.
        pointViews = new ArrayList<ImageView>();
        pointViews.clear();
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView pointView = new ImageView(this);
            pointView.setBackgroundResource(R.drawable.d1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 10;
            params.rightMargin = 10;
            params.width = 8;
            params.height = 8;
            if (i == 0 || i == pageViews.size() - 1) {
                pointView.setVisibility(View.GONE);
            }
            if (i == 1) {
                pointView.setBackgroundResource(R.drawable.d2);
            }
            pointViews.add(pointView);

        }
    }

    /**
     * 启动表情的第一项如果这个第一项是一个有开关作用的透明项 那么就需要下面点的数量要比pageview的数量少一个
     */
    private void initEmojiPager() {
        // Starts on page 1, the first grid, so current starts at 0 to index the first adapter.
        emojis_ViewPager.setAdapter(new ViewListPagerAdapter(pageViews));
        emojis_ViewPager.setCurrentItem(1);
        current = 0;
        // chooceEmoy rebuilds the pager on every tap, so old listeners are removed first;
        // otherwise each rebuild would add another.
        emojis_ViewPager.clearOnPageChangeListeners();
        emojis_ViewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // setSwipeBackEnable gets true only at position 0, the leading blank page.
                        mSwipeBackLayout.setSwipeBackEnable(position == 0);
                        // Example with 5 pages: selecting 4, the trailing blank, jumps back to 3
                        // and marks dot 3; selecting 0 jumps to 1 and marks dot 1.
                        current = position - 1;
                        // 如果是第一屏或者是最后一屏禁止滑动，其实这里实现的是如果滑动的是第一屏则跳转至第二屏，如果是最后一屏则跳转到倒数第二屏.
                        if (position == pointViews.size() - 1 || position == 0) {
                            if (position == 0) {
                                emojis_ViewPager.setCurrentItem(position + 1);// 第二屏会再次实现该回调方法实现跳转.
                                pointViews.get(1).setBackgroundResource(
                                        R.drawable.d2);
                            } else {
                                emojis_ViewPager.setCurrentItem(position - 1);// 同理
                                pointViews.get(position - 1).setBackgroundResource(
                                        R.drawable.d2);

                            }
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
    }

    /**
     * Placeholder inside the list header, shown when commentList is still empty after a comment
     * load.
     */
    private LinearLayout nocomment_ll ;
    /**
     * Share results: success and failure show toasts, a failure also logs the message, and a
     * cancelled share shows nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            // No success toast for WEIXIN_FAVORITE.
            if(!platform.name().equals("WEIXIN_FAVORITE")){
                Toast.makeText(NewsOfVideoActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NewsOfVideoActivity.this," 分享失败啦",Toast.LENGTH_SHORT).show();
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to UMShareAPI as well as to the superclass.
        UMShareAPI.get(NewsOfVideoActivity.this).onActivityResult(requestCode, resultCode, data);
        Log.d("result","onActivityResult");
    }

    @Override
    protected void onDestroy() {
        mShareAction = null;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // AudioFocusUtils gets true on pause and false on resume; what the flag does is decided
        // inside that helper.
        AudioFocusUtils.setAudioFocus(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AudioFocusUtils.setAudioFocus(this, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Request code that onRequestPermissionsResult matches to resume the share started from the
     * toolbar button.
     */
    private static final int REQUEST_PHONE_STATE_CODE = 12;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case REQUEST_PHONE_STATE_CODE:
                // An empty result array is treated as a denial, so nothing is shared.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    shareNews();
                }
        }
    }
}
