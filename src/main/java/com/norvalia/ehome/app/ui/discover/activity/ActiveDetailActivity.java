/*
 * Displays one event's detail page. initViews reads the activeId extra, configures the header
 * image, web view and scroll effects, then starts two POST requests: one for the detail and one
 * for recommended events. Each HTTP callback packs its outcome into a Message with a MSG_ code,
 * passes it to sendUiMessage, and onUiMessage applies it to the views. The detail result fills
 * activeInfo and the fields that the click handlers read later (phone, publisherAppUserId,
 * isOwner, the map and image fields), so those handlers depend on the detail having loaded. The
 * operate button's current text decides what a click does: log in, show a notice, open the ticket
 * or registration screen, or fetch the join form and open the join screen for a result.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norvalia.ehome.app.ActivityBanner;
import com.norvalia.ehome.app.ActivityDetail2;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.DebouncedClickListener;
import de.greenrobot.event.EventBus;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ActiveJoinRecord;
import com.google.gson.Gson;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecommendAdapter;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.google.gson.reflect.TypeToken;
import com.norvalia.ehome.app.ui.base.BaseWorkerMaterialActivity;
import com.norvalia.ehome.app.ui.home.activity.PicsPreviewRichTextActivity;
import com.norvalia.ehome.app.ui.me.active.activity.ActSignActivity;
import com.norvalia.ehome.app.ui.me.active.activity.ApplyInfoActivity;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.UrlUtils;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.view.IListView;
import com.norvalia.ehome.app.view.NoScrollWebView;
import com.norvalia.ehome.app.view.RoundImageView;
import com.norvalia.ehome.app.view.SpringScrollView;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The JavaScript-enabled lint warning is suppressed because initViews and onPageFinished both
 * enable JavaScript in the detail web view. The injected image-click script needs it.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ActiveDetailActivity extends BaseWorkerMaterialActivity {
    private static final String TAG = ActiveDetailActivity.class.getSimpleName();

    /**
     * Codes 1 to 8 tell onUiMessage which result a Message carries. REQUEST_JOIN continues the
     * same numbering but is the request code for the join screen, checked in onActivityResult.
     */
    private static final int MSG_ACTIVE_INFO = 1;
    private static final int MSG_LOADING_ERROR = 2;
    private static final int MSG_COLLECT_FAILED = 3;
    private static final int MSG_COLLECT_DONE = 4;
    private static final int MSG_RECO_FAILED = 5;
    private static final int MSG_RECO_LIST = 6;
    private static final int MSG_FORM_FAILED = 7;
    private static final int MSG_FORM_OK = 8;
    private static final int REQUEST_JOIN = 9;
    // 收藏操作类型：1：新增收藏 2：取消收藏
    private int collectType = -1;
    /**
     * This field is assigned in initViews. showActiveInfo uses it, so it must be set before any
     * detail result arrives.
     */
    private ImageLoader imageLoader;

    @BindView(R.id.nested_sv)
    SpringScrollView springScrollView;
    @BindView(R.id.flHeadBg)
    FrameLayout flHeadBg;
    @BindView(R.id.ivHeadBg)
    ImageView ivHeadBg;
    @BindView(R.id.tvActiveName)
    TextView tvActiveName;
    @BindView(R.id.ivActiveStatus)
    ImageView ivActiveStatus;
    @BindView(R.id.tvBalancePlaces)
    TextView tvBalancePlaces;
    @BindView(R.id.tvActiveTime)
    TextView tvActiveTime;
    @BindView(R.id.tvActiveAddress)
    TextView tvActiveAddress;
    @BindView(R.id.ivOffical)
    ImageView ivOffical;
    @BindView(R.id.tvCommentCount)
    TextView tvCommentCount;
    @BindView(R.id.tvInterestedCount)
    TextView tvInterestedCount;
    @BindView(R.id.rlInterestPart)
    RelativeLayout rlInterestPart;
    @BindView(R.id.ivCollected)
    ImageView ivCollected;
    @BindView(R.id.ivPubHeadImg)
    RoundImageView ivPubHeadImg;
    @BindView(R.id.tvPubName)
    TextView tvPubName;
    @BindView(R.id.noscroll_webview)
    NoScrollWebView noscroll_webview;
    @BindView(R.id.llguide)
    LinearLayout llguide;
    @BindView(R.id.llGuideList)
    LinearLayout llGuideList;
    @BindView(R.id.ivScrollToTop)
    ImageView ivScrollToTop;
    /**
     * scrollTo jumps without animation. The scroll listener then sees a small scrollY and restores
     * the header state.
     */
    @OnClick(R.id.ivScrollToTop)
    public void smoothScrollToTop() {
        springScrollView.scrollTo(0, 0);
    }
    @BindView(R.id.topbar)
    RelativeLayout topbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.btnOperate)
    TextView btnOperate;
    @BindView(R.id.tl_loading)
    TipsLayout mTiploading;
    @BindView(R.id.statusView)
    View statusView;

    /**
     * Filled with recommended events in the MSG_RECO_LIST case.
     */
    @BindView(R.id.noscroll_listview)
    IListView listview;   //热门推荐
    /**
     * Hidden when the recommendation list comes back null or empty.
     */
    @BindView(R.id.llreco)
    LinearLayout llreco;

    //推荐活动
    private void loadRecoList() {
        // Only the event id is sent. On success the raw JSON string is passed on unchanged and
        // parsed later in onUiMessage. A failure is posted as MSG_RECO_FAILED, which onUiMessage
        // has no case for, so the section stays as it is.
        Hashtable<String, Object> httpParams = new Hashtable<>();
        httpParams.put("id", activeId);
        HttpTask.post(ApiUrls.GET_RECO_ACTIVES, httpParams, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String json, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(json, error)) {
                    Message msg = new Message();
                    msg.what = MSG_RECO_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(ActiveDetailActivity.this, json, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = json;
                    msg.what = MSG_RECO_LIST;
                    sendUiMessage(msg);
                }
            }
        },false,false,true);
    }
    /**
     * The user id is added only when logged in. A guest's request carries the event id alone.
     */
    private void loadDetail() {
        Hashtable<String, Object> httpParams = new Hashtable<>();
        httpParams.put("id", activeId);
        if (AppDataCache.getInstance().isLoggedIn()){
            httpParams.put("appUserId", AppDataCache.getInstance().getUserId());
        }
        HttpTask.post(ApiUrls.GET_ACTIVE_DETAIL_INFO, httpParams, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String json, ResponseError error) {
                // The error text is attached, but the MSG_LOADING_ERROR case ignores it and only
                // switches the tips layout to its state 2.
                if (ApiResponseUtils.isFailedResponseStrict(json, error)) {
                    Message msg = new Message();
                    msg.what = MSG_LOADING_ERROR;
                    msg.obj = ApiResponseUtils.getErrorMessage(ActiveDetailActivity.this, json, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = json;
                    msg.what = MSG_ACTIVE_INFO;
                    sendUiMessage(msg);
                }
            }
        },false,false,true);
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_ACTIVE_INFO: {
                // The fields copied here are the ones that pubinfo and call read later.
                // showActiveInfo then copies the map and image fields.
                activeInfo = ResponseParser.getInstance().parseActivityDetail2(msg.obj.toString());
                publisherAppUserId = activeInfo.getCreateUser();
                isOwner = activeInfo.getIsOfficial();
                phone = activeInfo.getPhone();
                showActiveInfo(activeInfo);
                break;
            }
            case MSG_COLLECT_FAILED: {
                // collectType is set by toggleCollect before its request, so this tells which
                // operation failed. With the initial -1, neither branch runs and no toast is
                // shown.
                if (collectType == 2) {
                    showToast("取消收藏失败");
                } else if (collectType == 1) {
                    showToast("收藏失败");
                }
                break;
            }

            case MSG_LOADING_ERROR: {
                // Tapping the tips layout in this state runs its listener from initViews, which
                // reloads both requests.
                mTiploading.setTipsState(2);
                break;
            }
            case MSG_COLLECT_DONE: {
                // Updating isCollect locally keeps it in step with the server. The next
                // toggleCollect then computes the opposite type, for example 1 here leads to 2
                // next time. The updated activeInfo is then posted on the EventBus default bus.
                if (collectType == 2) {
                    showToast("已取消收藏");
                    activeInfo.setIsCollect("0");
                    ivCollected.setImageResource(R.drawable.ico_active_star);
                } else if (collectType == 1) {
                    showToast("收藏成功");
                    activeInfo.setIsCollect("1");
                    ivCollected.setImageResource(R.drawable.ico_active_collected);
                }
                EventBus.getDefault().post(activeInfo);
                break;
            }
             //推荐活动
            case MSG_RECO_LIST: {
                List<ActivityBanner> discs = ResponseParser.getInstance().parseActivityBanners(msg.obj.toString());
                // Returning here instead of breaking has the same effect, because nothing follows
                // the switch.
                if (discs==null||discs.size()==0){
                    llreco.setVisibility(View.GONE);
                    return;
                }
                final RecommendAdapter adapter=new RecommendAdapter(this);
                adapter.setItems(discs);
                listview.setAdapter(adapter);
                // A tapped item starts another instance of this same activity with that item's id,
                // stacked on top of the current one.
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ActivityBanner banner = adapter.getEntry(position);
                        Intent intent = new Intent(ActiveDetailActivity.this, ActiveDetailActivity.class);
                        intent.putExtra("activeId", banner.getId());
                        startActivity(intent);
                    }
                });
                break;
            }
            case MSG_FORM_FAILED:{
                // Re-enables the button that btnOperate disabled before the form request.
                btnOperate.setClickable(true);
                showToast(msg.obj.toString());
                break;
            }
            case MSG_FORM_OK:{
                String jsonRes = msg.obj.toString();


                // If the response is blank, neither branch runs and btnOperate stays unclickable.
                if (!StringUtils.isBlank(jsonRes)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(jsonRes);
                        // "data" must be a JSON array of strings. Gson turns it into an
                        // ArrayList<String>, which is Serializable and can travel as the "forms"
                        // extra.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Gson converter=new Gson();
                        ArrayList<String> joinKeysList=(ArrayList<String>)converter.fromJson(jsonArray.toString(),new TypeToken<ArrayList<String>>(){}.getType());

                        Intent intent =new Intent(this,JoinWefareActivity.class);
                        intent.putExtra("forms",joinKeysList);
                        intent.putExtra("type",1);
                        intent.putExtra("id",activeId);
                        intent.putExtra("name",activeInfo.getActiveName());
                        intent.putExtra("bannerUrl",activeInfo.getBannerUrl());
                        intent.putExtra("details",activeInfo.getActiveDetails());
                        intent.putExtra("applyAudit",activeInfo.getApplyAudit());
                        // Started for a result. When the join screen returns RESULT_OK,
                        // onActivityResult finishes this page.
                        startActivityForResult(intent,REQUEST_JOIN);
                        btnOperate.setClickable(true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        btnOperate.setClickable(true);
                        showToast("获取报名表单失败");
                    }


                }
                break;
            }
        }
    }


    /**
     * The map, image and content fields below are set from activeInfo in showActiveInfo, and click
     * handlers read them afterwards.
     */
    private String phone;
    /**
     * Copied from getIsOnlineActive. checkMap opens the map only when the value is "1".
     */
    private String mapEnabled;//是否展示地图
    private String longitude; // 经度
    private String latitude; // 纬度
    private String activeAddress;
    private String detailAddress;
    private String publisherAppUserId; // 发布者的用户id
    private String isOwner;
    private String headImageUrl;
    private String htmlContent;
    private ArrayList<String> imageUrls;
    /**
     * Records which header state the scroll listener last applied, so each set of animations runs
     * once per threshold crossing instead of on every scroll event.
     */
    private boolean isHeadVisible = true;
    private String activeId; // 当前活动id
    private String activeName; // 当前活动名
    private ActivityDetail2 activeInfo; // 当前活动

    @Override
    protected int getLayoutId() {
        return R.layout.activity_active_detail;
    }

    /**
     * Hides the loading tips and wires up image clicks once the detail HTML has loaded. The other
     * overrides only call super.
     */
    private class ImageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * JavaScript is enabled again before injecting. imageUrls is rebuilt from htmlContent
         * here, so openImage has the list before any injected handler can fire.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            mTiploading.hideTips();
            imageUrls = CommonUtil.extractImageUrls(htmlContent);
            super.onPageFinished(view, url);
            injectImageListener(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }

    /**
     * js注入图片点击事件
     */
    private void injectImageListener(WebView view) {
        // 遍历所有的img节点，为其添加onclick事件，通过imagelistner的openImage方法，调用打开图片的方法
        String jsCode = "javascript:(function() {" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for (var i = 0; i < objs.length; i++) {" +
                "    objs[i].onclick = function() {" +
                "        window.imagelistner.openImage(this.src);" +
                "    }" +
                "}" +
                "})()";
        // Loading a javascript: URL runs the script in the current page instead of navigating. It
        // sets onclick on every img present at that moment, and each handler calls openImage on
        // the bridge registered as imagelistner.
        view.loadUrl(jsCode);
    }
    public class JsImageBridge {
        private Context context;

        public JsImageBridge(Context context) {
            this.context = context;
        }

        /**
         * 打开图片
         * @param iurl 当前图片URL
         */
        @JavascriptInterface
        public void openImage(String iurl) {
            // If the clicked URL is not found in imageUrls, the preview opens at index 0. For
            // example, with imageUrls [a, b, c], a click on b opens at index 1.
            int index = 0;
            for (int i = 0; i < imageUrls.size(); i++) {
                if (iurl.equals(imageUrls.get(i))) {
                    index = i;
                    break;
                }
            }

            Intent intent = new Intent();
            intent.putExtra("load_type", 1);
            intent.putExtra("title_visibility", false);
            intent.putExtra("images_current_index", index);
            intent.putStringArrayListExtra("images_extra_list", imageUrls);
            intent.setClass(context, PicsPreviewRichTextActivity.class);
            context.startActivity(intent);
            // The fade transition is applied through the enclosing activity, because the bridge
            // itself is not an activity.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Sets up the toolbar, web view, scroll effects and retry handling, then starts the two loads.
     * activeId must be read before those loads.
     */
    @Override
    protected void initViews() {
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText("活动详情");

        // activeId comes only from this extra. Every request and every screen launched from this
        // page uses it.
        if (getIntent().hasExtra("activeId")) {
            activeId = getIntent().getStringExtra("activeId");
        }

        imageLoader = ImageLoader.getInstance();

        // 获取屏幕宽度
        int screenWidth = DisplayUtils.getScreenWidth();
        // 动态设置高度
        int screenHeight = 2 * screenWidth / 3;
        // The header keeps a 3:2 ratio of the screen width. For example, a 1080 px wide screen
        // gives 1080 × 2 / 3 = 720 px of height.
        ivHeadBg.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenHeight));
        // 填充模式
        ivHeadBg.setScaleType(ImageView.ScaleType.FIT_XY);

        // 初始化webview
        WebSettings settings = noscroll_webview.getSettings();
        // 设置显示适合手机浏览器
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 运行js
        settings.setJavaScriptEnabled(true);
        // DOM storage is enabled alongside JavaScript for the detail HTML.
        settings.setDomStorageEnabled(true);
        // js注册本地接口
        noscroll_webview.addJavascriptInterface(new JsImageBridge(this), "imagelistner");
        // 设置加载完成后的操作
        noscroll_webview.setWebViewClient(new ImageWebViewClient());

        // 设置滚动置顶按钮初始动画状态
        ViewCompat.setScaleX(ivScrollToTop, 0.0F);
        // The scroll-to-top button starts at scale zero, so it is invisible until the scroll
        // listener scales it up.
        ViewCompat.setScaleY(ivScrollToTop, 0.0F);

        // toolbar隐藏
        ViewCompat.setAlpha(toolbar, 0.0F);
        // 滚动监听
        springScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The threshold is 55% of the screen height. On a 1920 px screen that is 1056, so
                // scrolling past it hides the header and shows the toolbar once. A scrollY of
                // exactly 1056 matches neither branch.
                if (scrollY > DisplayUtils.getScreenHeight() * 0.55 && isHeadVisible) {
                    // 顶部栏隐藏
                    ViewCompat.animate(topbar).setDuration(300L).alpha(0.0F).start();
                    // toolbar显示
                    ViewCompat.animate(toolbar).setDuration(300L).alpha(1.0F).start();
                    // 活动封面隐藏
                    ViewCompat.animate(flHeadBg).setDuration(300L).alpha(0.0F).start();
                    // 滚动到顶部按钮显示
                    ViewCompat.animate(ivScrollToTop).setDuration(300L).scaleX(1.0F).scaleY(1.0F).start();
                    // 状态栏背景设为主题色
                    statusView.setBackgroundColor(ContextCompat.getColor(ActiveDetailActivity.this, R.color.colorPrimary));
                    isHeadVisible = false;
                }
                // This is the reverse of the branch above. It runs only while the header is
                // hidden, so scrolling up through the threshold restores it once.
                if (scrollY < DisplayUtils.getScreenHeight() * 0.55&&!isHeadVisible) {
                    // 顶部栏显示
                    ViewCompat.animate(topbar).setDuration(300L).alpha(1.0F).start();
                    // toolbar隐藏
                    ViewCompat.animate(toolbar).setDuration(300L).alpha(0.0F).start();
                    // 活动封面显示
                    ViewCompat.animate(flHeadBg).setDuration(300L).alpha(1.0F).start();
                    // 滚动到顶部按钮隐藏
                    ViewCompat.animate(ivScrollToTop).setDuration(300L).scaleX(0.0F).scaleY(0.0F).start();
                    // 状态栏背景设为透明
                    statusView.setBackgroundColor(ContextCompat.getColor(ActiveDetailActivity.this, R.color.transparent));
                    isHeadVisible = true;
                }
            }
        });


        // The collect icon gets its click listener in code through the app's
        // DebouncedClickListener, not through the view binder.
        ivCollected.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                toggleCollect();
            }
        });

        // 加载中，失败后可重试
        mTiploading.setTipsState(1);
        // A tap in any state shows loading again and reruns both requests.
        mTiploading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int state) {
                mTiploading.setTipsState(1);
                loadDetail();
                loadRecoList();
            }
        });

        // The two requests run independently, and their Messages are handled in whatever order
        // they return.
        loadDetail();
        loadRecoList();
    }

    @OnClick(R.id.ivBack)
    public void back() {
        onBackPressed();
    }

    /**
     * 查看活动地图
     */
    @OnClick(R.id.tvActiveAddress)
    public void checkMap(){
        // mapEnabled is null until the detail loads, so a tap before then does nothing.
        if("1".equals(mapEnabled)){
            Intent intentMap = new Intent(this,ShowLocationMapActivity.class);
            intentMap.putExtra("activeAdress", activeAddress);
            intentMap.putExtra("detailAddress", detailAddress);
            intentMap.putExtra("latitude", latitude);
            intentMap.putExtra("longitude", longitude);
            startActivity(intentMap);
        }

    }

    /**
     * 查看感兴趣的人
     */
    @OnClick(R.id.rlInterested)
    public void checkInterestedPeople() {
        // Only the event id is passed. The interested-people screen works from that id.
        Intent intentInterestedPeolple = new Intent(this,InterestedPersonActivity.class);
        intentInterestedPeolple.putExtra("activeId",activeId);
        startActivity(intentInterestedPeolple);
    }

    /**
     * 查看发布者信息
     */
    @OnClick(R.id.rlPubInfo)
    public void pubinfo(){
        // 判断是否为职友官方或自行发布
        if(!"1".equals(isOwner)&&"1".equals(activeInfo.getIsApp())){
            // Reached only when isOwner (the detail's isOfficial value) is not "1" and getIsApp is
            // "1". That is the same isApp test showActiveInfo uses to show the publisher's own
            // name and portrait.
            Intent intentPublisher = new Intent(this,PublisherActivity.class);
            intentPublisher.putExtra("appUserId", publisherAppUserId);
            intentPublisher.putExtra("pubName",activeInfo.getNickName());
            intentPublisher.putExtra("pubPortrait",activeInfo.getPortrait());
            startActivity(intentPublisher);
        }

    }

    /**
     * 拨打电话
     */
    @OnClick(R.id.tvPubPhone)
    public void call() {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        // A null phone gives the URI "tel:null".
        Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.ffComment)
    public void checkAllComments(){
        // showActiveInfo hides the count when the review number is empty or "0", so its visibility
        // decides between the toast and the comment list.
        if (tvCommentCount.getVisibility() == View.GONE) {
            showToast("暂时没有用户点评");
        } else {
            Intent intentComment = new Intent(this, ActiveCommentActivity.class);
            intentComment.putExtra("activeId", activeId);
            // The displayed count text is passed along as the review number.
            intentComment.putExtra("reviewNum", tvCommentCount.getText().toString());
            startActivity(intentComment);

        }

    }

    // 显示活动信息
    private void showActiveInfo(ActivityDetail2 activeInfo) {
        // Guests get the join label here. For logged-in users the label is replaced near the end
        // of this method with the server's operator status.
        if (!AppDataCache.getInstance().isLoggedIn()){
            btnOperate.setText("我要参加");
        }

        headImageUrl = activeInfo.getBannerUrl();
        // An empty banner path falls back to a bundled drawable. Otherwise the path is appended to
        // HTTP_URL_NEW.
        if (StringUtils.isEmpty(headImageUrl)) {
            ivHeadBg.setImageResource(R.drawable.topic_default_1);
        } else {
            imageLoader.displayImage(ApiUrls.HTTP_URL_NEW + headImageUrl, ivHeadBg);
        }

        htmlContent = activeInfo.getActiveDetails();
        // With a null base URL the HTML loads asynchronously, and
        // ImageWebViewClient.onPageFinished runs once it completes.
        noscroll_webview.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);

        activeName = activeInfo.getActiveName();
        tvActiveName.setText(activeName);

        String status = activeInfo.getActiveStatusName();
        // Only three status names have a label image. Any other status leaves the image from the
        // layout unchanged.
        if ("已开始".equals(status)) {
            ivActiveStatus.setImageResource(R.drawable.label_acting);
        } else if ("报名中".equals(status)) {
            ivActiveStatus.setImageResource(R.drawable.label_enrollment);
        } else if ("已结束".equals(status)) {
            ivActiveStatus.setImageResource(R.drawable.label_ended);
        }

        // Remaining places are shown only when the event has a people limit.
        if (StringUtils.isEmpty(activeInfo.getPeopleLimit())) {
            tvBalancePlaces.setVisibility(View.GONE);
        } else {
            tvBalancePlaces.setVisibility(View.VISIBLE);
            tvBalancePlaces.setText(String.format("剩余名额 %s", activeInfo.getBalancePlaces()));
        }

        String start = DisPlayTimeUtil.formatChineseDateTime(activeInfo.getActiveStartTime());
        String end = DisPlayTimeUtil.formatChineseDateTime(activeInfo.getActiveEndTime());
        // Characters 5 to 16 of each formatted start and end time are joined with " - ".
        tvActiveTime.setText(start.substring(5, 17) + " - " + end.substring(5, 17));

        mapEnabled = activeInfo.getIsOnlineActive();
        longitude = activeInfo.getLongitude();
        latitude = activeInfo.getLatitude();
        activeAddress = activeInfo.getActiveAddress();
        detailAddress = activeInfo.getDetailAddress();
        // The detailed address is preferred, with the basic address as the fallback. " >>" marks
        // the text as a tap target for checkMap.
        tvActiveAddress.setText((StringUtils.isEmpty(detailAddress) ? activeAddress : detailAddress) + " >>");

        // 感兴趣人数
        if (StringUtils.isEmpty(activeInfo.getInterestNum())||"0".equals(activeInfo.getInterestNum())) {
            // An empty or "0" interest count shows an invitation text instead of a number.
            tvInterestedCount.setText("期待你的参与^_^");
        } else {
            tvInterestedCount.setText(activeInfo.getInterestNum() + "人感兴趣");
        }

        List<ActiveJoinRecord> data = activeInfo.getInterestList();
        // Each avatar is 40 dp, aligned to the right, with a right margin of (n-1-i) × 30 dp. For
        // n = 3 the margins are 60, 30 and 0 dp, so neighbours overlap by 10 dp and later avatars
        // are drawn over earlier ones.
        for (int i = 0; i < data.size(); i++) {
            String portrait = data.get(i).getPortrait();
            // 动态添加RoundImageView
            RoundImageView iv = new RoundImageView(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(40), DisplayUtils.dpToPx(40));
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.setMargins(0, 0, DisplayUtils.dpToPx((data.size() - 1 - i) * 30), 0);
            iv.setLayoutParams(lp);

            if (StringUtils.isEmpty(portrait)) {
                iv.setImageResource(R.drawable.default_me);
            } else {
                imageLoader.displayImage(UrlUtils.resolveUrl(portrait), iv);
            }

            rlInterestPart.addView(iv);
        }

        // 活动发起人
        if(!"1".equals(activeInfo.getIsApp())){
            // When isApp is not "1", a fixed official image and publisher label are shown instead
            // of the user's portrait and nickname.
            ivPubHeadImg.setImageResource(R.drawable.offical_topic);
            tvPubName.setText("职友官方发布");
        }else {
            if (StringUtils.isEmpty(activeInfo.getPortrait())) {
                ivPubHeadImg.setImageResource(R.drawable.default_me);
            } else {
                imageLoader.displayImage(UrlUtils.resolveUrl(activeInfo.getPortrait()), ivPubHeadImg);
            }

            tvPubName.setText(activeInfo.getNickName());
        }

        // 未认证用户没有官方标识
        if(!"1".equals(activeInfo.getIsOfficial())){
            // INVISIBLE keeps the badge's space in the layout, so neighbouring views do not shift.
            ivOffical.setVisibility(View.INVISIBLE);
        }else {
            ivOffical.setVisibility(View.VISIBLE);
        }


        // 未收藏
        if (!"1".equals(activeInfo.getIsCollect())) {
            // The icon must match isCollect because toggleCollect derives its request type from
            // the same value.
            ivCollected.setImageResource(R.drawable.ico_active_star);
        } else {
            ivCollected.setImageResource(R.drawable.ico_active_collected);
        }

        // 点评条数
        if (StringUtils.isEmpty(activeInfo.getReviewNum())||"0".equals(activeInfo.getReviewNum())) {
            // An empty or "0" count hides the view. checkAllComments relies on that visibility.
            tvCommentCount.setVisibility(View.GONE);
        } else {
            tvCommentCount.setVisibility(View.VISIBLE);
            tvCommentCount.setText(activeInfo.getReviewNum());
        }

        List<String> guideList = activeInfo.getGuideList();
        // Each guide line becomes a TextView with a leading icon and 10 dp of top padding and icon
        // padding.
        if (guideList == null || guideList.size() <= 0) {
            llguide.setVisibility(View.GONE);
        } else {
            llguide.setVisibility(View.VISIBLE);
            for (String str : guideList) {
                TextView tv = new TextView(this);
                tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ico_plantype), null, null, null);
                tv.setCompoundDrawablePadding(DisplayUtils.dpToPx(10));
                tv.setPadding(0, DisplayUtils.dpToPx(10), 0, 0);
                tv.setText(str);
                llGuideList.addView(tv);
            }
        }
        if (AppDataCache.getInstance().isLoggedIn()){
            // The button text decides btnOperate's action, so this server string chooses what a
            // click does.
            btnOperate.setText(activeInfo.getOperatorStatus()); // 按钮显示文本
        }

        // These five statuses get a grey background. None of them matches a branch in btnOperate,
        // so a click does nothing.
        if("已结束".equals(activeInfo.getOperatorStatus())) {
            btnOperate.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_rect_grey));
        }else if("活动报名截止".equals(activeInfo.getOperatorStatus())) {
            btnOperate.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_rect_grey));
        }else if("名额已满".equals(activeInfo.getOperatorStatus())) {
            btnOperate.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_rect_grey));
        }else if("报名审核中".equals(activeInfo.getOperatorStatus())) {
            btnOperate.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_rect_grey));
        }else if("报名审核未通过".equals(activeInfo.getOperatorStatus())) {
            btnOperate.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_rect_grey));
        }else if("当活动在后台配置到某个工会时".equals(activeInfo.getOperatorStatus())) {
            btnOperate.setText("我 要 参 加");
        }

    }

    /**
     * Adds or removes the favourite depending on activeInfo's isCollect. The result is applied in
     * MSG_COLLECT_DONE or MSG_COLLECT_FAILED.
     */
    private void toggleCollect() {
        // Guests are sent to login, and no request is made.
        if (!AppDataCache.getInstance().isLoggedIn()) {
            LoginHelper.navigateToLogin(this);
            return;
        }

        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
        // isCollect "1" gives type 2 (remove), and any other value gives type 1 (add). onUiMessage
        // reads this field to choose its toast.
        collectType = "1".equals(activeInfo.getIsCollect()) ? 2 : 1;
        Hashtable<String, Object> httpParams = new Hashtable<String, Object>();
        httpParams.put("activeId", activeId);
        httpParams.put("appUserId", AppDataCache.getInstance().getUserId());
        httpParams.put("type", collectType);
        HttpTask.post(ApiUrls.COLLECT_ACTIVE, httpParams, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String json, ResponseError error) {
                // The loading dialog is closed before the outcome is posted, on success and on
                // failure alike.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (ApiResponseUtils.isFailedResponseStrict(json, error)) {
                    Message msg = new Message();
                    msg.what = MSG_COLLECT_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(ActiveDetailActivity.this, json, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = json;
                    msg.what = MSG_COLLECT_DONE;
                    sendUiMessage(msg);
                }
            }

        }, false, false, true);
    }

    /**
     * 分享活动
     */
    @OnClick(R.id.ivShare)
    public void share() {
        // Opens a share board with four built-in platforms and two custom buttons. The custom
        // buttons are told apart by their keyword, which the callback reads from mShowWord.
        new ShareAction(ActiveDetailActivity.this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .addButton("sina_share", "sina_share", "umeng_socialize_sina_on", "umeng_socialize_sina_on")
                .addButton("share_button_copy", "share_button_copy", "ico_copylink", "ico_copylink")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // A null share_media means one of the custom buttons was tapped, so the
                        // keyword decides between the extra platform and copying the link.
                        if (share_media == null) {
                            if (snsPlatform.mShowWord.equals("sina_share")) {
                                // The shared text is the detail HTML stripped of tags, with the
                                // image-width CSS text removed. An empty result falls back to a
                                // fixed slogan.
                                String shareText = CommonUtil.stripHtml(htmlContent).replaceAll("img \\{width:100%\\}", "");
                                if (StringUtils.isEmpty(shareText)) {
                                    shareText = "职友精彩活动，等你参与！";
                                }
                                new ShareAction(ActiveDetailActivity.this)
                                        .withTitle(activeName)
                                        .withText(shareText)
                                        .setPlatform(SHARE_MEDIA.SINA)
                                        .withMedia(new UMImage(ActiveDetailActivity.this, ApiUrls.HTTP_URL_NEW_FILE + headImageUrl))
                                        .withTargetUrl(ApiUrls.ACTIVE_SHARE + activeId)
                                        .setCallback(shareListener)
                                        .share();
                            } else if (snsPlatform.mShowWord.equals("share_button_copy")) {
                                // Copies the same link the share actions use and confirms with a
                                // toast.
                                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                cmb.setPrimaryClip(ClipData.newPlainText("复制链接", ApiUrls.ACTIVE_SHARE + activeId));
                                showToast("活动链接已复制到剪切板");
                            }
                        } else {
                            // Built-in platforms get the same title, text, image and link, with
                            // the tapped platform passed through.
                            String shareText = CommonUtil.stripHtml(htmlContent).replaceAll("img \\{width:100%\\}", "");
                            if (StringUtils.isEmpty(shareText)) {
                                shareText = "职友精彩活动，等你参与！";
                            }
                            new ShareAction(ActiveDetailActivity.this)
                                    .withTitle(activeName)
                                    .withText(shareText)
                                    .setPlatform(share_media)
                                    .withMedia(new UMImage(ActiveDetailActivity.this, ApiUrls.HTTP_URL_NEW_FILE + headImageUrl))
                                    .withTargetUrl(ApiUrls.ACTIVE_SHARE + activeId)
                                    .setCallback(shareListener)
                                    .share();
                        }

                    }
                }).open();
    }

    /**
     * Chooses the action by comparing the button's current text with fixed labels. Any text not
     * listed, such as the closed statuses, does nothing.
     */
    @OnClick(R.id.btnOperate)
    public void btnOperate() {

        if (!AppDataCache.getInstance().isLoggedIn()){
             LoginHelper.navigateToLogin(this);
        } else if ("我 要 参 加".equals(btnOperate.getText().toString())) {
            showToast("抱歉，该活动只对特定会员开放，未认证的用户请到个人中心完成入会申请");

        } else if ("我的票".equals(btnOperate.getText().toString())) {
            Intent intent = new Intent(this,ActSignActivity.class);
            intent.putExtra("id",activeId);
            startActivity(intent);

        } else if ("我的报名信息".equals(btnOperate.getText().toString())) {
            Intent intent = new Intent(this,ApplyInfoActivity.class);
            intent.putExtra("id",activeId);
            intent.putExtra("type","活动");
            startActivity(intent);
        }else if ("我要参加".equals(btnOperate.getText().toString())) {



            // The button is disabled until MSG_FORM_FAILED or MSG_FORM_OK re-enables it, so a
            // second tap cannot send a duplicate form request.
            btnOperate.setClickable(false);
            Hashtable<String, Object> htParams=new Hashtable<>();
            htParams.put("id",activeId);
            htParams.put("type",1);
            HttpTask.post(ApiUrls.GET_WELFARE_FORM, htParams, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String jsonRes, ResponseError error) {
                    if (ApiResponseUtils.isFailedResponse(jsonRes, error)) {
                        // Message.obtain reuses a pooled Message instead of allocating a new one.
                        Message msg = Message.obtain();
                        msg.what = MSG_FORM_FAILED;
                        msg.obj = ApiResponseUtils.getErrorMessage(ActiveDetailActivity.this, jsonRes, error);
                        sendUiMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = MSG_FORM_OK;
                        msg.obj = jsonRes;
                        sendUiMessage(msg);
                    }
                }
            },false,false,true);


        }
    }


    /**
     * Shared by every share action started in share(). It reports the outcome and records the
     * share for logged-in users.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // The WEIXIN_FAVORITE platform gets no success toast, but still triggers the share
            // record.
            if (!platform.name().equals("WEIXIN_FAVORITE")) {
                showToast("分享成功");
            }
            // The share record needs a user id, so it is saved only when logged in.
            if (AppDataCache.getInstance().isLoggedIn()) {
                saveShareRecord();
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败");
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("取消分享");
        }
    };

    /**
     * Sends the event and user ids. The response is ignored, so a failure has no visible effect.
     */
    private void saveShareRecord(){
        Hashtable<String, Object> httpParams = new Hashtable<>();
        httpParams.put("activeId", activeId);
        httpParams.put("appUserId", AppDataCache.getInstance().getUserId());
        HttpTask.post(ApiUrls.SAVE_SHARE_RECORD, httpParams, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String json, ResponseError error) {
            }
        },false,false,true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the join screen returns OK, this page closes. The result is still passed to super
        // and to the share SDK afterwards.
        if (requestCode==REQUEST_JOIN&&resultCode==RESULT_OK){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI so the share SDK can complete the share flows it
        // started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        AppLogger.debug("result", "onActivityResult");
    }
}
