/*
 * Shows one news item as a web page (a video page for news type "3", otherwise an audio page) at
 * the head of a paged comment list, with like, comment, reply, share and an emoji panel for the
 * input. initViews builds the header WebView and the emoji pages, then initCommentsAndLoad sends
 * MSG_LOAD_DETAIL to onWorkerMessage. There loadDetail and loadComments post HTTP requests whose
 * callbacks wrap each result in a Message for onUiMessage. Once the detail arrives, onUiMessage
 * queues the comment load. The fields pageNum, hasMoreComments, praiseInProgress, likeCount and
 * the reply fields carry state between the click handlers, the request callbacks and onUiMessage.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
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
import android.webkit.WebView;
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
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ChannelChangeEvent;
import de.greenrobot.event.EventBus;
import com.norvalia.ehome.app.FaceAdapter;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.HttpHandler;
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
import com.norvalia.ehome.app.view.RefreshLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MyHtmlWebActivity extends BaseWorkerActivity {

    private static final String TAG = MyHtmlWebActivity.class.getSimpleName();

    // 异步处理
    private static final int MSG_LOAD_DETAIL        = 0;
    /**
     * Only MSG_LOAD_DETAIL and MSG_LOAD_COMMENTS are requests handled by onWorkerMessage. Every
     * code from here on is a result that a request callback sends to onUiMessage.
     */
    private static final int MSG_DETAIL_FAILED      = 1;
    private static final int MSG_DETAIL_LOADED      = 2;
    private static final int MSG_LOAD_COMMENTS      = 3;
    private static final int MSG_COMMENTS_FAILED    = 4;
    private static final int MSG_COMMENTS_LOADED    = 5;
    private static final int MSG_PRAISE_FAILED      = 6;
    private static final int MSG_PRAISE_OK          = 7;
    private static final int MSG_COMMENT_OK         = 8;
    private static final int MSG_COMMENT_FAILED     = 9;
    private static final int MSG_CANCEL_FAILED      = 10;
    private static final int MSG_CANCEL_OK          = 11;
    /**
     * Lives in the list header inflated in initViews, not in the bound layout, so it scrolls away
     * with the comments.
     */
    private WebView webView;
    /**
     * Read from the "news_id" intent extra. It is sent as the item id in every request.
     */
    private String newsId;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Stays null until MSG_DETAIL_LOADED parses a response. It is handed back to the caller in
     * onBackPressed with the like and comment counts updated locally.
     */
    private NewsArticle newsInfo;
    /**
     * Comment count label in the list header. It is kept in step with tvCommentCount in the bottom
     * bar.
     */
    TextView commentCountText;

    //下拉刷新
    @BindView(R.id.swipe_container)
    RefreshLayout  mRefreshLayout;
    @BindView(R.id.listview)
    ListView  mListView;
    NewsCommentEmoAdapter commentAdapter;
    List<NewsComment> commentList;
    /**
     * 1-based comment page to request. It is reset to 1 on refresh and after a sent comment,
     * raised by load-more, and rolled back when a page fails.
     */
    int  pageNum=1;
    private InputMethodManager inputMethodManager;
    @BindView(R.id.load_progress_bar)
    RelativeLayout  pregressView;

    /*评论列表*/
    @BindView(R.id.tvLikeCount)           TextView tvLikeCount;
    @BindView(R.id.tvCommentCount)        TextView tvCommentCount;
    @BindView(R.id.llOperateBar)          LinearLayout llOperateBar;
    @BindView(R.id.iconParise)            ImageView iconParise;
    @BindView(R.id.rl_bottom)             LinearLayout rl_bottom; //评论对话框
    @BindView(R.id.chat_input_et)           EditText messageInput;
    /**
     * Vertical distance in pixels a finger must move before touchListener treats it as a swipe.
     */
    int  touchSlop=20;
    /**
     * Last seen bottom edge of rl_bottom. A value of 0 means no layout pass has been seen yet, so
     * the first pass never hides the input bar.
     */
    int  lastBottom=0;

    /**
     * Set when the input bar is opened from a comment row. It makes sendComment add the reply
     * fields below, and showInputBar clears it.
     */
    boolean  replyMode=false;
    String  replyCommentId;
    String  replyTargetUserId;
    String  replyTargetNickname;
    /**
     * Set while a like or unlike request is running, so doParise ignores taps until a result
     * message clears it.
     */
    private boolean praiseInProgress=false;
    /**
     * Local like count shown in tvLikeCount. It is adjusted by one on each like or unlike result
     * instead of reloading the detail.
     */
    private int  likeCount=0;

    @BindView(R.id.chat_expression_btn)
    ImageButton mExpressbtn;

    private RelativeLayout faceChooseLayout; //选择表情面板
    private RelativeLayout emojiContainer;   //选择罗列表情

    @BindView(R.id.toolbar_right)
    TextView toolbar_right;

    /**
     * Animations that slide llOperateBar in and out. Each is checked before the other starts so
     * that they never run together.
     */
    AnimatorSet showBarAnimator;
    AnimatorSet hideBarAnimator;
    private ShareAction shareAction;

    // Emoji相关
    private List<List<ItemInfo>> emojiLists;
    /**
     * The pager's first and last pages are blank spacers around the emoji grids.
     */
    private ViewPager            emojiPager;
    private ArrayList<View>      emojiViews;
    private ArrayList<FaceAdapter> emojiAdapters;
    private ArrayList<ImageView> pageIndicators;
    /**
     * Index into emojiAdapters of the grid being shown. It equals the pager position minus 1
     * because of the leading blank page.
     */
    private int                  currentEmojiPage = 0;
    private LinearLayout noCommentLayout;

    /**
     * True when the last comment page returned a full page of 10, which permits another load-more.
     */
    private boolean hasMoreComments = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fresh_thing_detail;
    }

    @Override
    protected void initViews() {
        // The toolbar supplies a back arrow but no title. The title goes into titleView once the
        // detail loads.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The share button shows only its background drawable; the space keeps the text non-empty.
        toolbar_right.setText(" ");
        toolbar_right.setVisibility(View.VISIBLE);
        toolbar_right.setBackgroundResource(R.drawable.btn_title_share);

        newsId=(String)getIntent().getSerializableExtra("news_id");
        // Hides the input bar and shows the operate bar when rl_bottom's bottom edge moves down
        // between layout passes. For example, lastBottom 900 followed by bottom 1600 swaps the
        // bars, while any first pass (lastBottom 0) only records the value.
        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int bottom = rl_bottom.getBottom();
                if(lastBottom<bottom&&lastBottom!=0){
                    //装备开始收起软键盘
                    rl_bottom.setVisibility(View.GONE);
                    llOperateBar.setVisibility(View.VISIBLE);
                }
                lastBottom=bottom;
            }
        });

        // 刷新的内容区域配色
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        // The header holds the WebView, the comment count text and the no-comment view. It takes
        // list position 0, which itemClickListener skips.
        View headerView= LayoutInflater.from(this).inflate(R.layout.layout_bookmessage_web_head,null);
        webView= (WebView) headerView.findViewById(R.id.bookmessage_web);
        /*填充内容*/
        commentCountText=(TextView)headerView.findViewById(R.id.tvCommentNum);
        noCommentLayout=(LinearLayout)headerView.findViewById(R.id.nocomment_ll);
        mListView.addHeaderView(headerView);

        // Turns off the cache and turns on DOM storage and JavaScript for the web page.
        // onBackPressed relies on JavaScript to call the page's stopVideo and stopAudio.
        webView.getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE );
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);

        mListView.setOnTouchListener(touchListener);
        mListView.setOnItemClickListener(itemClickListener);

        // Refresh waits 1000 ms on the UI handler and then queues both loads another 1000 ms
        // later. pageNum returns to 1 so that the comment result replaces the list rather than
        // extending it.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mUiHandler.postDelayed(new Runnable() {
                    @Override public void run() {
                        pageNum=1;
                        sendEmptyWorkerMessageDelayed(MSG_LOAD_DETAIL,1000);
                        sendEmptyWorkerMessageDelayed(MSG_LOAD_COMMENTS,1000);
                    }
                }, 1000);
            }
        });
        // Load-more does nothing unless the last page was full. setLoading(true) is cleared again
        // at the start of onUiMessage when the page result arrives.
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

        // emojiLists is taken from the shared EmojiManager after loadEmojis. The pages are built
        // from it here and rebuilt each time the panel is toggled.
        EmojiManager.getInstance().loadEmojis(getApplication());
        if (emojiLists != null) {
            emojiLists.clear();
        }
        emojiLists = EmojiManager.getInstance().emojiLists;
        emojiPager = (ViewPager) findViewById(R.id.chat_vp_contains);
        faceChooseLayout = (RelativeLayout)findViewById(R.id.chat_ll_facechoose);
        emojiContainer = (RelativeLayout)findViewById(R.id.chat_ll_all);
        emojiLists = EmojiManager.getInstance().emojiLists;

        // The order matters: buildPageIndicators sizes itself from the emojiViews that
        // buildEmojiPages creates, and setupEmojiPager pages through those same views.
        buildEmojiPages();
        buildPageIndicators();
        setupEmojiPager();
        // Sharing needs the loaded detail. Type "3" shares the video page and type "4" the audio
        // page, each with the news picture. Any other type opens no share panel.
        toolbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(newsInfo!=null){
                    shareAction = new ShareAction(MyHtmlWebActivity.this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
                    if(newsInfo.getNewsType().equals("3")){
                        shareAction.withTitle(newsInfo.getTitle())
                                .withText("精彩视频分享")
                                .withMedia(new UMImage(MyHtmlWebActivity.this, ApiUrls.HTTP_URL_IMG_HOME+newsInfo.getNewsPic()))
                                .withTargetUrl(ApiUrls.NEWSINFO_VIDEO+newsInfo.getId())
                                .setCallback(shareListener).open();
                    }else if(newsInfo.getNewsType().equals("4")){
                        shareAction.withTitle(newsInfo.getTitle())
                                .withText("精彩音乐分享")
                                .withMedia(new UMImage(MyHtmlWebActivity.this, ApiUrls.HTTP_URL_IMG_HOME+newsInfo.getNewsPic()))
                                .withTargetUrl(ApiUrls.NEWSINFO_AUDIO+newsInfo.getId())
                                .setCallback(shareListener).open();
                    }
                }
            }
        });
        // Starts the first load only after the adapter, header and listeners are in place.
        initCommentsAndLoad();
    }
    /**
     * Creates the comment list and adapter on the first call only, so later calls just reload the
     * detail. Comments are requested only after the detail arrives.
     */
    public void  initCommentsAndLoad(){
        if (commentList == null) {
            commentList = new ArrayList<NewsComment>();
            commentAdapter = new NewsCommentEmoAdapter(this, commentList);
            mListView.setAdapter(commentAdapter);
        }
        sendEmptyWorkerMessage(MSG_LOAD_DETAIL);
    }

    /**
     * Dispatches the two request codes to their HTTP calls. The result codes never come here.
     */
    @Override protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_COMMENTS: {
                loadComments();
                break;
            }
            case MSG_LOAD_DETAIL: {
                loadDetail(newsId);
                break;
            }
        }
    }
    /**
     * Logged-out users go to login. Otherwise an isLike of "0" sends a like and any other value an
     * unlike, unless a request is already running.
     */
    @OnClick(R.id.llParise)
    public  void doParise(){
        if (!AppDataCache.getInstance().isLoggedIn()){
            LoginHelper.navigateToLogin(this);
        }else if(!praiseInProgress){
            if(newsInfo.getIsLike().equals("0")){
                praise();
            }else{
                cancelPraise();
            }
        }
    }
    /**
     * Rebuilds the emoji pages, hides the soft keyboard and then toggles the emoji panel. The
     * button's selected state follows the panel's visibility. The input itself stays visible
     * either way.
     */
    @OnClick(R.id.chat_expression_btn)
    public  void  chooceEmoy(){
        mExpressbtn.setSelected(false);
        if(emojiLists!=null){
            buildEmojiPages();
            buildPageIndicators();
            setupEmojiPager();
        }
        inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏键盘
        inputMethodManager.hideSoftInputFromWindow(faceChooseLayout.getWindowToken(), 0);

        if(faceChooseLayout.getVisibility()==View.VISIBLE){
            emojiContainer.setVisibility(View.GONE);
            faceChooseLayout.setVisibility(View.GONE);
            messageInput.setVisibility(View.VISIBLE);
            mExpressbtn.setSelected(false);
        }else{
            emojiContainer.setVisibility(View.GONE);
            faceChooseLayout.setVisibility(View.VISIBLE);
            messageInput.setVisibility(View.VISIBLE);
            mExpressbtn.setSelected(true);
        }
    }
    /**
     * Sends the unlike request and reports the result to onUiMessage. On success it also posts a
     * "cancel" ChannelChangeEvent for this news id on the default EventBus, so other subscribers
     * can adjust their counts.
     */
    private void cancelPraise() {
        praiseInProgress=true;
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("news_id",newsId);
        params.put("user_id", AppDataCache.getInstance().getUserId());
        HttpTask.post(ApiUrls.CANCELPRAISE, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String response, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(response, error)) {
                    Message msg = new Message();
                    msg.what = MSG_CANCEL_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(MyHtmlWebActivity.this, response, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_CANCEL_OK;
                    msg.obj = response;
                    sendUiMessage(msg);
                    EventBus.getDefault().post(new ChannelChangeEvent("cancel", newsId, 1));
                }
            }
        }, false, false, true);
    }
    /**
     * Counterpart of cancelPraise. On success it posts an "add" ChannelChangeEvent for this news
     * id.
     */
    private void praise(){
        praiseInProgress=true;
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("news_id",newsId);
        params.put("user_id", AppDataCache.getInstance().getUserId());
        HttpTask.post(ApiUrls.FRESHNEWS_PARISE, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String response, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(response, error)) {
                    Message msg = new Message();
                    msg.what = MSG_PRAISE_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(MyHtmlWebActivity.this, response, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_PRAISE_OK;
                    msg.obj = response;
                    sendUiMessage(msg);
                    EventBus.getDefault().post(new ChannelChangeEvent("add", newsId, 1));
                }
            }
        }, false, false, true);
    }
    /**
     * Opens a plain comment: it clears the reply hint and replyMode so the next send carries no
     * reply fields.
     */
    @OnClick(R.id.llComment)
    public  void  showInputBar(){
        if (!AppDataCache.getInstance().isLoggedIn()) {
            LoginHelper.navigateToLogin(this);
        }else{
            messageInput.setHint("");
            replyMode=false;
            rl_bottom.setVisibility(View.VISIBLE);
            llOperateBar.setVisibility(View.GONE);
        }
    }
    /**
     * Sends the trimmed input text with the user's id, nickname and portrait, adding the target
     * comment and user when replyMode is set. The loading dialog is created on first use and
     * reused after that.
     */
    @OnClick(R.id.chat_send_message)
    public void sendComment(){
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("news_id", newsId);
        params.put("user_id", AppDataCache.getInstance().getUserId());
        params.put("nickname", AppDataCache.getInstance().getAppUser().getNickName());
        params.put("portrait", AppDataCache.getInstance().getAppUser().getPortrait());
        params.put("comment_content", messageInput.getText().toString().trim());
        if(replyMode){
            params.put("comment_id", replyCommentId);
            params.put("target_user_id", replyTargetUserId);
            params.put("target_nickname", replyTargetNickname);
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage("发送评论中...");
        mLoadingDialog.show();
        HttpTask.post(ApiUrls.FRESHNEWS_COMMENT, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String response, ResponseError error) {
                // On success and failure alike, the input is cleared, the dialog dismissed, the
                // keyboard hidden and the operate bar restored before the result is posted.
                messageInput.setText("");
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                hideSoftInput(MyHtmlWebActivity.this);
                llOperateBar.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.GONE);
                if (ApiResponseUtils.isFailedResponse(response, error)) {
                    Message msg = new Message();
                    msg.what = MSG_COMMENT_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(MyHtmlWebActivity.this, response, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_COMMENT_OK;
                    msg.obj = response;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }
    /**
     * userId is sent only when logged in, so the returned isLike can reflect the current user.
     */
    public void loadDetail(String newsId) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("id", newsId);
        if (AppDataCache.getInstance().isLoggedIn()) {
            params.put("userId", AppDataCache.getInstance().getUserId());
        }

        HttpTask.post(ApiUrls.NEWSINFO_DETAIL, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String response, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(response, error)) {
                    Message msg = new Message();
                    msg.what = MSG_DETAIL_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(MyHtmlWebActivity.this, response, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_DETAIL_LOADED;
                    msg.obj = response;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }
    /**
     * Requests pages of 10. This matches the threshold that MSG_COMMENTS_LOADED uses to decide
     * whether more pages exist.
     */
    public void loadComments() {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("news_id", newsId);
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        HttpTask.post(ApiUrls.FRESHNEWS_DETAIL_COMMENTS_LIST, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String response, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(response, error)) {
                    Message msg = new Message();
                    msg.what = MSG_COMMENTS_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(MyHtmlWebActivity.this, response, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_COMMENTS_LOADED;
                    msg.obj = response;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    @Override
    protected void onUiMessage(Message msg) {
        // Every result message stops both the refresh and the load-more indicators, whichever one
        // started the request.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
        switch (msg.what) {
            case MSG_DETAIL_FAILED: {
                AppLogger.error(TAG, "获取新鲜事详情失败：" + msg.obj.toString());
                // The progress view gives way to the error, so the failure does not look like a
                // load still running.
                pregressView.setVisibility(View.GONE);
                showToast(msg.obj.toString());
                break;
            }
            // Chooses the video page for type "3" and the audio page for every other type, then
            // queues the comment load. Empty count strings are shown as "0".
            case MSG_DETAIL_LOADED:{
                pregressView.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                newsInfo=ResponseParser.getInstance().parseLastNewsArticle(msg.obj.toString());
                if(newsInfo!=null){
                    titleView.setText(newsInfo.getParentChannelName());
                    if(newsInfo.getNewsType().equals("3")){
                        webView.loadUrl(ApiUrls.NEWSINFO_VIDEO+newsInfo.getId());
                    }else{
                        webView.loadUrl(ApiUrls.NEWSINFO_AUDIO+newsInfo.getId());
                    }
                    sendEmptyWorkerMessage(MSG_LOAD_COMMENTS);
                    // An empty likeTimes is treated as 0. For example, "" gives 0 and "12" gives
                    // 12.
                    likeCount=Integer.valueOf("".equals(newsInfo.getLikeTimes()) ? "0" :newsInfo.getLikeTimes());
                    tvLikeCount.setText(likeCount+"");
                    if(newsInfo.getIsLike().equals("0")){
                        iconParise.setImageResource(R.drawable.icon_zan02);
                    }else if(newsInfo.getIsLike().equals("1")){
                        iconParise.setImageResource(R.drawable.icon_zan);
                    }
                    tvCommentCount.setText("".equals(newsInfo.getCommentTimes()) ? "0" : newsInfo.getCommentTimes());
                    commentCountText.setText(String.format(getString(R.string.format_comment_count),"".equals(newsInfo.getCommentTimes()) ? "0" :newsInfo.getCommentTimes()));
                }

                commentAdapter.notifyDataSetChanged();
                break;
            }
            case MSG_COMMENTS_FAILED:{
                AppLogger.error(TAG, "获取评论列表失败：" + msg.obj.toString());
                // Rolls back the page raised by load-more so that the next attempt asks for the
                // same page again. For example, pageNum goes 2 to 3 on load-more and back to 2
                // when page 3 fails.
                if (pageNum > 1) {
                    pageNum--;
                }
                break;
            }
            case MSG_COMMENTS_LOADED:{
                // Page 1 replaces the list. A page of 10 allows another load, while a page of 7
                // stops load-more. An empty page also stops it and leaves the list unchanged.
                if (pageNum == 1) {
                    commentList.clear();
                }
                List<NewsComment> list = ResponseParser.getInstance().parseNewsComments(msg.obj.toString());
                if (list != null && list.size() > 0) {
                    hasMoreComments = list.size() >= 10;
                    mRefreshLayout.setCanLoad(hasMoreComments);
                    commentList.addAll(list);
                    commentAdapter.notifyDataSetChanged();
                } else {
                    mRefreshLayout.setCanLoad(false);
                }
                // The header's no-comment view shows only while the list is empty.
                if(commentList.size()<1){
                    noCommentLayout.setVisibility(View.VISIBLE);
                }else{
                    noCommentLayout.setVisibility(View.GONE);
                }
                hideSoftInput(this);
                llOperateBar.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.GONE);
                break;
            }
            case MSG_PRAISE_FAILED:{
                praiseInProgress=false;
                showToast("点赞失败");
                break;
            }
            // Updates the icon, isLike and the count locally. For example, 5 likes become 6
            // without reloading the detail.
            case MSG_PRAISE_OK:{
                praiseInProgress=false;
                iconParise.setImageResource(R.drawable.icon_zan);
                newsInfo.setIsLike("1");
                likeCount=likeCount+1;
                newsInfo.setLikeTimes(String.valueOf(likeCount));
                tvLikeCount.setText(likeCount+"");
                break;
            }
            case MSG_COMMENT_OK:{
                pageNum=1;
                // The new count is derived from the text already shown. For example, "4" becomes 5
                // in both labels and in newsInfo. Page 1 is then reloaded so that the new comment
                // appears.
                int commentCount=Integer.parseInt(tvCommentCount.getText().toString());
                commentCountText.setText(String.format(getString(R.string.format_comment_count),String.valueOf(commentCount+1)));
                tvCommentCount.setText(String.valueOf(commentCount+1));
                newsInfo.setCommentTimes(String.valueOf(commentCount+1));
                sendEmptyWorkerMessage(MSG_LOAD_COMMENTS);
                break;
            }
            case MSG_COMMENT_FAILED:{
                showToast("评论发送失败");
                break;
            }
            // Mirrors MSG_PRAISE_OK: isLike goes back to "0" and the count drops by one, so 6
            // becomes 5.
            case MSG_CANCEL_OK:{
                praiseInProgress=false;
                newsInfo.setIsLike("0");
                iconParise.setImageResource(R.drawable.icon_zan02);
                likeCount=likeCount-1;
                newsInfo.setLikeTimes(String.valueOf(likeCount));
                tvLikeCount.setText(likeCount+"");
                break;
            }
            case MSG_CANCEL_FAILED:{
                praiseInProgress=false;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows or hides the operate bar by swipe direction and returns false, so the list still
     * receives every event and scrolls. downY moves to each accepted point, so each step is
     * measured from the previous one, not from the first touch.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        float downY=0;
        float lastY=0;
        int prevDelta=0;
        int delta=0;
        @Override public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY=event.getY();
                    lastY=event.getY();
                    delta=0;
                    prevDelta=0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float tY=event.getY();
                    // For example, downY 500 and a move to 470 give a distance of 30 > 20 and a
                    // delta of -30, so the bar hides and downY becomes 470.
                    if(Math.abs(tY-downY)>touchSlop){
                        lastY=tY;
                        delta=(int)(lastY-downY);
                        if(prevDelta!=delta){
                            if(delta<0){
                                //向上滑动,隐藏评论操作栏
                                hideOperateBar();
                            }else{
                                showOperateBar();
                            }
                        }
                        downY=lastY;
                    }

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    delta=0;
                    prevDelta=0;
                    break;
            }

            return false;
        }
    };

    /**
     * 显示评论操作栏
     */
    private void showOperateBar() {
        // Cancels a running hide and then slides the bar from its current offset back to 0 over
        // 300 ms. A show that is already running is left alone.
        if(hideBarAnimator!=null&&hideBarAnimator.isRunning()){
            hideBarAnimator.cancel();
        }
        if(showBarAnimator==null||!showBarAnimator.isRunning()){
            showBarAnimator=new AnimatorSet();
            ObjectAnimator animator=ObjectAnimator.ofFloat(llOperateBar, "translationY", llOperateBar.getTranslationY(), 0);
            ArrayList<Animator> animators=new ArrayList<Animator>();
            animators.add(animator);
            showBarAnimator.setDuration(300).playTogether(animators);
            showBarAnimator.start();
        }

    }

    /**
     * 隐藏评论操作栏
     */
    private void hideOperateBar() {
        // Cancels a running show and then slides the bar down by its own height, out of view, over
        // 300 ms.
        if(showBarAnimator!=null&&showBarAnimator.isRunning()){
            showBarAnimator.cancel();
        }
        if(hideBarAnimator==null||!hideBarAnimator.isRunning()){
            hideBarAnimator=new AnimatorSet();
            ObjectAnimator animator=ObjectAnimator.ofFloat(llOperateBar, "translationY", llOperateBar.getTranslationY(), llOperateBar.getHeight());
            ArrayList<Animator> animators=new ArrayList<Animator>();
            animators.add(animator);
            hideBarAnimator.setDuration(300).playTogether(animators);
            hideBarAnimator.start();
        }

    }

    /**
     * Position 0 is the web header, so comment i sits at adapter index i-1. A tap closes an open
     * input bar. Otherwise it opens the bar as a reply to that comment.
     */
    AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if(i!=0){
                NewsComment comment=commentAdapter.getCommentAt(i-1);
                if(rl_bottom.getVisibility()==View.VISIBLE){
                    llOperateBar.setVisibility(View.VISIBLE);
                    rl_bottom.setVisibility(View.GONE);
                }else{
                    llOperateBar.setVisibility(View.GONE);
                    rl_bottom.setVisibility(View.VISIBLE);
                    messageInput.setHint("回复 " + comment.getNickname() + "：");
                    replyMode=true;
                    replyCommentId=comment.getCommentId();
                    replyTargetUserId=comment.getUserId();
                    replyTargetNickname=comment.getNickname();

                }
            }

        }
    };

    /**
     * The toolbar back arrow goes through onBackPressed, so it returns the same result as the
     * device back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled=true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }else{
            handled=super.onOptionsItemSelected(item);
        }
        return handled;
    }
    /**
     * Calls the page's stopVideo and stopAudio scripts so playback stops. It then returns newsInfo
     * as the "freshnews" extra with RESULT_OK so that the caller can pick up the changed counts.
     */
    @Override
    public void onBackPressed() {
        webView.loadUrl("javascript:stopVideo()");
        webView.loadUrl("javascript:stopAudio()");
        Intent intent = new Intent(this,MainHomePageFragment.class);
        intent.putExtra("freshnews",newsInfo);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
    /**
     * Builds one seven-column GridView per emoji list between two blank pages. For example, 3
     * lists give 5 pages, with grids at positions 1 to 3 and blanks at 0 and 4.
     */
    private void buildEmojiPages() {
        // 前后各预留一个空界面
        int emojiCount = emojiLists.size();
        emojiViews = new ArrayList<View>();
        emojiViews.clear();
        View view = new View(this);
        view.setBackgroundColor(Color.TRANSPARENT);
        emojiViews.add(view);

        // 表情
        emojiAdapters = new ArrayList<FaceAdapter>();
        emojiAdapters.clear();
        for (int i = 0; i < emojiCount; i++) {
            GridView grid = new GridView(this);
            FaceAdapter listAdapter = new FaceAdapter(this, emojiLists.get(i));
            grid.setAdapter(listAdapter);
            emojiAdapters.add(listAdapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is looked up through the adapter at currentEmojiPage, which
                    // setupEmojiPager keeps at the pager position minus 1.
                    ItemInfo itemInfo = (ItemInfo) emojiAdapters.get(currentEmojiPage).getItem(position);
                    // The delete icon removes text before the cursor instead of inserting an
                    // emoji.
                    if (itemInfo.getItemId() == R.drawable.face_del_icon) {
                        int selection = messageInput.getSelectionStart();
                        String text = messageInput.getText().toString();
                        // text2 is the character before the cursor. The tag branch is taken only
                        // when it is "]" and a "[" precedes it, and it then deletes back to that
                        // "[". Otherwise one character is deleted.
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
                            messageInput.getText().delete(selection - 1, selection);
                        }
                    }

                    // Items with a name are appended as an icon span at the end of the text, not
                    // at the cursor.
                    if (!TextUtils.isEmpty(itemInfo.getItemName())) {
                        SpannableString spannableString = EmojiManager.getInstance().buildIconText(MyHtmlWebActivity.this, itemInfo.getItemId(),
                                itemInfo.getItemName());
                        messageInput.append(spannableString);
                    }
                }
            });

            grid.setNumColumns(7);
            grid.setBackgroundColor(Color.TRANSPARENT);
            grid.setHorizontalSpacing(1);
            grid.setVerticalSpacing(1);
            grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            grid.setCacheColorHint(0);
            grid.setPadding(5, 0, 5, 0);
            grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            grid.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            grid.setGravity(Gravity.CENTER);
            emojiViews.add(grid);
        }

        // 后面添加一个空白界面
        view = new View(this);
        view.setBackgroundColor(Color.TRANSPARENT);
        emojiViews.add(view);

    }

    /**
     * Creates one indicator per page, including the blanks, and hides the two blank ones. Page 1,
     * the first grid, starts with the d2 background and the rest with d1.
     */
    private void buildPageIndicators() {
        pageIndicators = new ArrayList<ImageView>();
        pageIndicators.clear();
        for (int i = 0; i < emojiViews.size(); i++) {
            ImageView pageIndicator = new ImageView(this);
            pageIndicator.setBackgroundResource(R.drawable.d1);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.width = 8;
            layoutParams.height = 8;

            if (i == 0 || i == emojiViews.size() - 1) {
                pageIndicator.setVisibility(View.GONE);
            }
            if (i == 1) {
                pageIndicator.setBackgroundResource(R.drawable.d2);
            }

            pageIndicators.add(pageIndicator);
        }

    }

    /**
     * Starts on page 1, the first grid, with currentEmojiPage 0. Old listeners are cleared first
     * because this runs again each time the emoji panel is toggled.
     */
    private void setupEmojiPager() {
        ViewListPagerAdapter mViewPagerAdapter = new ViewListPagerAdapter(emojiViews);
        emojiPager.setAdapter(mViewPagerAdapter);
        emojiPager.setCurrentItem(1);
        currentEmojiPage = 0;

        emojiPager.clearOnPageChangeListeners();
        emojiPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipe-back is enabled only while the pager is on the leading blank page.
                mSwipeBackLayout.setSwipeBackEnable(position == 0);
                currentEmojiPage = position - 1;
                // A blank edge page bounces back to its neighbouring grid. For example, with 5
                // pages, position 0 returns to 1 and position 4 to 3, and that grid's indicator
                // gets the d2 background.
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
        });
    }

    /**
     * Shows a success toast for every platform except WEIXIN_FAVORITE, and a failure toast with
     * the error logged. Cancelling does nothing.
     */
    private UMShareListener shareListener=new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                //分享成功的时候
                Log.d("plat","platform"+platform);
                if(!platform.name().equals("WEIXIN_FAVORITE")){
                    Toast.makeText(MyHtmlWebActivity.this," 分享成功啦",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                //分享失败的时候
                Toast.makeText(MyHtmlWebActivity.this," 分享失败啦",Toast.LENGTH_SHORT).show();
                if(t!=null){
                    Log.d("throw","throw:"+t.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                //分享取消的时候
            }
        };



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the activity result to the share API, whose results arrive through
        // shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result","onActivityResult");
    }

    @Override
    protected void onDestroy() {
        // Drops the share panel reference before the activity is destroyed.
        this.shareAction = null;
        super.onDestroy();
    }

}
