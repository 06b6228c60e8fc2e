/*
 * Shows one music news item, with its list of comments below, and handles liking, commenting,
 * replying with emoji and sharing. initViews builds the header and panels and then calls
 * initCommentsAndLoad, which queues the detail and comment loads as worker messages.
 * onWorkerMessage starts the HTTP posts. Their callbacks send result codes to onUiMessage, which
 * fills the views and the shared state: newsDetail, likeCount, pageNum, hasMoreComments and
 * isRequesting. Like and share act only after newsDetail has loaded. A post or reply uses the
 * isReplying and reply fields set by showInputBar or by a tap on a comment.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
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
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.NoScrollWebView;
import com.norvalia.ehome.app.view.RefreshLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Relies on the base class for the getLayoutId and initViews hooks, the worker and UI message
 * queues, mUiHandler, mLoadingDialog, mSwipeBackLayout, showToast and hideSoftInput, none of which
 * are declared here.
 */
public class NewsOfMusicActivity extends BaseWorkerActivity {

    /**
     * These header views live in the inflated list header rather than the activity layout, so
     * initViews finds them by hand instead of through ButterKnife.
     */
    ImageView headerImage;
    TextView titleText;
    TextView subTitleText;
    TextView publishTimeText;
    TextView sourceText;
    TextView viewsText;

    NoScrollWebView contentWebView;
    TextView sourceUrlText;
    TextView commentNumText;
    @BindView(R.id.load_progress_bar)
    RelativeLayout pregressView;
    NewsCommentEmoAdapter commentAdapter;
    /**
     * The same list instance is handed to commentAdapter; MSG_COMMENTS_OK clears it or appends to
     * it and then notifies the adapter.
     */
    List<NewsComment> comments;

    /**
     * Read from the "news_id" extra in initViews, and sent with the detail, comment, like and
     * unlike requests.
     */
    private String newsId;
    /**
     * Stays null until a detail response parses; sharing and liking check it first.
     */
    private NewsInfo newsDetail;
    /**
     * Parsed from liketimes when the detail loads, then moved by plus or minus one locally after
     * each like or unlike succeeds.
     */
    private int likeCount;

    /**
     * One-based comment page; refresh and a posted comment reset it to 1, and load-more increments
     * it.
     */
    int pageNum = 1;
    /**
     * True when the last page came back full (10 items), which enables loading more.
     */
    private boolean hasMoreComments;

    /**
     * Minimum vertical movement, in pixels, before a list drag shows or hides the operate bar.
     */
    int touchSlop = 20;
    /**
     * rl_bottom's bottom edge from the previous layout pass; 0 means no pass has been recorded
     * yet.
     */
    int lastBottom = 0;
    /**
     * When true, sendComment adds replyCommentId, replyUserId and replyNickname so the post
     * becomes a reply.
     */
    boolean isReplying = false;
    String replyCommentId;
    String replyUserId;
    String replyNickname;
    /**
     * Set before a like or unlike request and cleared by the matching result message; doParise
     * ignores taps while it is true.
     */
    private boolean isRequesting = false;
    @BindView(R.id.listview)
    ListView mListView;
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
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.chat_expression_btn)
    ImageButton mExpressbtn;
    @BindView(R.id.swipe_container)
    RefreshLayout mRefreshLayout;
    private List<List<ItemInfo>> emojiGroups;
    /**
     * One transparent spacer, then one grid per emoji group, then another spacer; pager position p
     * shows group p - 1.
     */
    private ArrayList<View> emojiPageViews;
    private ArrayList<FaceAdapter> emojiAdapters;
    private ArrayList<ImageView> pageIndicators;
    private InputMethodManager inputMethodManager;
    private RelativeLayout facePanel;
    private RelativeLayout emojiPanel;
    /**
     * Index into emojiAdapters for the visible group, that is the pager position minus 1.
     */
    private int selectedPage = 0;
    private ViewPager emojiPager;
    private AnimatorSet showToolbarAnimator;
    private AnimatorSet hideToolbarAnimator;
    private LinearLayout noCommentLayout;

    /**
     * Created only after the detail loads successfully; it stays null if creation fails, and it is
     * set to null again once released.
     */
    private MediaPlayer mediaPlayer;

    private ImageView musicImage;
    private ImageView musicStateIcon;
    private TextView musicNameText;
    private TextView musicAuthorText;
    private TextView copyrightText;

    /**
     * Set by the play/pause tap and reset to false on completion or on a playback error.
     */
    private boolean isPlaying;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.toolbar_right)
    TextView toolbar_right;
    private ShareAction shareAction;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fresh_thing_detail;
    }

    /**
     * The list header must be added before initCommentsAndLoad sets the adapter, and that call
     * comes last so the requests start only after every view and listener is in place.
     */
    @Override
    protected void initViews() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_right.setText("分享");
        toolbar_right.setVisibility(View.VISIBLE);


        // The extra is cast to String; with no "news_id" extra the value is null.
        newsId = (String) getIntent().getSerializableExtra("news_id");

        // Detects the keyboard closing from layout changes. If rl_bottom's bottom moves down, say
        // from 900 px to 1500 px, the input bar is hidden and the operate bar returns. The first
        // pass only records a value, because lastBottom is still 0.
        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int currentBottom = rl_bottom.getBottom();

                // the input bar moved down, so the keyboard was closed: show the operate bar again
                if (lastBottom < currentBottom && lastBottom != 0) {
                    rl_bottom.setVisibility(View.GONE);
                    llOperateBar.setVisibility(View.VISIBLE);
                }
                lastBottom = currentBottom;
            }
        });
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Inflated with no parent, so it takes its size from the ListView once it is added as the
        // header.
        View mHeadview = LayoutInflater.from(this).inflate(R.layout.layout_music_detail_head, null);

        headerImage = (ImageView) mHeadview.findViewById(R.id.ivFreshNewsHeader);
        titleText = (TextView) mHeadview.findViewById(R.id.tvTitle);
        subTitleText = (TextView) mHeadview.findViewById(R.id.tvSubTitle);
        publishTimeText = (TextView) mHeadview.findViewById(R.id.tvPublishTime);
        sourceText = (TextView) mHeadview.findViewById(R.id.tvSource);
        viewsText = (TextView) mHeadview.findViewById(R.id.tvViews);
        contentWebView = (NoScrollWebView) mHeadview.findViewById(R.id.webViewNewsContent);
        sourceUrlText = (TextView) mHeadview.findViewById(R.id.tvSourceUrl);
        commentNumText = (TextView) mHeadview.findViewById(R.id.tvCommentNum);
        copyrightText = (TextView) mHeadview.findViewById(R.id.news_copyright);
        noCommentLayout = (LinearLayout) mHeadview.findViewById(R.id.nocomment_ll);
        musicImage = (ImageView) mHeadview.findViewById(R.id.music_img);
        musicStateIcon = (ImageView) mHeadview.findViewById(R.id.music_mark);
        musicNameText = (TextView) mHeadview.findViewById(R.id.music_name);
        musicAuthorText = (TextView) mHeadview.findViewById(R.id.music_author);

        // Toggles play and pause and keeps the icon and label in step; taps do nothing until the
        // detail load has created mediaPlayer.
        musicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    if (!isPlaying) {
                        mediaPlayer.start();
                        musicStateIcon.setImageResource(R.drawable.music_start);
                        musicAuthorText.setText(R.string.touch_pause);
                        isPlaying = true;
                    } else {
                        mediaPlayer.pause();
                        musicStateIcon.setImageResource(R.drawable.music_znating);
                        musicAuthorText.setText(R.string.touch_begin);
                        isPlaying = false;
                    }
                }
            }
        });

        // Picks a cover drawable whose name is "music_" followed by the number from
        // CommonUtil.randomInt(1, 13), so the cover can differ each time the screen opens.
        int musixId = CommonUtil.getDrawableId(NewsOfMusicActivity.this, CommonUtil.randomInt(1, 13), "music_");
        musicImage.setImageResource(musixId);
        // The header must be added before setAdapter, which runs later in initCommentsAndLoad,
        // because older ListView versions reject addHeaderView once an adapter is set. The header
        // takes list position 0.
        mListView.addHeaderView(mHeadview);
        contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // The touch listener only watches drag direction; it returns false, so the list still
        // scrolls and receives item clicks.
        mListView.setOnTouchListener(listViewTouchListener);
        mListView.setOnItemClickListener(commentItemClickListener);
        mListView.setHeaderDividersEnabled(true);

        // A pull first waits 1 s on the UI handler, resets to page 1 and then queues the comment
        // load 1 s later, about 2 s in all. Only comments reload, not the detail, and page 1
        // replaces the list.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mUiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum = 1;
                        sendEmptyWorkerMessageDelayed(MSG_LOAD_COMMENTS, 1000);
                    }
                }, 1000);
            }
        });

        // When the last page was short, the callback does nothing and the loading state is not
        // set.
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if (hasMoreComments) {
                    pageNum++;
                    mRefreshLayout.setLoading(true);
                    sendEmptyWorkerMessageDelayed(MSG_LOAD_COMMENTS, 1000);
                }
            }
        });
        // The emoji lists must be loaded before emojiLists is read, because each group in that
        // list becomes one page.
        EmojiManager.getInstance().loadEmojis(getApplication());
        //init emoji
        if (emojiGroups != null) {
            emojiGroups.clear();
        }
        emojiGroups = EmojiManager.getInstance().emojiLists;
        // These panels come from the activity layout through findViewById and are not part of the
        // ButterKnife bindings.
        emojiPager = (ViewPager) findViewById(R.id.chat_vp_contains);
        facePanel = (RelativeLayout) findViewById(R.id.chat_ll_facechoose);
        emojiPanel = (RelativeLayout) findViewById(R.id.chat_ll_all);
        emojiGroups = EmojiManager.getInstance().emojiLists;
        // Order matters: the indicators take their count from emojiPageViews, and the pager
        // adapter takes that same list.
        initEmojiPages();
        initEmojiIndicators();
        initEmojiPager();
        // Share works only once newsDetail exists. On Android M and later, READ_PHONE_STATE is
        // requested first with request code 12 if it is missing, and onRequestPermissionsResult
        // then shares when it is granted.
        toolbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsDetail != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(NewsOfMusicActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(NewsOfMusicActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 12);
                        } else {
                            shareNews();
                        }
                    } else {
                        shareNews();
                    }

                }
            }
        });
        initCommentsAndLoad();
    }

    /**
     * Requires newsDetail to be non-null. Opens the share board with the four listed platforms
     * plus one custom button. That button is recognised by its show word "sina_share" and mapped
     * to SHARE_MEDIA.SINA. Any other choice shares to the platform tapped. Both paths send the
     * title, the subtitle (or "" when empty), the cover image URL and the share URL built from the
     * news id.
     */
    private void shareNews() {
        final String shareText = !StringUtils.isEmpty(newsDetail.getSubtitle()) ? newsDetail.getSubtitle() : "";
        new ShareAction(this).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).
                addButton("sina_share", "sina_share", "umeng_socialize_sina_on", "umeng_socialize_sina_on")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(com.umeng.socialize.shareboard.SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (snsPlatform.mShowWord.equals("sina_share")) {
                            new ShareAction(NewsOfMusicActivity.this).withTitle(newsDetail.getTitle())
                                    .withText(shareText)
                                    .setPlatform(SHARE_MEDIA.SINA)
                                    .withMedia(new UMImage(NewsOfMusicActivity.this, ApiUrls.HTTP_URL_IMG_HOME + newsDetail.getNewsPic()))
                                    .withTargetUrl(ApiUrls.SHAREURL + newsDetail.getId()).setCallback(shareListener).share();
                        } else {
                            new ShareAction(NewsOfMusicActivity.this).withTitle(newsDetail.getTitle())
                                    .withText(shareText)
                                    .setPlatform(share_media)
                                    .withMedia(new UMImage(NewsOfMusicActivity.this, ApiUrls.HTTP_URL_IMG_HOME + newsDetail.getNewsPic()))
                                    .withTargetUrl(ApiUrls.SHAREURL + newsDetail.getId()).setCallback(shareListener).share();
                        }

                    }
                }).open();
    }

    /**
     * At most one of these runs at a time: each direction cancels the other before starting.
     */
    AnimatorSet hideBarAnimator;
    AnimatorSet showBarAnimator;

    /**
     * Slides llOperateBar back to translation 0 over 300 ms, starting from its current offset, so
     * a hide stopped partway reverses smoothly. If a show is already running, no new animation
     * starts.
     */
    private void showOperateBar() {

        if (hideBarAnimator != null && hideBarAnimator.isRunning()) {
            hideBarAnimator.cancel();
        }

        if (showBarAnimator == null || !showBarAnimator.isRunning()) {

            showBarAnimator = new AnimatorSet();

            ObjectAnimator barAnimator = ObjectAnimator.ofFloat(llOperateBar, "translationY",
                    llOperateBar.getTranslationY(), 0);

            List<Animator> animatorList = new ArrayList<>();
            animatorList.add(barAnimator);

            showBarAnimator.setDuration(300);
            showBarAnimator.playTogether(animatorList);
            showBarAnimator.start();
        }
    }

    /**
     * Slides llOperateBar down by its own height over 300 ms. For example, with a 120 px bar
     * stopped at 40 px, it animates from 40 to 120.
     */
    private void hideOperateBar() {

        if (showBarAnimator != null && showBarAnimator.isRunning()) {
            showBarAnimator.cancel();
        }

        if (hideBarAnimator == null || !hideBarAnimator.isRunning()) {

            hideBarAnimator = new AnimatorSet();

            ObjectAnimator barAnimator = ObjectAnimator.ofFloat(llOperateBar, "translationY",
                    llOperateBar.getTranslationY(), llOperateBar.getHeight());

            List<Animator> animatorList = new ArrayList<>();
            animatorList.add(barAnimator);

            hideBarAnimator.setDuration(300);
            hideBarAnimator.playTogether(animatorList);
            hideBarAnimator.start();
        }
    }

    /**
     * Same pattern as showOperateBar, applied to the toolbar's translationY and returning it to 0.
     */
    private void showToolbar() {

        if (hideToolbarAnimator != null && hideToolbarAnimator.isRunning()) {
            hideToolbarAnimator.cancel();
        }

        if (showToolbarAnimator == null || !showToolbarAnimator.isRunning()) {

            showToolbarAnimator = new AnimatorSet();

            ObjectAnimator toolbarAnimator = ObjectAnimator.ofFloat(toolbar, "translationY",
                    toolbar.getTranslationY(), 0);

            List<Animator> animatorList = new ArrayList<>();
            animatorList.add(toolbarAnimator);

            showToolbarAnimator.setDuration(300);
            showToolbarAnimator.playTogether(animatorList);
            showToolbarAnimator.start();
        }
    }

    /**
     * Same pattern as hideOperateBar, moving the toolbar down by its own height.
     */
    private void hideToolbar() {

        if (showToolbarAnimator != null && showToolbarAnimator.isRunning()) {
            showToolbarAnimator.cancel();
        }

        if (hideToolbarAnimator == null || !hideToolbarAnimator.isRunning()) {

            hideToolbarAnimator = new AnimatorSet();

            ObjectAnimator toolbarAnimator = ObjectAnimator.ofFloat(toolbar, "translationY",
                    toolbar.getTranslationY(), toolbar.getHeight());

            List<Animator> animatorList = new ArrayList<>();
            animatorList.add(hideToolbarAnimator);

            hideToolbarAnimator.setDuration(300);
            hideToolbarAnimator.playTogether(toolbarAnimator);
            hideToolbarAnimator.start();
        }
    }


    /**
     * The list and adapter are created only once, so a repeated call keeps the same adapter. The
     * detail and comment requests are queued one after the other, but their results may arrive in
     * either order.
     */
    public void initCommentsAndLoad() {

        if (comments == null) {
            comments = new ArrayList<>();
            commentAdapter = new NewsCommentEmoAdapter(this, comments);
            mListView.setAdapter(commentAdapter);
        }

        sendEmptyWorkerMessage(MSG_LOAD_DETAIL);
        sendEmptyWorkerMessage(MSG_LOAD_COMMENTS);
    }

    /**
     * Both switches on msg.what use these codes, so each must stay distinct. The worker handles
     * MSG_LOAD_DETAIL and MSG_LOAD_COMMENTS, and onUiMessage handles the result codes.
     */
    private static final int MSG_LOAD_DETAIL = 0;
    private static final int MSG_DETAIL_FAILED = 1;
    private static final int MSG_DETAIL_OK = 2;

    private static final int MSG_LOAD_COMMENTS = 3;
    private static final int MSG_COMMENTS_FAILED = 4;
    private static final int MSG_COMMENTS_OK = 5;

    private static final int MSG_PRAISE_FAILED = 6;
    private static final int MSG_PRAISE_OK = 7;

    private static final int MSG_COMMENT_OK = 8;
    private static final int MSG_COMMENT_FAILED = 9;

    private static final int MSG_CANCEL_FAILED = 10;
    private static final int MSG_UNLIKE_APPLIED = 11;
    private static final int MSG_RESERVED = 12;

    @Override
    protected void onWorkerMessage(Message msg) {

        switch (msg.what) {

            case MSG_LOAD_DETAIL:
                loadNewsDetail(newsId);
                break;
            case MSG_LOAD_COMMENTS:
                loadComments();
                break;
        }
    }

    /**
     * A logged-out user is sent to login. Otherwise the tap is dropped while a request is in
     * flight or before the detail loads; getIsLike() == 0 adds a like, and any other value removes
     * it.
     */
    @OnClick(R.id.llParise)
    public void doParise() {
        if (!AppDataCache.getInstance().isLoggedIn()) {
            LoginHelper.navigateToLogin(this);
        } else if (!isRequesting && newsDetail != null) {
            if (newsDetail.getIsLike() == 0) {
                addPraise();
            } else {
                cancelPraise();
            }
        }
    }

    /**
     * The callback only turns the result into MSG_CANCEL_FAILED or MSG_UNLIKE_APPLIED, so state
     * and views change in onUiMessage. On success it also posts a ChannelChangeEvent with
     * "cancel", the news id and 1 on the default EventBus.
     */
    private void cancelPraise() {
        isRequesting = true;

        Hashtable<String, Object> args = new Hashtable<>();
        args.put("news_id", newsId);
        args.put("user_id", AppDataCache.getInstance().getUserId());

        HttpTask.post(ApiUrls.CANCELPRAISE, args, new HttpHandler<String>("", String.class) {

            @Override
            public void onResult(String result, ResponseError error) {

                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    Message msg = new Message();
                    msg.what = MSG_CANCEL_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(NewsOfMusicActivity.this, result, error);

                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_UNLIKE_APPLIED;
                    msg.obj = result;
                    sendUiMessage(msg);
                    EventBus.getDefault().post(new ChannelChangeEvent("cancel", newsId, 1));
                }
            }
        }, false, false, true);
    }

    /**
     * Mirror of cancelPraise: the result goes through MSG_PRAISE_FAILED or MSG_PRAISE_OK, and a
     * success posts ChannelChangeEvent with "add", the news id and 1.
     */
    private void addPraise() {
        isRequesting = true;

        Hashtable<String, Object> args = new Hashtable<>();
        args.put("news_id", newsId);
        args.put("user_id", AppDataCache.getInstance().getUserId());

        HttpTask.post(ApiUrls.FRESHNEWS_PARISE, args, new HttpHandler<String>("", String.class) {

            @Override
            public void onResult(String result, ResponseError error) {

                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    Message msg = new Message();
                    msg.what = MSG_PRAISE_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(NewsOfMusicActivity.this, result, error);

                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_PRAISE_OK;
                    msg.obj = result;
                    sendUiMessage(msg);
                    EventBus.getDefault().post(new ChannelChangeEvent("add", newsId, 1));
                }
            }
        }, false, false, true);
    }

    @OnClick(R.id.llComment)
    public void showInputBar() {
        if (!AppDataCache.getInstance().isLoggedIn()) {
            LoginHelper.navigateToLogin(this);
        } else {
            messageInput.setHint("");
            isReplying = false;
            rl_bottom.setVisibility(View.VISIBLE);
            llOperateBar.setVisibility(View.GONE);
        }
    }

    /**
     * Input that is empty after trimming only gives a toast. Otherwise the trimmed text is posted
     * with the user's id, nickname and portrait, plus the three reply keys when isReplying is set.
     */
    @OnClick(R.id.chat_send_message)
    public void sendComment() {
        hideSoftInput(NewsOfMusicActivity.this);
        if (StringUtils.isEmpty(messageInput.getText().toString().trim())) {
            showToast("请输入内容");
        } else {
            Hashtable<String, Object> args = new Hashtable<>();
            args.put("news_id", newsId);
            args.put("user_id", AppDataCache.getInstance().getUserId());
            args.put("nickname", AppDataCache.getInstance().getAppUser().getNickName());
            args.put("portrait", AppDataCache.getInstance().getAppUser().getPortrait());
            args.put("comment_content", messageInput.getText().toString().trim());

            if (isReplying) {
                args.put("comment_id", replyCommentId);
                args.put("target_user_id", replyUserId);
                args.put("target_nickname", replyNickname);
            }

            // The loading dialog is created on first use and reused after that; the result
            // callback dismisses it.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            mLoadingDialog.setMessage("评论发送中...");
            mLoadingDialog.show();
            HttpTask.post(ApiUrls.FRESHNEWS_COMMENT, args, new HttpHandler<String>("", String.class) {

                @Override
                public void onResult(String result, ResponseError error) {

                    // Whatever the outcome, the callback clears the input, dismisses the dialog,
                    // hides the keyboard and restores the operate bar before it reports success or
                    // failure.
                    messageInput.setText("");
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    hideSoftInput(NewsOfMusicActivity.this);
                    llOperateBar.setVisibility(View.VISIBLE);
                    rl_bottom.setVisibility(View.GONE);
                    if (ApiResponseUtils.isFailedResponse(result, error)) {
                        Message msg = new Message();
                        msg.what = MSG_COMMENT_FAILED;
                        msg.obj = ApiResponseUtils.getErrorMessage(NewsOfMusicActivity.this, result, error);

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

    @OnClick(R.id.chat_expression_btn)
    public void chooceEmoy() {
        mExpressbtn.setSelected(false);
        if (emojiGroups != null) {
            initEmojiPages();
            initEmojiIndicators();
            initEmojiPager();
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(this.facePanel.getWindowToken(), 0);
        if (facePanel.getVisibility() == View.VISIBLE) {
            emojiPanel.setVisibility(View.GONE);
            facePanel.setVisibility(View.GONE);
            messageInput.setVisibility(View.VISIBLE);
            mExpressbtn.setSelected(false);
        } else {
            emojiPanel.setVisibility(View.GONE);
            facePanel.setVisibility(View.VISIBLE);
            messageInput.setVisibility(View.VISIBLE);
            mExpressbtn.setSelected(true);
        }

    }


    /**
     * userId is added only for a logged-in user; the response is parsed in MSG_DETAIL_OK.
     */
    public void loadNewsDetail(String newsId) {

        Hashtable<String, Object> args = new Hashtable<>();
        args.put("id", newsId);
        if (AppDataCache.getInstance().isLoggedIn()) {
            args.put("userId", AppDataCache.getInstance().getUserId());
        }

        HttpTask.post(ApiUrls.NEWSINFO_DETAIL, args, new HttpHandler<String>("", String.class) {

            @Override
            public void onResult(String result, ResponseError error) {

                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    Message msg = new Message();
                    msg.what = MSG_DETAIL_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(NewsOfMusicActivity.this, result, error);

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

    /**
     * The page size of 10 must match the threshold in MSG_COMMENTS_OK, where a page of 10 means
     * more may follow.
     */
    public void loadComments() {

        Hashtable<String, Object> args = new Hashtable<>();
        args.put("news_id", newsId);
        args.put("pageNum", pageNum);
        args.put("pageSize", 10);

        HttpTask.post(ApiUrls.FRESHNEWS_DETAIL_COMMENTS_LIST, args, new HttpHandler<String>("", String.class) {

            @Override
            public void onResult(String result, ResponseError code) {

                if (ApiResponseUtils.isFailedResponse(result, code)) {
                    Message msg = new Message();
                    msg.what = MSG_COMMENTS_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(NewsOfMusicActivity.this, result, code);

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

    private static final String TAG = NewsOfMusicActivity.class.getSimpleName();

    /**
     * Runs on the UI thread. The FAILED cases log or toast. Only a failed detail changes a view: it
     * hides the progress view.
     */
    @Override
    protected void onUiMessage(Message msg) {

        switch (msg.what) {
            case MSG_DETAIL_FAILED:
                AppLogger.error(TAG, "获取新鲜事详情失败：" + msg.obj.toString());
                // The progress view gives way to the error, so the failure does not look like a
                // load still running.
                pregressView.setVisibility(View.GONE);
                showToast(msg.obj.toString());
                break;
            case MSG_DETAIL_OK:
                // Stops both refresh indicators and swaps the progress view for the content, even
                // when the response fails to parse.
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                pregressView.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                // The parser can return null; the fields are then left unfilled, but loading still
                // ends.
                newsDetail = ResponseParser.getInstance().parseLastNewsInfo(msg.obj.toString());

                if (newsDetail != null) {
                    titleView.setText(newsDetail.getParentChannelName());
                    ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_IMG_HOME + newsDetail.getNewsPic(),
                            headerImage);
                    titleText.setText(newsDetail.getTitle());
                    subTitleText.setText(newsDetail.getSubtitle());
                    String anotherPublishtime = newsDetail.getPublishtime();
                    // Keeps the first 10 characters, so a value shaped like yyyy-MM-dd HH:mm:ss
                    // shows as yyyy-MM-dd; a shorter value throws StringIndexOutOfBoundsException.
                    publishTimeText.setText(anotherPublishtime.substring(0, 10));
                    sourceText.setVisibility(View.GONE);
                    viewsText.setText(newsDetail.getReadTimes());

                    contentWebView.loadDataWithBaseURL(null, newsDetail.getContent(), "text/html", "utf-8", null);

                    String musicUrl = newsDetail.getSourceurl();
                    String source = newsDetail.getSource();
                    musicNameText.setText(newsDetail.getSubtitle());
                    // The sourceurl field is the audio address. MediaPlayer.create returns null
                    // when it cannot prepare the source, and taps on the cover then do nothing.
                    mediaPlayer = MediaPlayer.create(this, Uri.parse(musicUrl));
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                isPlaying = false;
                                musicStateIcon.setImageResource(R.drawable.music_znating);
                                musicAuthorText.setText(R.string.touch_begin);
                            }
                        });

                        // Resets the play state and label after an error. Returning false tells
                        // MediaPlayer the error was not handled, which makes it call the
                        // completion listener as well.
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                mediaPlayer.stop();
                                isPlaying = false;
                                musicStateIcon.setImageResource(R.drawable.music_znating);
                                musicAuthorText.setText(R.string.touch_begin);
                                showToast("播放失败,请稍后重试");
                                return false;
                            }
                        });
                    }


                    sourceUrlText.setVisibility(View.GONE);
                    if (!StringUtils.isBlank(source)) {
                        copyrightText.setText("本文来源于 " + newsDetail.getSource());
                    } else {
                        copyrightText.setVisibility(View.GONE);
                    }
                    // An empty liketimes counts as 0; "12" gives 12, and non-numeric text throws
                    // NumberFormatException.
                    likeCount = Integer.valueOf("".equals(newsDetail.getLiketimes()) ? "0" : newsDetail.getLiketimes());


                    tvLikeCount.setText(likeCount + "");
                    // 0 shows the unliked icon and 1 the liked icon; any other value leaves the
                    // icon as it was.
                    if (newsDetail.getIsLike() == 0) {
                        iconParise.setImageResource(R.drawable.icon_zan02);
                    } else if (newsDetail.getIsLike() == 1) {
                        iconParise.setImageResource(R.drawable.icon_zan);
                    }
                    // The same count, or "0" when empty, fills both views; MSG_COMMENT_OK later
                    // parses tvCommentCount back to a number.
                    tvCommentCount.setText("".equals(newsDetail.getCommenttimes()) ? "0" : newsDetail.getCommenttimes());
                    commentNumText.setText(String.format(getString(R.string.format_comment_count), "".equals(newsDetail.getCommenttimes()) ? "0" : newsDetail.getCommenttimes()));
                }
                commentAdapter.notifyDataSetChanged();
                break;
            case MSG_COMMENTS_FAILED:
                AppLogger.error(TAG, "获取评论列表失败：" + msg.obj.toString());
                break;
            case MSG_COMMENTS_OK:
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);

                // Page 1 replaces the list and later pages append to it, so a refresh does not
                // duplicate comments.
                if (pageNum == 1) {
                    comments.clear();
                }

                List<NewsComment> pageData = ResponseParser.getInstance().parseNewsComments(msg.obj.toString());

                if (pageData != null && pageData.size() > 0) {
                    // A full page suggests more may follow: 10 items enables load-more, and 7
                    // items disables it. An empty or unparsable page disables it too and leaves
                    // the list as it was.
                    hasMoreComments = pageData.size() >= 10;
                    mRefreshLayout.setCanLoad(hasMoreComments);
                    comments.addAll(pageData);
                    commentAdapter.notifyDataSetChanged();
                } else {
                    mRefreshLayout.setCanLoad(false);
                }
                if (comments.size() < 1) {
                    noCommentLayout.setVisibility(View.VISIBLE);
                } else {
                    noCommentLayout.setVisibility(View.GONE);
                }
                // After each successful load, including the reload after posting, the keyboard is
                // hidden and the operate bar replaces the input bar.
                hideSoftInput(NewsOfMusicActivity.this);
                llOperateBar.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.GONE);
                break;
            case MSG_PRAISE_FAILED:
                isRequesting = false;
                showToast("点赞失败");
                break;
            // The like state is updated locally instead of reloading. newsDetail is non-null here
            // because doParise checked it before sending.
            case MSG_PRAISE_OK:
                isRequesting = false;
                iconParise.setImageResource(R.drawable.icon_zan);
                newsDetail.setIsLike(1);
                likeCount++;
                tvLikeCount.setText(likeCount + "");
                break;
            case MSG_COMMENT_OK:
                // Takes the count from the shown text and adds one, so "4" becomes 5 in both count
                // views and in newsDetail. It then reloads page 1 so the new comment appears.
                pageNum = 1;
                int count = Integer.parseInt(tvCommentCount.getText().toString());
                commentNumText.setText(String.format(getString(R.string.format_comment_count), String.valueOf(count + 1)));
                tvCommentCount.setText(String.valueOf(count + 1));
                newsDetail.setCommenttimes(String.valueOf(count + 1));
                sendEmptyWorkerMessage(MSG_LOAD_COMMENTS);
                EventBus.getDefault().post(new ChannelChangeEvent("add", newsId, 3));
                break;
            case MSG_COMMENT_FAILED:
                showToast("评论发送失败");
                break;
            case MSG_CANCEL_FAILED:
                isRequesting = false;
                break;
            // Reverses MSG_PRAISE_OK: isLike goes to 0, the icon returns to unliked and the count
            // drops by one.
            case MSG_UNLIKE_APPLIED:
                isRequesting = false;
                newsDetail.setIsLike(0);
                iconParise.setImageResource(R.drawable.icon_zan02);
                likeCount--;
                tvLikeCount.setText(likeCount + "");
                break;
        }
    }

    /**
     * Position 0 is the header, so the comment index is position - 1; position 3 reads comment 2.
     * A tap closes an open input bar. Otherwise it opens the bar in reply mode, with the nickname
     * in the hint and the comment and user ids stored for sendComment.
     */
    AdapterView.OnItemClickListener commentItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // position 0 is the list header
            if (position == 0) {
                return;
            }

            NewsComment currentComment = commentAdapter.getCommentAt(position - 1);

            if (rl_bottom.getVisibility() == View.VISIBLE) {
                llOperateBar.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.GONE);
            } else {
                llOperateBar.setVisibility(View.GONE);
                rl_bottom.setVisibility(View.VISIBLE);
                messageInput.setHint("回复 " + currentComment.getNickname() + "：");
                isReplying = true;
                replyCommentId = currentComment.getCommentId();
                replyUserId = currentComment.getUserId();
                replyNickname = currentComment.getNickname();
            }

        }
    };

    /**
     * The fields persist across events and are reset on each touch down. A move counts only once
     * it passes touchSlop from the last accepted point. For example, lastY 500 and currentY 470
     * give deltaY -30, so the finger moved up and the bar hides, and lastY becomes 470.
     */
    View.OnTouchListener listViewTouchListener = new View.OnTouchListener() {

        float lastY = 0;
        float currentY = 0;
        int lastDelta = 0;
        int deltaY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    lastY = event.getY();
                    currentY = event.getY();
                    deltaY = 0;
                    lastDelta = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentY = event.getY();

                    if (Math.abs(currentY - lastY) > touchSlop) {

                        deltaY = (int) (currentY - lastY);

                        if (lastDelta != deltaY) {

                            if (deltaY < 0) {
                                hideOperateBar();
                            } else {
                                showOperateBar();
                            }
                        }
                        lastY = currentY;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    deltaY = 0;
                    lastDelta = 0;
                    break;
            }

            // Returning false leaves the event to the ListView for scrolling and clicks.
            return false;
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        // The toolbar's up button goes through onBackPressed, so the media player is released
        // there too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * Builds new lists on each call. With n emoji groups there are n + 2 pages, and the grid on
     * page p uses emojiAdapters.get(p - 1).
     */
    private void initEmojiPages() {

        emojiPageViews = new ArrayList<View>();
        emojiPageViews.clear();
        View nullView1 = new View(this);
        // 设置透明背景
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        emojiPageViews.add(nullView1);

        emojiAdapters = new ArrayList<>();
        emojiAdapters.clear();

        for (int i = 0; i < emojiGroups.size(); ++i) {

            GridView view = new GridView(this);
            FaceAdapter adapter = new FaceAdapter(this, emojiGroups.get(i));
            view.setAdapter(adapter);
            emojiAdapters.add(adapter);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter of the visible group resolves the tapped position. For the
                    // delete item: when the character before the cursor is "]", everything
                    // from the "[" before it up to the cursor is removed as one emoji code.
                    // Otherwise, one character before the cursor is removed. Nothing is removed
                    // when the cursor is at 0.
                    ItemInfo data = (ItemInfo) emojiAdapters.get(selectedPage).getItem(position);
                    if (data.getItemId() == R.drawable.face_del_icon) {
                        int selection = messageInput.getSelectionStart();
                        String text = messageInput.getText().toString();
                        if (selection > 0) {
                            String text2 = text.substring(selection - 1, selection);
                            if ("]".equals(text2)) {
                                // For example, with text "ab[smile]" and the cursor at 9, the
                                // character at 8 is "]", lastIndexOf("[", 8) is 2, and delete(2,
                                // 9) leaves "ab".
                                int k = text.lastIndexOf("[", selection - 1);
                                if (k >= 0) {
                                    messageInput.getText().delete(k, selection);
                                    return;
                                }
                            }
                            messageInput.getText().delete(selection - 1, selection);
                        }
                    }
                    // An item with a name is appended as a span from EmojiManager, so it shows as
                    // an image but stays code text in the input.
                    if (!TextUtils.isEmpty(data.getItemName())) {
                        SpannableString ss = EmojiManager.getInstance().buildIconText(NewsOfMusicActivity.this,
                                data.getItemId(), data.getItemName());
                        messageInput.append(ss);
                    }
                }
            });
            // Each group is laid out as a grid of 7 columns with a transparent background and
            // selector.
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            emojiPageViews.add(view);
        }
        View nullView2 = new View(this);
        // 设置透明背景
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        emojiPageViews.add(nullView2);
    }

    /**
     * Makes one dot per page, spacers included, so dot indexes match pager positions. The two
     * spacer dots are GONE, and dot 1, the first real page, starts highlighted.
     */
    private void initEmojiIndicators() {
        pageIndicators = new ArrayList<>();
        pageIndicators.clear();
        for (int i = 0; i < emojiPageViews.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(com.norvalia.ehome.app.R.drawable.d1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.width = 8;
            layoutParams.height = 8;
            if (i == 0 || i == emojiPageViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.d2);
            }
            pageIndicators.add(imageView);
        }
    }

    /**
     * Starts on position 1, the first real page, which is why selectedPage is 0. Old listeners are
     * cleared first, so the rebuild in chooceEmoy does not stack them.
     */
    private void initEmojiPager() {
        emojiPager.setAdapter(new ViewListPagerAdapter(emojiPageViews));
        emojiPager.setCurrentItem(1);
        selectedPage = 0;
        emojiPager.clearOnPageChangeListeners();
        emojiPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }


            @Override
            public void onPageSelected(int position) {
                // Swipe-back is enabled only when position is 0.
                mSwipeBackLayout.setSwipeBackEnable(position == 0);
                // the first and last pages are empty spacers
                selectedPage = position - 1;
                // Landing on a spacer bounces back. With 3 groups there are 5 pages, so landing on
                // 4 moves to 3 and landing on 0 moves to 1. setCurrentItem fires onPageSelected
                // again, which fixes selectedPage and the swipe-back flag for the real page.
                if (position == pageIndicators.size() - 1 || position == 0) {
                    if (position == 0) {
                        emojiPager.setCurrentItem(position + 1);
                        pageIndicators.get(1).setBackgroundResource(R.drawable.d2);
                    } else {
                        emojiPager.setCurrentItem(position - 1);
                        pageIndicators.get(position - 1).setBackgroundResource(R.drawable.d2);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });

    }

    /**
     * A success toast is shown for every platform except WEIXIN_FAVORITE. An error shows a toast
     * and logs the throwable's message when there is one, and a cancel does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (!platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(NewsOfMusicActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NewsOfMusicActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK, which needs it to finish share flows that return
        // to this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }

    /**
     * Releases the player if onBackPressed has not done so already; the null check covers both
     * orders.
     */
    @Override
    protected void onDestroy() {
        shareAction = null;
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Stops and releases playback before leaving, so the audio ends as soon as the user backs
        // out.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 12 is the request code used by the share button. Sharing goes ahead only when the first
        // result is granted; a denial does nothing.
        if (requestCode == 12) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareNews();
            }
        }
    }
}
