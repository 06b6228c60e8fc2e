/*
 * Shows one news article fetched by id, with its comments in a paged list beneath it. A logged-in
 * user can like or unlike the article, comment or reply, insert emoji and share it. The article
 * header is a list header view whose fields are filled when the detail loads, and the comments
 * fill commentList through commentAdapter. Every network callback turns its result into a Message
 * code and hands it to sendUiMessage; onUiMessage switches on that code to update the views and
 * the shared state in news, pageNum, likeCount, praising and hasMoreComments. The bottom area
 * swaps between llOperateBar and the rl_bottom input bar on clicks, layout changes and load
 * results, while scrolling slides llOperateBar in and out.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import butterknife.ButterKnife;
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
import com.norvalia.ehome.app.ChannelChangeEvent;
import de.greenrobot.event.EventBus;
import com.norvalia.ehome.app.FaceAdapter;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ItemInfo;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.NewsComment;
import com.norvalia.ehome.app.NewsInfo;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norvalia.ehome.app.ViewListPagerAdapter;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.home.adapter.NewsCommentEmoAdapter;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.NoScrollWebView;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class NewsDetailActivity extends BaseWorkerActivity {

    private static final String TAG = NewsDetailActivity.class.getSimpleName();

    /**
     * Result codes that the request callbacks pass to sendUiMessage and that onUiMessage
     * dispatches on; each request has one failed code and one succeeded code.
     */
    private final static int MSG_NEWS_FAILED = 1;
    private final static int MSG_NEWS_LOADED = 2;
    private final static int MSG_COMMENTS_FAILED = 4;
    private final static int MSG_COMMENTS_LOADED = 5;
    private final static int MSG_PRAISE_FAILED = 6;
    private final static int MSG_PRAISE_SUCCEEDED = 7;
    private final static int MSG_COMMENT_SUCCEEDED = 8;
    private final static int MSG_COMMENT_FAILED = 9;
    private final static int MSG_CANCEL_PRAISE_FAILED = 10;
    private final static int MSG_CANCEL_PRAISE_SUCCEEDED = 11;

    /**
     * Request code for the READ_PHONE_STATE request made before sharing;
     * onRequestPermissionsResult matches on it.
     */
    private static final int REQUEST_PHONE_STATE = 12;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView titleView;

    @BindView(R.id.toolbar_right)
    TextView toolbar_right;

    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;

    /**
     * Views inside the list header inflated in initViews. ButterKnife does not bind them, so they
     * are looked up by hand and filled when the article loads.
     */
    ImageView headerImage;
    TextView headerTitle;
    TextView headerSubtitle;
    TextView publishTimeView;
    TextView sourceView;
    TextView viewCountView;
    NoScrollWebView contentWebView;
    TextView sourceUrlView;
    TextView commentCountView;
    TextView copyrightView;
    LinearLayout noCommentLayout;

    @BindView(R.id.swipe_container)
    RefreshLayout mRefreshLayout;

    @BindView(R.id.listview)
    ListView mListView;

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

    @BindView(R.id.toolbar_imageview)
    ImageView mToolbarImageview;

    /**
     * Article id read from the "news_id" extra of the launching intent; every request this screen
     * makes is keyed by it.
     */
    private String newsId;

    /**
     * Parsed article, null until MSG_NEWS_LOADED parses one. The share, like and comment-count
     * paths read it.
     */
    private NewsInfo news;
    private List<NewsComment> commentList;
    /**
     * True when the last page came back with at least ten comments; it gates the load-more
     * callback.
     */
    private boolean hasMoreComments;
    private NewsCommentEmoAdapter commentAdapter;


    /**
     * Comment page to request, starting at 1. Refresh, retry and a sent comment reset it to 1, so
     * the next result replaces the list instead of appending to it. pageSize is not the request
     * size, which loadComments fixes at 10; the touch listener uses pageSize as its move
     * threshold.
     */
    int pageNum = 1;
    int pageSize = 20;
    /**
     * Bottom edge of rl_bottom at the previous global layout; 0 means no layout has been seen yet.
     */
    int lastBottom = 0;
    /**
     * Set when a tap on a comment row opened the input bar. sendComment then also sends the three
     * reply fields below.
     */
    boolean replying = false;
    String replyCommentId;
    String replyUserId;
    String replyNickname;

    /**
     * The running slide-in and slide-out animations of llOperateBar, kept so that each one can
     * cancel the other.
     */
    AnimatorSet operateBarShowAnimator;
    AnimatorSet operateBarHideAnimator;

    /**
     * True while a like or unlike request is in flight. doParise ignores taps until onUiMessage
     * clears the flag on any of the four like results.
     */
    private boolean praising = false;
    /**
     * Displayed like count. It moves by one locally on each like or unlike success instead of
     * being reloaded.
     */
    private int likeCount;

    private InputMethodManager inputMethodManager;

    private ArrayList<View> emojiViews;

    private List<List<ItemInfo>> emojiLists;
    private ArrayList<FaceAdapter> emojiAdapters;

    private ViewPager emojiPager;
    private int currentEmojiPage = 0;
    private RelativeLayout emojiChooser;
    private RelativeLayout emojiContainer;

    private ShareAction shareAction;
    private AnimatorSet toolbarShowAnimator;
    private AnimatorSet toolbarHideAnimator;
    /**
     * Slides the operate bar out when the finger moves up the list and back in when it moves down.
     * It returns false, so the ListView still receives every event and scrolls.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        float downY = 0, currentY = 0;
        int lastDelta = 0;
        int delta = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    downY = event.getY();
                    currentY = event.getY();
                    lastDelta = delta = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float y = event.getY();
                    // A move counts only after it travels more than pageSize (20) from the last
                    // anchor, and downY then moves to the new point. A long drag therefore acts
                    // once per step: a finger at y 500 that moves to 470 gives delta -30 and hides
                    // the bar.
                    if (Math.abs(y - downY) > pageSize) {
                        currentY = y;
                        delta = (int) (currentY - downY);
                        if (lastDelta != delta) {
                            if (delta < 0) {
                                hideOperateBar();
                            } else {
                                showOperateBar();
                            }
                        }
                        downY = currentY;
                    }

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastDelta = delta = 0;
                    break;
            }
            return false;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fresh_thing_detail;
    }

    /**
     * Builds the screen: the toolbar with back and share buttons, the article header, the list and
     * refresh listeners and the emoji panel, and finally starts the first loads.
     */
    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar_right.setText(" ");
        toolbar_right.setVisibility(View.VISIBLE);
        toolbar_right.setBackgroundResource(R.drawable.btn_title_share);

        // Read with getSerializableExtra and cast, so the extra must have been put as a String; a
        // missing extra leaves newsId null.
        newsId = (String) getIntent().getSerializableExtra("news_id");

        // Runs after every layout pass of the frame. When the bottom edge of rl_bottom has moved
        // down since the last pass, for example from 1100 to 1700 px, the input bar is swapped
        // back for the operate bar. The first pass only records the value, because lastBottom is
        // still 0.
        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int nb = rl_bottom.getBottom();
                if (lastBottom < nb && lastBottom != 0) {
                    rl_bottom.setVisibility(View.GONE);
                    llOperateBar.setVisibility(View.VISIBLE);
                }
                lastBottom = nb;
            }
        });


        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Inflated without a parent, and the header views below are found inside it before it is
        // attached to the list.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_bookmessage_detail_head, null);
        headerImage = (ImageView) header.findViewById(R.id.ivFreshNewsHeader);
        headerTitle = (TextView) header.findViewById(R.id.tvTitle);
        headerSubtitle = (TextView) header.findViewById(R.id.tvSubTitle);
        publishTimeView = (TextView) header.findViewById(R.id.tvPublishTime);
        sourceView = (TextView) header.findViewById(R.id.tvSource);
        viewCountView = (TextView) header.findViewById(R.id.tvViews);
        contentWebView = (NoScrollWebView) header.findViewById(R.id.webViewNewsContent);
        sourceUrlView = (TextView) header.findViewById(R.id.tvSourceUrl);
        commentCountView = (TextView) header.findViewById(R.id.tvCommentNum);
        copyrightView = (TextView) header.findViewById(R.id.news_copyright);
        noCommentLayout = (LinearLayout) header.findViewById(R.id.nocomment_ll);

        // Added as the list header, the article scrolls with the comments and takes list position
        // 0, which is why the item click listener subtracts one to index the comments.
        mListView.addHeaderView(header);
        contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        mListView.setOnTouchListener(touchListener);
        mListView.setOnItemClickListener(itemClickListener);
        mListView.setHeaderDividersEnabled(true);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Reloads after a 1000 ms delay on the UI handler. pageNum is reset inside the
                // delayed block, so the comments result clears the list before it adds page 1.
                mUiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum = 1;
                        loadNewsDetail(newsId);
                        loadComments();
                    }
                }, 1000);
            }
        });

        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Moves to the next page only when the previous result was full. If that page then
                // fails, onUiMessage steps pageNum back, so the next try asks for the same page
                // again.
                if (hasMoreComments) {
                    ++pageNum;
                    mRefreshLayout.setLoading(true);
                    loadComments();
                }
            }
        });

        // EmojiManager loads the emoji lists, and emojiLists then refers to its list; the grids
        // and the pager are built from it.
        EmojiManager.getInstance().loadEmojis(getApplication());
        if (emojiLists != null) {
            emojiLists.clear();
        }
        emojiLists = EmojiManager.getInstance().emojiLists;

        emojiPager = (ViewPager) findViewById(R.id.chat_vp_contains);
        emojiChooser = (RelativeLayout) findViewById(R.id.chat_ll_facechoose);
        emojiContainer = (RelativeLayout) findViewById(R.id.chat_ll_all);

        emojiLists = EmojiManager.getInstance().emojiLists;


        // The grids have to be built before the pager, because the pager wraps the emojiViews list
        // that initEmojiGrids creates.
        initEmojiGrids();
        initEmojiPager();

        // Ignored until the article has loaded, since sharing reads its title, picture and id.
        // From API 23 on, READ_PHONE_STATE is requested first, and shareNews runs here only if it is
        // already granted.
        toolbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (news != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int x = ActivityCompat.checkSelfPermission(NewsDetailActivity.this, Manifest.permission.READ_PHONE_STATE);
                        if (x != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(NewsDetailActivity.this, new String[]{
                                            Manifest.permission.READ_PHONE_STATE},
                                    REQUEST_PHONE_STATE);
                        } else {
                            shareNews();
                        }
                    } else {
                        shareNews();
                    }
                }
            }


        });
        // Starts the first article and comment requests once every view and listener is in place.
        initCommentsAndLoad();
    }

    /**
     * 友盟分享
     **/
    private void shareNews() {
        // The share text is the subtitle, or empty when there is none.
        final String shareText;
        if (!StringUtils.isEmpty(news.getSubtitle())) {

            shareText = news.getSubtitle();

        } else {
            shareText = "";
        }
        // Opens a share board listing four platforms plus one custom button whose keyword is
        // "sina_share". Tapping the custom button shares to SINA, and any other button shares to
        // the platform it reports. Both branches send the same title and text, an image built from
        // HTTP_URL_IMG_HOME plus the picture name, and a link built from SHAREURL plus the article
        // id.
        ShareAction action = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .addButton("sina_share", "sina_share", "umeng_socialize_sina_on", "umeng_socialize_sina_on")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (snsPlatform.mShowWord.equals("sina_share")) {
                            new ShareAction(NewsDetailActivity.this).withTitle(news.getTitle())
                                    .withText(shareText)
                                    .setPlatform(SHARE_MEDIA.SINA)
                                    .withMedia(new UMImage(NewsDetailActivity.this, ApiUrls.HTTP_URL_IMG_HOME + news.getNewsPic()))
                                    .withTargetUrl(ApiUrls.SHAREURL + news.getId())
                                    .setCallback(shareListener).share();
                        } else {
                            new ShareAction(NewsDetailActivity.this).withTitle(news.getTitle())
                                    .withText(shareText)
                                    .setPlatform(share_media)
                                    .withMedia(new UMImage(NewsDetailActivity.this, ApiUrls.HTTP_URL_IMG_HOME + news.getNewsPic()))
                                    .withTargetUrl(ApiUrls.SHAREURL + news.getId())
                                    .setCallback(shareListener).share();
                        }
                    }
                });
        action.open();
    }

    /**
     * Reports share results. Success shows a toast for every platform except WEIXIN_FAVORITE. An
     * error shows a toast and logs the throwable's message when there is one. A cancel does
     * nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            if (!platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(NewsDetailActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NewsDetailActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

    };


    /**
     * Posts the trimmed input as a comment on this article, along with the user's id, nickname and
     * portrait from AppDataCache. Blank input only shows a toast, and the keyboard is hidden
     * before either check.
     */
    @OnClick(R.id.chat_send_message)
    public void sendComment() {
        hideSoftInput(NewsDetailActivity.this);
        if (StringUtils.isEmpty(messageInput.getText().toString().trim())) {
            showToast("请输入内容");
            return;
        }
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("news_id", newsId);
        params.put("user_id", AppDataCache.getInstance().getUserId());
        params.put("nickname", AppDataCache.getInstance().getAppUser().getNickName());
        params.put("portrait", AppDataCache.getInstance().getAppUser().getPortrait());
        params.put("comment_content", messageInput.getText().toString().trim());
        if (replying) {
            // A reply to one's own comment returns here, so nothing is sent and no dialog appears.
            if (replyUserId.equals(AppDataCache.getInstance().getUserId())) {
                return;
            }
            params.put("comment_id", replyCommentId);
            params.put("target_user_id", replyUserId);
            params.put("target_nickname", replyNickname);
        }

        // The loading dialog is created on first use and reused after that; the response callback
        // dismisses it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(NewsDetailActivity.this);
        }
        mLoadingDialog.setMessage("发送评论中...");
        mLoadingDialog.show();

        HttpTask.post(ApiUrls.FRESHNEWS_COMMENT, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String s, ResponseError error) {

                // On any result the input is cleared, the keyboard hidden and the operate bar
                // shown again, and only then does the outcome go to onUiMessage.
                messageInput.setText("");
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                hideSoftInput(NewsDetailActivity.this);

                llOperateBar.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.GONE);

                if (ApiResponseUtils.isFailedResponse(s, error)) {
                    Message message = new Message();
                    message.what = MSG_COMMENT_FAILED;
                    message.obj = ApiResponseUtils.getErrorMessage(NewsDetailActivity.this, s, error);
                    sendUiMessage(message);
                } else {
                    Message message = new Message();
                    message.what = MSG_COMMENT_SUCCEEDED;
                    message.obj = s;
                    sendUiMessage(message);
                }
            }

        }, false, false, true);
    }

    /**
     * Toggles the emoji panel under the input and hides the soft keyboard. The grids and the pager
     * are rebuilt on every tap, which also puts the pager back on page 0. In the end the button is
     * selected exactly when the panel is visible, and emojiContainer is hidden in both cases.
     */
    @OnClick(R.id.chat_expression_btn)
    public void chooceEmoy() {
        mExpressbtn.setSelected(false);
        if (emojiLists != null) {
            initEmojiGrids();
            initEmojiPager();
        }

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(emojiChooser.getWindowToken(), 0);
        if (emojiChooser.getVisibility() == View.VISIBLE) {
            emojiContainer.setVisibility(View.GONE);
            emojiChooser.setVisibility(View.GONE);
            messageInput.setVisibility(View.VISIBLE);
            mExpressbtn.setSelected(false);

        } else {
            emojiContainer.setVisibility(View.GONE);
            emojiChooser.setVisibility(View.VISIBLE);
            messageInput.setVisibility(View.VISIBLE);
            mExpressbtn.setSelected(true);
        }
    }

    /**
     * Likes or unlikes based on news.getIsLike(): 0 sends a like and any other value sends an
     * unlike. Logged-out users are sent to login, and taps are ignored before the article loads or
     * while a request is pending.
     */
    @OnClick(R.id.llParise)
    public void doParise() {

        if (!AppDataCache.getInstance().isLoggedIn()) {
            LoginHelper.navigateToLogin(NewsDetailActivity.this);
            return;
        }

        if (news == null) {
            return;
        }

        if (praising) {
            return;
        }

        if (news.getIsLike() == 0) {
            praise();
        } else {
            cancelPraise();
        }
    }

    /**
     * Sends the unlike request and marks a request as in flight. On success it also posts a
     * "cancel" ChannelChangeEvent on the default EventBus, so subscribers elsewhere can update
     * their copy of this article.
     */
    private void cancelPraise() {
        praising = true;
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("news_id", newsId);
        params.put("user_id", AppDataCache.getInstance().getUserId());
        HttpTask.post(ApiUrls.CANCELPRAISE, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String s, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(s, error)) {
                    Message message = new Message();
                    message.what = MSG_CANCEL_PRAISE_FAILED;
                    message.obj = ApiResponseUtils.getErrorMessage(NewsDetailActivity.this, s, error);
                    sendUiMessage(message);
                } else {
                    Message message = new Message();
                    message.what = MSG_CANCEL_PRAISE_SUCCEEDED;
                    message.obj = s;
                    sendUiMessage(message);
                    EventBus.getDefault().post(new ChannelChangeEvent("cancel", newsId, 1));
                }
            }
        }, false, false, true);
    }

    /**
     * Works like cancelPraise but for a like, and posts an "add" ChannelChangeEvent on success.
     */
    private void praise() {
        praising = true;
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("news_id", newsId);
        params.put("user_id", AppDataCache.getInstance().getUserId());
        HttpTask.post(ApiUrls.FRESHNEWS_PARISE, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String s, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(s, error)) {
                    Message message = new Message();
                    message.what = MSG_PRAISE_FAILED;
                    message.obj = ApiResponseUtils.getErrorMessage(NewsDetailActivity.this, s, error);
                    sendUiMessage(message);
                } else {
                    Message message = new Message();
                    message.what = MSG_PRAISE_SUCCEEDED;
                    message.obj = s;
                    sendUiMessage(message);
                    EventBus.getDefault().post(new ChannelChangeEvent("add", newsId, 1));
                }
            }
        }, false, false, true);
    }

    /**
     * Opens the input bar for a top-level comment. It clears replying and the reply hint, so
     * sendComment leaves out the reply fields.
     */
    @OnClick(R.id.llComment)
    public void showInputBar() {

        if (!AppDataCache.getInstance().isLoggedIn()) {
            LoginHelper.navigateToLogin(NewsDetailActivity.this);
            return;
        }

        messageInput.setHint("");
        replying = false;
        rl_bottom.setVisibility(View.VISIBLE);
        llOperateBar.setVisibility(View.GONE);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Position 0 is the article header, so only the rows after it map to comments, at
            // index position minus one. A tap closes the input bar when it is open. Otherwise it
            // opens the bar as a reply to that comment and stores the ids and nickname that
            // sendComment needs.
            if (position != 0) {
                if (commentAdapter.getCount() != 0) {

                    NewsComment comment = commentAdapter.getCommentAt(position - 1);

                    if (rl_bottom.getVisibility() == View.VISIBLE) {
                        llOperateBar.setVisibility(View.VISIBLE);
                        rl_bottom.setVisibility(View.GONE);
                    } else {
                        llOperateBar.setVisibility(View.GONE);
                        rl_bottom.setVisibility(View.VISIBLE);
                        messageInput.setHint("回复 " + comment.getNickname() + "：");
                        replying = true;
                        replyCommentId = comment.getCommentId();
                        replyUserId = comment.getUserId();
                        replyNickname = comment.getNickname();
                    }
                }
            }
        }
    };

    /**
     * Slides the toolbar back to its resting position over 300 ms. It starts from the current
     * offset, so an interrupted hide turns around from where it stopped. A running hide is
     * cancelled first, while a running show is left to finish.
     */
    private void showToolbar() {

        if (toolbarHideAnimator != null && toolbarHideAnimator.isRunning()) {
            toolbarHideAnimator.cancel();
        }

        if (toolbarShowAnimator != null && toolbarShowAnimator.isRunning()) {
            return;
        }
        toolbarShowAnimator = new AnimatorSet();
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(toolbar, "translationY",
                toolbar.getTranslationY(), 0.0f);
        ArrayList<Animator> animatorArrayList = new ArrayList<>();
        animatorArrayList.add(showAnimator);
        toolbarShowAnimator.setDuration(300);
        toolbarShowAnimator.playTogether(animatorArrayList);
        toolbarShowAnimator.start();
    }

    /**
     * Slides the toolbar down by its own height over 300 ms. It cancels a running show and leaves
     * a running hide alone.
     */
    private void hideToolbar() {

        if (toolbarShowAnimator != null && toolbarShowAnimator.isRunning()) {
            toolbarShowAnimator.cancel();
        }

        if (toolbarHideAnimator != null && toolbarHideAnimator.isRunning()) {
            return;
        }

        toolbarHideAnimator = new AnimatorSet();
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(toolbar, "translationY",
                toolbar.getTranslationY(), toolbar.getHeight());
        final ArrayList<Animator> animatorArrayList = new ArrayList<>();
        animatorArrayList.add(toolbarHideAnimator);
        toolbarHideAnimator.setDuration(300);
        toolbarHideAnimator.playTogether(hideAnimator);
        toolbarHideAnimator.start();
    }


    /**
     * Follows the same scheme as showToolbar for llOperateBar: it cancels a running hide, keeps a
     * running show, and animates translationY from its current value to 0.
     */
    private void showOperateBar() {

        if (operateBarHideAnimator != null && operateBarHideAnimator.isRunning()) {
            operateBarHideAnimator.cancel();
        }

        if (operateBarShowAnimator != null && operateBarShowAnimator.isRunning()) {
            return;
        }
        operateBarShowAnimator = new AnimatorSet();
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(llOperateBar, "translationY",
                llOperateBar.getTranslationY(), 0.0f);
        ArrayList<Animator> animatorArrayList = new ArrayList<>();
        animatorArrayList.add(showAnimator);
        operateBarShowAnimator.setDuration(300);
        operateBarShowAnimator.playTogether(animatorArrayList);
        operateBarShowAnimator.start();
    }

    /**
     * Slides llOperateBar down by its height from wherever it is now. For example, a bar 120 px
     * tall that is halfway back, at 60 px, travels the remaining 60 px.
     */
    private void hideOperateBar() {

        if (operateBarShowAnimator != null && operateBarShowAnimator.isRunning()) {
            operateBarShowAnimator.cancel();
        }

        if (operateBarHideAnimator != null && operateBarHideAnimator.isRunning()) {
            return;
        }

        operateBarHideAnimator = new AnimatorSet();
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(llOperateBar, "translationY",
                llOperateBar.getTranslationY(), llOperateBar.getHeight());
        final ArrayList<Animator> animatorArrayList = new ArrayList<>();
        animatorArrayList.add(hideAnimator);
        operateBarHideAnimator.setDuration(300);
        operateBarHideAnimator.playTogether(animatorArrayList);
        operateBarHideAnimator.start();
    }

    /**
     * Creates the comment list and adapter only on the first call, so later calls keep the adapter
     * the list view already holds. It then puts the tips layout in state 1, makes a tap on it
     * reset paging and refetch both the article and the comments, and starts both requests.
     */
    public void initCommentsAndLoad() {

        if (commentList == null) {
            commentList = new ArrayList<>();
            commentAdapter = new NewsCommentEmoAdapter(this, commentList);
            mListView.setAdapter(commentAdapter);
        }

        tl_loading.setTipsState(1);
        tl_loading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int i) {

                tl_loading.setTipsState(1);
                pageNum = 1;
                loadNewsDetail(newsId);
                loadComments();
            }
        });

        loadNewsDetail(newsId);
        loadComments();
    }

    /**
     * Requests the article by id, adding the user id only when a user is logged in.
     */
    public void loadNewsDetail(String newsId) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("id", newsId);
        if (AppDataCache.getInstance().isLoggedIn()) {
            params.put("userId", AppDataCache.getInstance().getUserId());
        }
        HttpTask.post(ApiUrls.NEWSINFO_DETAIL, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String s, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(s, error)) {
                    Message message = new Message();
                    message.what = MSG_NEWS_FAILED;
                    message.obj = ApiResponseUtils.getErrorMessage(NewsDetailActivity.this, s, error);
                    sendUiMessage(message);
                } else {
                    Message message = new Message();
                    message.what = MSG_NEWS_LOADED;
                    message.obj = s;
                    sendUiMessage(message);

                }
            }
        }, false, false, true);
    }

    public void loadComments() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("news_id", newsId);
        params.put("pageNum", pageNum);
        // The page size is fixed at 10 here, the same number onUiMessage compares against to
        // decide whether more pages exist.
        params.put("pageSize", 10);
        HttpTask.post(ApiUrls.FRESHNEWS_DETAIL_COMMENTS_LIST, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(final String s, ResponseError error) {

                if (ApiResponseUtils.isFailedResponse(s, error)) {
                    Message message = new Message();
                    message.what = MSG_COMMENTS_FAILED;
                    message.obj = ApiResponseUtils.getErrorMessage(NewsDetailActivity.this, s, error);
                    sendUiMessage(message);
                } else {

                    Message message = new Message();
                    message.what = MSG_COMMENTS_LOADED;
                    message.obj = s;
                    sendUiMessage(message);
                }

            }

        }, false, false, true);

    }

    /**
     * Runs for every result code and first stops both the refresh and the load-more indicators, so
     * any response, even a like result, ends them.
     */
    @Override
    protected void onUiMessage(Message message) {

        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);

        switch (message.what) {
            case MSG_NEWS_FAILED:
                // A failed article load switches the tips layout to state 2. Its click listener,
                // set in initCommentsAndLoad, retries both requests.
                tl_loading.setTipsState(2);
                AppLogger.error(TAG, "获取新鲜事详情失败：" + message.obj.toString());
                break;

            case MSG_NEWS_LOADED:

                tl_loading.hideTips();
                frameLayout.setVisibility(View.VISIBLE);

                // The parser may return null. In that case the header keeps its previous contents,
                // even though the tips are already hidden and the frame is shown.
                news = ResponseParser.getInstance().parseLastNewsInfo(message.obj.toString());
                if (news != null) {
                    titleView.setText(news.getParentChannelName());

                    ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_IMG_HOME + news.getNewsPic(), headerImage);
                    headerTitle.setText(news.getTitle());
                    headerSubtitle.setText(news.getSubtitle());

                    String publishTime = news.getPublishtime();
                    // Keeps the first ten characters of the publish time, so that string must have
                    // at least ten characters or substring throws.
                    publishTimeView.setText(publishTime.substring(0, 10));

                    sourceView.setVisibility(View.GONE);
                    viewCountView.setText(news.getReadTimes());

                    // The article HTML is loaded as UTF-8 text/html with no base URL.
                    contentWebView.loadDataWithBaseURL(null, news.getContent(), "text/html", "utf-8", null);
                    final String sourceUrl = news.getSourceurl();
                    String source = news.getSource();

                    // A non-blank source URL makes the link visible and opens it with an
                    // ACTION_VIEW intent; otherwise the link is hidden.
                    if (!StringUtils.isBlank(sourceUrl)) {
                        sourceUrlView.setVisibility(View.VISIBLE);
                        sourceUrlView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                Uri uri = Uri.parse(sourceUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        });
                    } else {
                        sourceUrlView.setVisibility(View.GONE);
                    }

                    if (!StringUtils.isBlank(source)) {
                        copyrightView.setText("本文来源于 " + news.getSource());
                    } else {
                        copyrightView.setVisibility(View.GONE);
                    }
                    // An empty like count is shown as 0, any other value is parsed as an integer,
                    // and a non-numeric value throws. getIsLike selects icon_zan for 1 and
                    // icon_zan02 for 0, and any other value leaves the icon as it was.
                    likeCount = Integer.valueOf("".equals(news.getLiketimes()) ? "0" : news.getLiketimes());
                    tvLikeCount.setText("" + likeCount);

                    if (news.getIsLike() == 0) {
                        iconParise.setImageResource(R.drawable.icon_zan02);
                    } else if (news.getIsLike() == 1) {
                        iconParise.setImageResource(R.drawable.icon_zan);
                    }

                    // The comment count goes to both the operate bar and the header, with an empty
                    // value shown as 0. MSG_COMMENT_SUCCEEDED later reads it back from
                    // tvCommentCount.
                    tvCommentCount.setText("".equals(news.getCommenttimes()) ? "0" : news.getCommenttimes());
                    commentCountView.setText(String.format(
                            getString(R.string.format_comment_count),
                            "".equals(news.getCommenttimes()) ? "0" : news.getCommenttimes()));
                }
                commentAdapter.notifyDataSetChanged();
                break;
            case MSG_COMMENTS_FAILED:
                // Steps back a page that load-more requested, so a retry asks for the same page;
                // page 1 stays at 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                AppLogger.error(TAG, "获取评论列表失败：" + message.obj.toString());
                break;
            case MSG_COMMENTS_LOADED:

                // Page 1 replaces the list and later pages append to it. A page with 10 or more
                // comments allows loading another: 10 comments keep load-more on, while 7 turn it
                // off. A null or empty result also turns it off.
                if (pageNum == 1) {
                    commentList.clear();
                }
                List<NewsComment> newsComment = ResponseParser.getInstance().parseNewsComments(message.obj.toString());

                if (newsComment != null && newsComment.size() > 0) {
                    hasMoreComments = newsComment.size() >= 10;
                    mRefreshLayout.setCanLoad(hasMoreComments);
                    commentList.addAll(newsComment);
                    commentAdapter.notifyDataSetChanged();
                } else {
                    mRefreshLayout.setCanLoad(false);
                }

                // The empty-comments notice depends on the merged list, not on the page, so an
                // empty later page keeps the earlier comments visible.
                if (commentList.size() < 1) {
                    noCommentLayout.setVisibility(View.VISIBLE);
                } else {
                    noCommentLayout.setVisibility(View.GONE);
                }

                // Every comments result also hides the keyboard, closes the input bar and shows
                // the operate bar.
                hideSoftInput(NewsDetailActivity.this);
                llOperateBar.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.GONE);


                break;

            case MSG_PRAISE_FAILED:
                // A failed like clears the in-flight flag and shows a toast, while a failed unlike
                // only clears the flag.
                praising = false;
                showToast("点赞失败");

                break;

            case MSG_PRAISE_SUCCEEDED:

                praising = false;
                iconParise.setImageResource(R.drawable.icon_zan);
                news.setIsLike(1);
                // Counts are updated locally. A like adds one and switches to icon_zan, an unlike
                // subtracts one and switches to icon_zan02, and both flip news.getIsLike so the
                // next tap sends the opposite request.
                likeCount += 1;
                tvLikeCount.setText("" + likeCount);
                break;
            case MSG_COMMENT_SUCCEEDED:


                pageNum = 1;
                // The new total is derived from the count on screen, which must be numeric: "4"
                // becomes 5 in both count views and in news. Page 1 is then reloaded so the list
                // picks up the new comment.
                int commentCount = Integer.parseInt(tvCommentCount.getText().toString());
                commentCountView.setText(String.format(
                        getString(R.string.format_comment_count),
                        String.valueOf(commentCount + 1)));
                tvCommentCount.setText(String.valueOf(commentCount + 1));
                news.setCommenttimes(String.valueOf(commentCount + 1));
                loadComments();

                // Notifies EventBus subscribers with an "add" ChannelChangeEvent carrying the
                // number 3, where the like paths use 1.
                EventBus.getDefault().post(new ChannelChangeEvent("add", newsId, 3));
                break;
            case MSG_COMMENT_FAILED:
                showToast("评论发送失败");
                break;
            case MSG_CANCEL_PRAISE_FAILED:
                praising = false;
                break;
            case MSG_CANCEL_PRAISE_SUCCEEDED:
                praising = false;
                news.setIsLike(0);
                iconParise.setImageResource(R.drawable.icon_zan02);
                likeCount -= 1;
                tvLikeCount.setText("" + likeCount);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化表情
     */
    private void initEmojiGrids() {

        // Builds one seven-column GridView per emoji list, each with its own FaceAdapter, and
        // replaces any grids and adapters left from an earlier call.
        emojiViews = new ArrayList<>();
        emojiViews.clear();
        emojiAdapters = new ArrayList<>();
        emojiAdapters.clear();
        for (int i = 0; i < emojiLists.size(); i++) {
            GridView gv = new GridView(this);
            FaceAdapter adapter = new FaceAdapter(NewsDetailActivity.this, emojiLists.get(i));
            gv.setAdapter(adapter);
            emojiAdapters.add(adapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped item is looked up in the adapter of the page the pager last
                    // reported through currentEmojiPage, not through parent.
                    ItemInfo itemInfo = (ItemInfo) emojiAdapters.get(currentEmojiPage).getItem(position);
                    // Delete icon. With the caret right after a "]", the whole "[...]" token
                    // before it is removed, e.g. "hi[smile]" with the caret at 9 becomes "hi".
                    // Otherwise one character before the caret is removed, and at position 0
                    // nothing is removed.
                    if (itemInfo.getItemId() == R.drawable.face_del_icon) { // emoji删除
                        int selection = messageInput.getSelectionStart();
                        String text = messageInput.getText().toString();
                        if (selection > 0) {
                            String text2 = "]";
                            int start = text.lastIndexOf("[", selection - 1);
                            if (start >= 0 && text2.equals(text.substring(selection - 1, selection))) {
                                int end = selection;
                                messageInput.getText().delete(start, end);
                                return;
                            }
                            messageInput.getText().delete(selection - 1, selection);
                        }
                    }
                    // Any item with a name is appended as an icon span built by EmojiManager. The
                    // delete branch above returns only after removing a whole bracketed token, so
                    // in every other case this check still runs for the delete item.
                    if (!TextUtils.isEmpty(itemInfo.getItemName())) {
                        SpannableString ss = EmojiManager.getInstance().buildIconText(NewsDetailActivity.this,
                                itemInfo.getItemId(), itemInfo.getItemName());
                        messageInput.append(ss);
                    }

                }
            });
            gv.setNumColumns(7);
            gv.setBackgroundColor(Color.TRANSPARENT);
            gv.setHorizontalSpacing(1);
            gv.setVerticalSpacing(1);
            gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gv.setCacheColorHint(0);
            gv.setPadding(5, 0, 5, 0);
            gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            gv.setGravity(Gravity.CENTER);
            emojiViews.add(gv);
        }

    }

    /**
     * 初始化表情面板
     */
    private void initEmojiPager() {
        // Wraps the grids from initEmojiGrids in a pager adapter and starts at page 0. Old page
        // listeners are cleared before the new one is added, so rebuilding on each emoji-button
        // tap does not stack listeners. The listener only records the selected page for the grid
        // click handler.
        ViewListPagerAdapter mVpAdapter = new ViewListPagerAdapter(emojiViews);
        emojiPager.setAdapter(mVpAdapter);
        currentEmojiPage = 0;
        emojiPager.setCurrentItem(currentEmojiPage);
        emojiPager.clearOnPageChangeListeners();
        emojiPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                currentEmojiPage = position;
                emojiPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to UMShareAPI so the share SDK receives the results of the shares it
        // started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PHONE_STATE) {


            // Shares only when the first result is a grant. A denial, or an empty result array as
            // when the request is interrupted, does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareNews();
            }
        }
    }

    @Override
    protected void onDestroy() {
        shareAction = null;
        super.onDestroy();

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
    }
}
