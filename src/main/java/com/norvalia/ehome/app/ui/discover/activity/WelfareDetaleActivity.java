/*
 * Shows the detail page for one welfare item, identified by the "welfareId" intent extra. It lets
 * a logged-in user collect, like, share and apply for the item. initViews queues a gold-count
 * request and a detail request. The worker handler posts these over HTTP, and every response is
 * turned into a UI message carrying the raw JSON string. onUiMessage fills the views from the
 * parsed Welfare object and updates them after later actions. initSwipeBack turns the user's login
 * state, gold and the item's flags into submitState, and the submit click branches on that value.
 * Applying fetches a form list and opens JoinWefareActivity for a result. A successful result
 * closes this screen, and going back returns the possibly updated Welfare as the result.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.norvalia.ehome.app.ActiveTemplateDialog;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.google.gson.Gson;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norvalia.ehome.app.TipDialog;
import com.norvalia.ehome.app.Welfare;
import com.google.gson.reflect.TypeToken;
import com.norvalia.ehome.app.ui.base.BaseWorkerMaterialActivity;
import com.norvalia.ehome.app.ui.other.login.BindingPhoneActivity;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.NoScrollWebView;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelfareDetaleActivity extends BaseWorkerMaterialActivity {

    @BindView(R.id.big_pic)
    ImageView mBigPic;
    @BindView(R.id.ivCollect)
    ImageView mIvCollect;
    @BindView(R.id.collect_tv)
    TextView mCollectTv;
    @BindView(R.id.ivLike)
    ImageView mIvLike;
    @BindView(R.id.like_tv)
    TextView mLikeTv;
    @BindView(R.id.transmit_iv)
    ImageView mTransmitIv;
    @BindView(R.id.transmit_tv)
    TextView mTransmitTv;
    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.fire_tv)
    TextView mFireTv;
    @BindView(R.id.subtitle_tv)
    TextView mSubtitleTv;
    @BindView(R.id.content_ll)
    LinearLayout mContentLl;
    @BindView(R.id.webViewNewsContent)
    NoScrollWebView mWebViewNewsContent;
    @BindView(R.id.explain_tv)
    NoScrollWebView mExplainTv;
    @BindView(R.id.submit_tv)
    TextView mSubmitTv;
    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;
    @BindView(R.id.scrollView_sv)
    ScrollView mScrollView;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.ivScrollToTop)
    ImageView mIvScrollToTop;
    /**
     * Read once from the intent. It is sent with the detail and apply-info requests, while the
     * collect, like, share and form requests use welfare.getId() instead.
     */
    private String welfareId;
    /**
     * Stays null until MSG_DETAIL_LOADED parses a response. The collect, like, share and submit
     * handlers all dereference it.
     */
    private Welfare welfare;
    private DisplayImageOptions imageOptions;
    /**
     * Message codes 1 to 9, 16, 17 and 19 to 23 are matched in onWorkerMessage or onUiMessage.
     * REQUEST_JOIN_WELFARE is instead the request code used with startActivityForResult and
     * checked in onActivityResult.
     */
    private static final int MSG_LOAD_DETAIL = 1;
    private static final int MSG_DETAIL_LOADED = 2;
    private static final int MSG_DETAIL_FAILED = 3;
    private static final int MSG_NETWORK_ERROR = 4;
    private static final int MSG_COLLECTED = 5;
    private static final int MSG_UNCOLLECTED = 6;
    private static final int MSG_THUMB_FAILED = 7;
    private static final int MSG_THUMBED = 8;
    private static final int MSG_SHARED = 9;
    private static final int MSG_FORM_FAILED = 16;
    private static final int MSG_FORM_LOADED = 17;
    private static final int REQUEST_JOIN_WELFARE = 18;
    private static final int MSG_LOAD_GOLD = 19;
    private static final int MSG_GOLD_LOADED = 20;
    private static final int MSG_GOLD_FAILED = 21;
    private static final int MSG_APPLY_INFO_FAILED = 22;
    private static final int MSG_APPLY_INFO_LOADED = 23;
    /**
     * Holds the value returned by initSwipeBack. The submit click only acts on 1, which shows the
     * applied welfare info, and 2, which starts an application. Any other value makes that click
     * do nothing once login and phone checks pass.
     */
    private int submitState;
    /**
     * Filled from the apply-info response and shown in the dialog built under
     * MSG_APPLY_INFO_LOADED.
     */
    private String welfareTemplate, welfareMessage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welfare_detail;
    }

    /**
     * Records which of the two header looks is showing, so the scroll listener animates only when
     * the threshold is crossed and not on every scroll event.
     */
    private boolean isTitleTransparent = true;
    @BindView(R.id.statusView)
    View statusView;

    @Override
    protected void initViews() {

        // RGB_565 decodes the banner at two bytes per pixel instead of four, and both caches are
        // enabled.
        imageOptions = new DisplayImageOptions.Builder()//
                .cacheInMemory(true)//
                .cacheOnDisk(true)//
                .showImageOnLoading(R.drawable.default_dingyue)//
                .bitmapConfig(Bitmap.Config.RGB_565)//
                .build();

        welfareId = getIntent().getStringExtra("welfareId");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mToolbarTitle.setText("福利详情");
        // The page starts with the back icon visible, the toolbar fully transparent and the
        // scroll-to-top button shrunk to nothing. This matches the initial isTitleTransparent
        // value of true.
        ViewCompat.setScaleX(mIvScrollToTop, 0.0F);
        ViewCompat.setScaleY(mIvScrollToTop, 0.0F);
        ViewCompat.setAlpha(mToolbar, 0.0F);
        // setOnScrollChangeListener on a View needs API 23. On older devices the header simply
        // keeps its initial transparent look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The switch point is 20% of the screen height. With a 1920 px screen that is
                    // 384: scrolling to 400 fades in the toolbar and grows the top button, and
                    // scrolling back to 300 reverses it. A scrollY of exactly 384 matches neither
                    // strict comparison, so nothing changes.
                    if (scrollY > com.norvalia.ehome.app.utils.DisplayUtils.getScreenHeight() * 0.2 && isTitleTransparent) {
                        ViewCompat.animate(mIvBack).setDuration(300L).alpha(0.0F).start();
                        ViewCompat.animate(mToolbar).setDuration(300L).alpha(1.0F).start();
                        ViewCompat.animate(mIvScrollToTop).setDuration(300L).scaleX(1.0F).scaleY(1.0F).start();
                        statusView.setBackgroundColor(ContextCompat.getColor(WelfareDetaleActivity.this, R.color.colorPrimary));
                        isTitleTransparent = false;
                    }
                    if (scrollY < com.norvalia.ehome.app.utils.DisplayUtils.getScreenHeight() * 0.2 && !isTitleTransparent) {
                        ViewCompat.animate(mIvBack).setDuration(300L).alpha(1.0F).start();
                        ViewCompat.animate(mToolbar).setDuration(300L).alpha(0.0F).start();
                        ViewCompat.animate(mIvScrollToTop).setDuration(300L).scaleX(0.0F).scaleY(0.0F).start();
                        statusView.setBackgroundColor(ContextCompat.getColor(WelfareDetaleActivity.this, R.color.transparent));
                        isTitleTransparent = true;
                    }
                }
            });
        }

        // The dialog must exist before any UI message arrives, because onUiMessage checks
        // isShowing on every message.
        mLoadingDialog = new LoadingDialog(this);

        // The tips layout stays in state 1 until the first UI message of any kind hides it.
        // MSG_DETAIL_FAILED then sets state 2.
        mTlLoading.setTipsState(1);
        // Both cases are handled in onWorkerMessage. Their responses arrive independently, so
        // neither order nor timing between the gold and detail results is fixed here.
        sendEmptyWorkerMessage(MSG_LOAD_GOLD);
        sendEmptyWorkerMessage(MSG_LOAD_DETAIL);
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_DETAIL:
                Hashtable<String, Object> hashtable = new Hashtable<>();
                hashtable.put("appUserId", AppDataCache.getInstance().getUserId());
                hashtable.put("welfareId", welfareId);
                // Success forwards the whole response string as message.obj, and
                // ResponseParser.parseWelfare reads it later on the UI side.
                HttpTask.post(ApiUrls.GET_WELFARE_DETAIL, hashtable, new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError responseError) {
                        if (ApiResponseUtils.isFailedResponseStrict(result, responseError)) {
                            sendEmptyUiMessage(MSG_DETAIL_FAILED);
                        } else {
                            Message message = new Message();
                            message.obj = result;
                            message.what = MSG_DETAIL_LOADED;
                            sendUiMessage(message);
                        }
                    }
                }, false, false, true);
                break;

            case MSG_LOAD_GOLD:
                // Without a cached user id no gold request is sent, so the gold value in
                // AppDataCache is not refreshed here.
                if (!StringUtils.isEmpty(AppDataCache.getInstance().getUserId())) {
                    Hashtable<String, Object> hashtable2 = new Hashtable<String, Object>();
                    hashtable2.put("appUserId", AppDataCache.getInstance().getUserId());
                    HttpTask.post(ApiUrls.GET_USER_NUM, hashtable2, new HttpHandler<String>("", String.class) {
                        @Override
                        public void onResult(String result, ResponseError responseError) {
                            if (ApiResponseUtils.isFailedResponseStrict(result, responseError)) {
                                sendEmptyUiMessage(MSG_GOLD_FAILED);
                            } else {
                                Message message = new Message();
                                message.obj = result;
                                message.what = MSG_GOLD_LOADED;
                                sendUiMessage(message);
                            }
                        }
                    }, false, false, true);
                }
                break;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        // Every UI message hides the loading tips and closes the loading dialog first, including
        // messages unrelated to the action that opened the dialog.
        mTlLoading.hideTips();
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        switch (msg.what) {
            case MSG_DETAIL_LOADED:// 福利详情返回
                // A null result leaves the page unfilled and submitState unchanged.
                welfare = ResponseParser.getInstance().parseWelfare(msg.obj.toString());
                if (welfare != null) {
                    //提交状态初始化，决定了提交按钮的显示事件响应
                    submitState = initSwipeBack();
                    ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_NEW_FILE + welfare.getBannerUrl(), mBigPic, imageOptions);
                    if ("1".equals(welfare.getIsCollected())) {//1 表示已收藏
                        mIvCollect.setImageResource(R.drawable.ico_active_collected);
                    } else {
                        mIvCollect.setImageResource(R.drawable.ico_active_collect);
                    }
                    if (("1").equals(welfare.getIsThumped())) {
                        mIvLike.setImageResource(R.drawable.ico_active_liked);
                    } else {
                        mIvLike.setImageResource(R.drawable.ico_active_like);
                    }
                    // The counts are concatenated with an empty string so that setText receives
                    // text. TextView.setText(int) would treat a number as a string resource id.
                    mCollectTv.setText(welfare.getColletInitValue() + "");
                    mLikeTv.setText(welfare.getThumbInitValue() + "");
                    mTransmitTv.setText(welfare.getShareInitValue() + "");
                    mFireTv.setText(welfare.getHeatInitValue());
                    mTitleTv.setText(welfare.getWelfareName());
                    mSubtitleTv.setText(welfare.getWelfareTitle());
                    // One inflated row is appended to mContentLl for each condition string. A null
                    // list adds no rows.
                    List<String> strings = welfare.getReceiveCondition();
                    if (strings != null) {
                        for (int i = 0; i < strings.size(); i++) {
                            LayoutInflater li = LayoutInflater.from(this);
                            View view = li.inflate(R.layout.layout_eplan_detail_item, null);
                            TextView tv = (TextView) view.findViewById(R.id.planDetail_tv);
                            tv.setText(strings.get(i));
                            mContentLl.addView(view);
                        }
                    }
                    // Both web views receive HTML strings from the response and load them with no
                    // base URL.
                    mWebViewNewsContent.loadDataWithBaseURL(null, welfare.getWelfareDetails(), "text/html", "utf-8", null);
                    mExplainTv.loadDataWithBaseURL(null, welfare.getWelfareInfo(), "text/html", "utf-8", null);
                }
                break;
            case MSG_DETAIL_FAILED:
                showToast("网络出错");
                mTlLoading.setTipsState(2);
                break;
            case MSG_NETWORK_ERROR:
                showToast("网络出错");
                break;
            case MSG_COLLECTED:
                // The count changes locally only after the server accepted the request. For
                // example, 7 collects become 8, and an uncollect from 8 shows 7 again.
                welfare.setColletInitValue(welfare.getColletInitValue() + 1);
                welfare.setIsCollected("1");
                mCollectTv.setText(welfare.getColletInitValue() + "");
                mIvCollect.setImageResource(R.drawable.ico_active_collected);
                break;
            case MSG_UNCOLLECTED:
                welfare.setIsCollected("0");
                welfare.setColletInitValue(welfare.getColletInitValue() - 1);
                mIvCollect.setImageResource(R.drawable.ico_active_collect);
                mCollectTv.setText(welfare.getColletInitValue() + "");
                break;
            case MSG_THUMB_FAILED:
                // obj carries the error text produced by ApiResponseUtils.getErrorMessage in
                // requestThumbUp.
                showToast(msg.obj.toString());
                break;
            case MSG_THUMBED:
                // Liking is one way: isThumped becomes "1", and the ivLike click afterwards only
                // shows a toast.
                welfare.setThumbInitValue(welfare.getThumbInitValue() + 1);
                mIvLike.setImageResource(R.drawable.ico_active_liked);
                mLikeTv.setText(welfare.getThumbInitValue() + "");
                welfare.setIsThumped("1");
                break;
            case MSG_SHARED:
                welfare.setShareInitValue(welfare.getShareInitValue() + 1);
                mTransmitTv.setText(welfare.getShareInitValue() + "");
                ResponseParser parser = ResponseParser.getInstance();
                // The share response may award gold. Any parsed value other than "0" is shown as a
                // "+ n" toast with a coin icon.
                String gold = parser.parseGoldCoins(msg.obj.toString());
                if (!"0".equals(gold)) {
                    showToastAt(" + " + gold, R.drawable.ico_money03, Gravity.CENTER, false);
                }
                break;
            case MSG_FORM_FAILED:
                // The button was made unclickable when the form request started, and both form
                // outcomes turn it back on.
                mSubmitTv.setClickable(true);
                showToast(msg.obj.toString());
                break;
            case MSG_FORM_LOADED:
                mSubmitTv.setClickable(true);
                String str = msg.obj.toString();
                if (!StringUtils.isBlank(str)) {
                    JSONObject json;
                    try {
                        json = new JSONObject(str);
                        JSONArray jsons = json.getJSONArray("data");
                        Gson jsonConverter = new Gson();
                        // The "data" field must be a JSON array of strings. Gson turns it into the
                        // ArrayList passed as the "forms" extra.
                        ArrayList<String> forms = (ArrayList<String>) (jsonConverter.fromJson(jsons.toString(), new TypeToken<ArrayList<String>>() {
                        }.getType()));
                        // type 2 matches the type sent in requestWelfareForm. The result comes
                        // back to onActivityResult under REQUEST_JOIN_WELFARE.
                        Intent intent = new Intent(this, JoinWefareActivity.class);
                        intent.putExtra("forms", forms);
                        intent.putExtra("type", 2);
                        intent.putExtra("id", welfare.getId());
                        intent.putExtra("name", welfare.getWelfareName());
                        intent.putExtra("details", welfare.getWelfareDetails());
                        intent.putExtra("bannerUrl", welfare.getBannerUrl());
                        intent.putExtra("applyAudit", welfare.getApplyAudit());
                        startActivityForResult(intent, REQUEST_JOIN_WELFARE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    mSubmitTv.setClickable(true);
                }
                break;
            case MSG_GOLD_LOADED:
                JSONObject info;
                try {
                    info = new JSONObject(msg.obj.toString());
                    // The gold count is stored as a string in AppDataCache, and initSwipeBack
                    // later parses it with Integer.parseInt.
                    String gold1 = info.optJSONObject("data").getString("goldCoinsNum");
                    AppDataCache.getInstance().setMyGold(gold1);
                } catch (Exception e) {
                }
                break;

            case MSG_APPLY_INFO_FAILED:
                showToast(msg.obj.toString());
                break;
            case MSG_APPLY_INFO_LOADED:
                // An empty response skips both the parsing and the dialog.
                if (!StringUtils.isEmpty(msg.obj.toString())) {
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        JSONObject data = json.optJSONObject("data");
                        welfareTemplate = data.getString("welfareTemplate");
                        welfareMessage = data.getString("welfareMessage");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LayoutInflater inflater1 = LayoutInflater.from(this);
                    View dialogView1 = inflater1.inflate(R.layout.active_show_dialog, null);
                    // The dialog is five sevenths of the screen width with integer division, so a
                    // 1080 px screen gives 5400 / 7 = 771 px.
                    final ActiveTemplateDialog activeDialog = new ActiveTemplateDialog(this, DisplayUtils.getScreenWidth() * 5 / 7,
                            ViewGroup.LayoutParams.WRAP_CONTENT, dialogView1, R.style.DialogTheme);
                    activeDialog.setCancelable(true);
                    TextView mFlidTv = (TextView) dialogView1.findViewById(R.id.flid_tv);
                    TextView mFlconTv = (TextView) dialogView1.findViewById(R.id.flcon_tv);
                    TextView know_tv = (TextView) dialogView1.findViewById(R.id.know_tv);

                    // An empty message hides its line, while the template text is always set.
                    if (StringUtils.isEmpty(welfareMessage)) {
                        mFlidTv.setVisibility(View.GONE);
                    } else {
                        mFlidTv.setText(welfareMessage);
                    }
                    mFlconTv.setText(welfareTemplate);
                    know_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activeDialog.dismiss();
                        }
                    });
                    activeDialog.show();
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order and the first match decides the button text, its grey background
     * and the returned state: 0 means no action, 1 shows apply info, 2 lets the user apply. For
     * example, with expendGoldCoins 50 and a cached gold of "30", the second check matches: the
     * button turns grey and the result is 0.
     */
    private int initSwipeBack() {

        if (!AppDataCache.getInstance().isLoggedIn()) {
            mSubmitTv.setText("我要申请");
            return 0;
        } else if (welfare.getExpendGoldCoins() > Integer.parseInt(AppDataCache.getInstance().getMyGold())) {
            mSubmitTv.setText("抱歉，您不满足福利领取条件");
            mSubmitTv.setBackgroundResource(R.drawable.shape_round_rect_grey);
            return 0;
        } else if (welfare.getOrgIds() != null && welfare.getOrgIds().size() > 0 && !welfare.getOrgIds().contains(welfare.getOrgId())) {
            mSubmitTv.setText("抱歉，您不满足福利领取条件");
            mSubmitTv.setBackgroundResource(R.drawable.shape_round_rect_grey);
            return 0;
        } else if ("1".equals(welfare.getIsReceived())) {//是否已领:1-已领
            mSubmitTv.setText("查看福利信息");
            return 1;
        } else if ("1".equals(welfare.getIsFinished())) {//0 -不是领完的 1 -已领完
            mSubmitTv.setText("已领完");
            mSubmitTv.setBackgroundResource(R.drawable.shape_round_rect_grey);
            return 0;
        } else if ("1".equals(welfare.getIsexpired())) {//1-已过期
            mSubmitTv.setText("已过期");
            mSubmitTv.setBackgroundResource(R.drawable.shape_round_rect_grey);
            return 0;
        } else if ("1".equals(welfare.getIsApplyed())) {//是否已申请：0 -不是 1 -是
            String status = welfare.getApplyAudit();
            if ("2".equals(status)) {//申请审核：1-通过，2-不通过，3-审核中
                mSubmitTv.setText("审核不通过");
                mSubmitTv.setBackgroundResource(R.drawable.shape_round_rect_grey);
                return 0;
            } else if ("3".equals(status)) {
                mSubmitTv.setText("审核中");
                mSubmitTv.setBackgroundResource(R.drawable.shape_round_rect_grey);
                return 0;
            } else if ("4".equals(status)) {
                mSubmitTv.setText("查看福利信息");
                return 1;
            } else if ("1".equals(status)) {
                mSubmitTv.setText("查看福利信息");
                return 1;
            } else {
                return 2;
            }
        } else {
            return 2;
        }
    }

    @OnClick({R.id.ivCollect, R.id.ivLike, R.id.transmit_iv, R.id.ivBack, R.id.ivScrollToTop, R.id.submit_tv})
    public void onClick(View view) {
        // The ids here match the six views the binder wires. ivCollect, ivLike and submit_tv first
        // send a user who is not logged in to login.
        switch (view.getId()) {
            case R.id.ivCollect:
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(this);
                } else {
                    // The type sent to the server is "2" to cancel an existing collect and "1" to
                    // add one. requestCollect uses the same value to choose the UI message.
                    if ("1".equals(welfare.getIsCollected())) {
                        mLoadingDialog.setMessage("取消中...");
                        mLoadingDialog.show();
                        requestCollect("2");
                    } else {
                        mLoadingDialog.setMessage("收藏中...");
                        mLoadingDialog.show();
                        requestCollect("1");
                    }
                }
                break;
            case R.id.ivLike:
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(this);
                } else {
                    if (("1").equals(welfare.getIsThumped())) {
                        showToast("已喜欢");
                    } else {
                        mLoadingDialog.setMessage("喜欢中...");
                        mLoadingDialog.show();
                        requestThumbUp();
                    }
                }
                break;
            case R.id.transmit_iv:
                shareWelfare();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivScrollToTop:
                mScrollView.scrollTo(0, 0);
                break;
            case R.id.submit_tv:
                // The submit checks run in order: login, then a bound phone number, then
                // submitState. When the state is 0 the click does nothing.
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(this);
                } else if (StringUtils.isEmpty(AppDataCache.getInstance().getPhone())) {
                    showToast("请先绑定手机号码");
                    startActivity(new Intent(this, BindingPhoneActivity.class));
                } else if (submitState == 1) {
                    requestApplyWelfareInfo();
                } else if (submitState == 2) {//提交
                    // A confirmation dialog appears only for items that cost gold, and only its
                    // confirm button starts the request. Free items go straight to the form
                    // request.
                    if (welfare.getExpendGoldCoins() > 0) {
                        TipDialog dialog = new TipDialog(this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.dialog_btn_sure:
                                        // The button is made unclickable before the request so a
                                        // second tap cannot send a duplicate. MSG_FORM_FAILED and
                                        // MSG_FORM_LOADED make it clickable again.
                                        mSubmitTv.setClickable(false);
                                        requestWelfareForm();
                                        break;
                                }
                            }
                        });
                        dialog.setMessageText("领取福利消耗" + welfare.getExpendGoldCoins() + "金币，确认领取吗？");
                        dialog.show();
                    } else {
                        mSubmitTv.setClickable(false);
                        requestWelfareForm();
                    }
                }
                break;
        }
    }

    /**
     * Requests the applicant's stored welfare info. Failures carry an error text and successes
     * carry the raw response to onUiMessage.
     */
    private void requestApplyWelfareInfo() {
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("appUserId", AppDataCache.getInstance().getUserId());
        hashtable.put("welfareId", welfareId);

        HttpTask.post(ApiUrls.GET_APPLY_WELFARE_INFO, hashtable, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError responseError) {
                if (ApiResponseUtils.isFailedResponse(result, responseError)) {
                    Message message = Message.obtain();
                    message.what = MSG_APPLY_INFO_FAILED;
                    message.obj = ApiResponseUtils.getErrorMessage(WelfareDetaleActivity.this, result, responseError);
                    sendUiMessage(message);
                } else {
                    Message message = Message.obtain();
                    message.what = MSG_APPLY_INFO_LOADED;
                    message.obj = result;
                    sendUiMessage(message);
                }
            }
        }, false, false, true);
    }

    /**
     * Posts the loaded welfare's id with type 2 and hands the result to MSG_FORM_LOADED or
     * MSG_FORM_FAILED.
     */
    private void requestWelfareForm() {
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("id", welfare.getId());
        hashtable.put("type", 2);
        HttpTask.post(ApiUrls.GET_WELFARE_FORM, hashtable, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError responseError) {
                if (ApiResponseUtils.isFailedResponse(result, responseError)) {
                    Message message = Message.obtain();
                    message.what = MSG_FORM_FAILED;
                    message.obj = ApiResponseUtils.getErrorMessage(WelfareDetaleActivity.this, result, responseError);
                    sendUiMessage(message);
                } else {
                    Message message = Message.obtain();
                    message.what = MSG_FORM_LOADED;
                    message.obj = result;
                    sendUiMessage(message);
                }
            }
        }, false, false, true);
    }

    /**
     * Only a logged-in user's share is reported. A failed report sends no message, so the share
     * count shown stays unchanged.
     */
    private void reportShare() {
        if (AppDataCache.getInstance().isLoggedIn()) {
            Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
            hashtable.put("appUserId", AppDataCache.getInstance().getUserId());
            hashtable.put("welfareId", welfare.getId());
            HttpTask.post(ApiUrls.GET_WELFARE_SHARE, hashtable, new HttpHandler<String>("", String.class) {

                @Override
                public void onResult(String result, ResponseError responseError) {
                    if (!ApiResponseUtils.isFailedResponse(result, responseError)) {
                        Message message = Message.obtain();
                        message.what = MSG_SHARED;
                        message.obj = result;
                        sendUiMessage(message);
                    }
                }
            }, false, false, true);
        }
    }

    private void shareWelfare() {

        // The board shows the listed platforms plus two custom buttons. For a custom button the
        // callback receives a null platform, and the button is identified by mShowWord, which
        // equals the first addButton argument.
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .addButton("sina_share", "sina_share", "umeng_socialize_sina_on", "umeng_socialize_sina_on").addButton("share_button_copy",
                "share_button_copy", "ico_copylink", "ico_copylink").setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(com.umeng.socialize.shareboard.SnsPlatform snsPlatform, SHARE_MEDIA platform) {
                if (platform == null) {
                    if (snsPlatform.mShowWord.equals("sina_share")) {
                        // The share text is the details HTML with its tags stripped and an
                        // embedded image-width style string removed. If nothing remains, a fixed
                        // default line is used.
                        String tvContent = CommonUtil.stripHtml(welfare.getWelfareDetails()).replaceAll("img \\{width:100%\\}", "");
                        if (StringUtils.isEmpty(tvContent)) {
                            tvContent = "职友精彩活动，等你参与！";
                        }
                        new ShareAction(WelfareDetaleActivity.this).withTitle(welfare.getWelfareName()).withText(tvContent).setPlatform(SHARE_MEDIA.SINA).withMedia
                                (new UMImage(WelfareDetaleActivity.this, ApiUrls.HTTP_URL_NEW_FILE + welfare.getBannerUrl())).withTargetUrl
                                (ApiUrls.ACT_WELFARE_SHARE + welfare.getId()).setCallback(shareListener).share();
                    } else if (snsPlatform.mShowWord.equals("share_button_copy")) {
                        // The copy button puts the public share URL for this welfare id on the
                        // clipboard instead of opening a share.
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(ApiUrls.ACT_WELFARE_SHARE + welfare.getId());
                        showToast("复制成功");
                    }
                } else {
                    String tvContent = CommonUtil.stripHtml(welfare.getWelfareDetails()).replaceAll("img \\{width:100%\\}", "");
                    if (StringUtils.isEmpty(tvContent)) {
                        tvContent = "职友精彩活动，等你参与！";
                    }
                    // Both share paths use the same title, text, banner image, target URL and
                    // shareListener, so a successful share is always reported through reportShare.
                    new ShareAction(WelfareDetaleActivity.this).withTitle(welfare.getWelfareName()).withText(tvContent).setPlatform(platform).withMedia(new UMImage
                            (WelfareDetaleActivity.this, ApiUrls.HTTP_URL_NEW_FILE + welfare.getBannerUrl())).withTargetUrl(ApiUrls
                            .ACT_WELFARE_SHARE + welfare.getId()).setCallback(shareListener).share();
                }
            }
        }).open();
    }

    /**
     * type is "1" to collect and "2" to cancel. It is final so that the callback can read it to
     * pick MSG_COLLECTED or MSG_UNCOLLECTED. Any failure sends MSG_NETWORK_ERROR.
     */
    private void requestCollect(final String type) {
        Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
        hashtable.put("appUserId", AppDataCache.getInstance().getUserId());
        hashtable.put("welfareId", welfare.getId());
        hashtable.put("type", type);
        HttpTask.post(ApiUrls.GET_WELFARE_COLLECT, hashtable, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError responseError) {
                if (ApiResponseUtils.isFailedResponse(result, responseError)) {
                    sendEmptyUiMessage(MSG_NETWORK_ERROR);
                } else {
                    if (type.equals("1")) {
                        sendEmptyUiMessage(MSG_COLLECTED);
                    } else {
                        sendEmptyUiMessage(MSG_UNCOLLECTED);
                    }
                }
            }
        }, false, false, true);
    }

    /**
     * On failure the server's error text is sent for a toast, and on success MSG_THUMBED raises
     * the like count by one.
     */
    private void requestThumbUp() {
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("appUserId", AppDataCache.getInstance().getUserId());
        hashtable.put("welfareId", welfare.getId());
        HttpTask.post(ApiUrls.GET_WELFARE_THUMP, hashtable, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError responseError) {
                if (ApiResponseUtils.isFailedResponse(result, responseError)) {
                    Message message = Message.obtain();
                    message.what = MSG_THUMB_FAILED;
                    message.obj = ApiResponseUtils.getErrorMessage(WelfareDetaleActivity.this, result, responseError);
                    sendUiMessage(message);
                } else {
                    sendEmptyUiMessage(MSG_THUMBED);
                }
            }
        }, false, false, true);
    }

    private UMShareListener shareListener = new UMShareListener() {

        /**
         * @param platform 平台类型
         * @descrip 分享成功的回调
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            AppLogger.debug("platform", "platform:" + platform);
            // The success toast is skipped for the one platform whose enum name is compared here.
            // The share is still reported to the server.
            if (!platform.name().equals("WEIXIN_FAVORITE")) {
                showToast("分享成功");
            }
            reportShare();
        }

        /**
         * @param platform 平台类型
         * @param t        出错原因
         * @descrip 分享失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败");
            if (t != null) {
                AppLogger.debug("onError", "throw:" + t.getMessage());
            }
        }

        /**
         * @param platform 平台类型
         * @descrip 分享取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("取消分享");
            AppLogger.debug("onCancel", "platform:" + platform);
        }
    };

    @Override
    public void onBackPressed() {
        // The welfare object, including the counts and flags changed locally, is returned as the
        // "bean" extra with RESULT_OK. It is null if the detail never loaded.
        Intent intent = new Intent();
        intent.putExtra("bean", welfare);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from the join screen closes this page as well. The call is still passed to the
        // superclass.
        if (requestCode == REQUEST_JOIN_WELFARE && resultCode == Activity.RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
