/*
 * Shows one staff activity's details and lets a logged-in user enroll in it, rate it, or open its
 * discussion topic. initViews reads the type and an ActivityInfo from the Intent, then starts the
 * detail request and an enterprise-introduction request; each HttpTask callback only packs its
 * outcome into a Message with a MSG_ code for sendUiMessage, and onUiMessage performs every view
 * update. A successful detail load fills the views, copies the flags scoreFlag, enrollTimeFlag and
 * activeState that the click handlers branch on, and then starts the score request that fills
 * currentScore. A touch listener on the scroll view slides the bottom operate bar away on upward
 * swipes and back on downward ones.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ActivityInfo;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RatingDialog;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ActiveDialog;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.discover.activity.ChannelActivity;
import com.norvalia.ehome.app.ui.square.activity.TopicDetailActivity;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.DateUtils;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.NoScrollWebView;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 职工活动详情
 */

public class StaffActivityDetailActivity extends BaseWorkerActivity {

    private static final String TAG = StaffActivityDetailActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView titleView;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.ivBigPhoto)
    ImageView ivBigPhoto;

    @BindView(R.id.tvActivityName)
    TextView tvActivityName;

    @BindView(R.id.tvAboutNum)
    TextView tvAboutNum;

    @BindView(R.id.tvActivityState)
    TextView tvActivityState;

    @BindView(R.id.ratingBar)
    RatingBar ratingBar;

    @BindView(R.id.tvHoldTime)
    TextView tvHoldTime;

    @BindView(R.id.tvHoldAddress)
    TextView tvHoldAddress;

    @BindView(R.id.tvGuestInfo)
    TextView tvGuestInfo;

    @BindView(R.id.tvIntroduce)
    TextView tvIntroduce;

    @BindView(R.id.webView)
    NoScrollWebView webView;

    @BindView(R.id.llOperate)
    LinearLayout llOperate;

    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;

    @BindView(R.id.tvApply)
    TextView tvApply;

    ImageLoader imageLoader;

    /**
     * Comes from the launching Intent; its id, name, enrollment times and topic id drive the
     * requests and dialogs, while the on-screen content comes from the fetched detail instead.
     */
    ActivityInfo activeBean;

    /**
     * Set from the first element of the introduction response's data array when that array is
     * present.
     */
    String enterpriseName;

    /**
     * Filled from the score response; it stays null until that response arrives, and pingfen
     * passes it to the read-only rating dialog once scoreFlag is "1".
     */
    String currentScore;
    /**
     * Starts at "0" so a rating tap before the detail arrives opens the editable dialog; it is
     * then overwritten with the detail's isDoScore value and set to "1" after a successful submit.
     */
    String scoreFlag = "0";
    /**
     * Copied from the detail's isCanApply value; "0" makes apply show the enrollment time window
     * instead of the enrollment form.
     */
    String enrollTimeFlag;

    /**
     * Kept as fields so each slide method can cancel the other's running set and skip restarting
     * its own, keeping at most one slide of the bar in progress.
     */
    AnimatorSet showAnimator;
    AnimatorSet hideAnimator;

    /**
     * 活动状态 0已结束 1进行中
     */
    String activeState;
    /**
     * 活动类型  1职工活动  2职工大讲堂
     */
    String type;

    /**
     * Each code names one request outcome for onUiMessage, so the values must stay distinct from
     * one another.
     */
    private static final int MSG_DETAIL_SUCCESS = 88;// 活动详情
    private static final int MSG_SCORE_INFO_FAILED = 99;// 获取评分
    private static final int MSG_SCORE_INFO_SUCCESS = 1010;// 获取评分

    private static final int MSG_INTRO_REQUEST_FAILED = 11;// 企业介绍
    private static final int MSG_INTRO_SUCCESS = 22;// 企业介绍
    private static final int MSG_APPLY_FAILED = 33;// 报名失败
    private static final int MSG_APPLY_SUCCESS = 44;// 报名成功
    private static final int MSG_SCORE_FAILED = 55;// 评分失败
    private static final int MSG_SCORE_SUCCESS = 66;// 评分成功
    private static final int MSG_DETAIL_FAILED = 77;// 活动详情

    @Override
    protected int getLayoutId() {
        return R.layout.activity_staff_detail;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        // The back arrow and hidden default title rely on the toolbar being set as the support
        // action bar first; the visible title goes into titleView instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Only "1" and "2" set a title here and a channel id in apply; any other value leaves the
        // layout's title text and sends no channelId extra.
        type = getIntent().getStringExtra("type");
        if ("1".equals(type)) {
            titleView.setText("职工活动详情");
        } else if ("2".equals(type)) {
            titleView.setText("职工大讲堂详情");
        }

        scrollView.setOnTouchListener(scrollTouchListener);

        // activeBean must be present in the Intent, because its id is read immediately for the
        // detail request and again on every retry.
        activeBean = (ActivityInfo) getIntent().getSerializableExtra("activeBean");
        imageLoader = ImageLoader.getInstance();

        // The tips layout is put in state 1 before the first request and switched to state 2 when
        // the detail request fails; tapping it retries only the detail request, not the
        // introduction request.
        mTlLoading.setTipsState(1);
        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int state) {
                loadActiveDetail(activeBean.getActiveId());
            }
        });

        loadActiveDetail(activeBean.getActiveId());

        // 企业介绍
        loadIntroduction();
    }

    private void showActiveDetail(ActivityInfo detailBean) {
        if (detailBean != null) {
            // The picture path from the detail is appended to the image base URL and loaded
            // asynchronously into the large header image.
            imageLoader.displayImage(ApiUrls.HTTP_URL_IMG_HOME + detailBean.getActivepic(), ivBigPhoto);
            tvActivityName.setText(detailBean.getActiveName());

            // Once the enrollment end date is before today the count line is hidden and the state
            // label shown; otherwise the count line shows applicants over tickets, e.g. 12 and 50
            // gives "报名人数/门票: 12/50".
            if (DateUtils.isDateBeforeToday(detailBean.getEndApplyTime())) {
                tvAboutNum.setVisibility(View.GONE);
                tvActivityState.setVisibility(View.VISIBLE);
            } else {
                tvAboutNum.setVisibility(View.VISIBLE);
                tvActivityState.setVisibility(View.GONE);
                tvAboutNum.setText(String.format("报名人数/门票: %s/%s", detailBean.getApplyNum(), detailBean.getTicketNum()));
            }

            // 进行中的活动评分显示为0
            if ("1".equals(detailBean.getIsNewActive())) {
                ratingBar.setRating(0.0f);
            } else {
                // The average score is halved to fit the rating bar, e.g. an average of "7" shows
                // 3.5 stars; submitScore doubles the chosen value back.
                ratingBar.setRating(Float.valueOf(detailBean.getAverageScore()) / 2);
            }

            tvHoldTime.setText(DisPlayTimeUtil.formatDate(detailBean.getHoldTime(), "yyyy-MM-dd HH:mm"));
            tvHoldAddress.setText(detailBean.getAddress());
            tvGuestInfo.setText(detailBean.getGuestInfo());
            tvIntroduce.setText(detailBean.getIntroduce());

            // With a null base URL the HTML content string from the detail is rendered directly in
            // the web view.
            webView.loadDataWithBaseURL(null, detailBean.getContent(), "text/html", "utf-8", null);

            // 旧活动
            if ("0".equals(detailBean.getIsNewActive())) {
                tvApply.setText("往期回顾");
                tvApply.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvApply.setBackground(ContextCompat.getDrawable(this, R.drawable.select_btn_orggg));
            } else if ("1".equals(detailBean.getIsApply())) {
                tvApply.setText("已报名^_^");
                tvApply.setEnabled(false);
                tvApply.setBackground(ContextCompat.getDrawable(StaffActivityDetailActivity.this, R.color.transparent));
            }

            // These flags are set only after the views are filled, so taps before the detail
            // arrives see the initial values: a null activeState lets apply open the form and
            // pingfen open the editable dialog.
            scoreFlag = detailBean.getIsDoScore();
            enrollTimeFlag = detailBean.getIsCanApply();
            activeState = detailBean.getIsNewActive();
        }
    }

    /**
     * 获取活动详情
     */
    private void loadActiveDetail(String activeId) {
        // The request body is the signed JSON placed under the single "data" parameter; any
        // exception while building or posting is printed and no message is sent, so the screen
        // gets no success or failure update.
        try {
            JSONObject jo = new JSONObject();
            jo.put("userId", AppDataCache.getInstance().getUserId());
            jo.put("active_id", activeId);

            String json = CommonUtil.buildSignedJson(jo);

            Hashtable<String, Object> params = new Hashtable<>();
            params.put("data", json);

            HttpTask.post(
                    ApiUrls.GET_ACTIVE_DETAIL,
                    params,
                    new HttpHandler<String>("", String.class) {
                        @Override
                        public void onResult(String response, ResponseError error) {
                            // Dismisses the shared loading dialog if one was created, since
                            // submitScore and submitApply show that same dialog and any callback
                            // may finish while it is visible.
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                            // The callback does no view work itself; it routes the outcome through
                            // sendUiMessage so onUiMessage handles the failure text or the raw
                            // response.
                            if (ApiResponseUtils.isFailedResponse(response, error)) {
                                Message message = new Message();
                                message.what = MSG_DETAIL_FAILED;
                                message.obj = ApiResponseUtils.getErrorMessage(StaffActivityDetailActivity.this, response, error);
                                sendUiMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = MSG_DETAIL_SUCCESS;
                                message.obj = response;
                                sendUiMessage(message);
                            }
                        }
                    },
                    false,
                    false,
                    true
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvPingfen)
    void pingfen() {
        // Checks run in order: login first, then an ongoing activity (activeState "1") blocks
        // rating, then scoreFlag chooses between showing the stored score read-only and an
        // editable dialog preset to "10".
        if (!AppDataCache.getInstance().isLoggedIn()) {
            LoginHelper.navigateToLogin(this);
        } else if ("1".equals(activeState)) {
            showToast("活动结束后才能评分哦");
        } else if ("1".equals(scoreFlag)) {// 已评分
            showRatingDialog(currentScore, true);
        } else {// 未评分
            showRatingDialog("10", false);
        }
    }

    private void showRatingDialog(String score, boolean viewOnly) {
        RatingDialog ratingDialog = new RatingDialog(this, R.style.RatingBarDialog);
        ratingDialog.setScoreText(score);
        ratingDialog.setReadOnly(viewOnly);
        // The submit listener is attached in both modes; each submitted score string goes straight
        // to submitScore.
        ratingDialog.setOnScoreSubmitListener(new RatingDialog.OnScoreSubmitListener() {
            @Override
            public void onScoreSubmit(String scoreStr) {
                submitScore(scoreStr);
            }
        });
        ratingDialog.show();
    }

    private void submitScore(String score) {

        // 加载进度条
        if (mLoadingDialog == null) {
            // The loading dialog is created once and reused by later submissions; the request
            // callback dismisses it.
            mLoadingDialog = new LoadingDialog(StaffActivityDetailActivity.this);
        }
        mLoadingDialog.show();

        try {
            JSONObject jo = new JSONObject();
            jo.put("userId", AppDataCache.getInstance().getUserId());
            jo.put("active_id", activeBean.getActiveId());
            // The score is parsed as a float, doubled and truncated, e.g. "4.5" becomes 9, which
            // matches the halving used when the average is displayed.
            jo.put("score", ((int) (Float.parseFloat(score) * 2)));

            String json = CommonUtil.buildSignedJson(jo);

            Hashtable<String, Object> params = new Hashtable<>();
            params.put("data", json);

            HttpTask.post(
                    ApiUrls.DO_SCORE,
                    params,
                    new HttpHandler<String>("", String.class) {
                        @Override
                        public void onResult(String response, ResponseError error) {
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                            if (ApiResponseUtils.isFailedResponse(response, error)) {
                                Message message = new Message();
                                message.what = MSG_SCORE_FAILED;
                                message.obj = ApiResponseUtils.getErrorMessage(StaffActivityDetailActivity.this, response, error);
                                sendUiMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = MSG_SCORE_SUCCESS;
                                message.obj = response;
                                sendUiMessage(message);
                            }
                        }
                    },
                    false,
                    false,
                    true
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvApply)
    void apply() {
        if (!AppDataCache.getInstance().isLoggedIn()) {
            LoginHelper.navigateToLogin(this);
        } else {
            // For a past activity the button opens a channel list instead of enrollment, with the
            // channel id chosen by type; for any other type the channel screen gets no channelId
            // extra.
            if ("0".equals(activeState)) {// 旧活动
                Intent channel = new Intent(this, ChannelActivity.class);
                if ("1".equals(type)) {
                    channel.putExtra("channelId", "100374");
                } else if ("2".equals(type)) {
                    channel.putExtra("channelId", "100373");
                }
                startActivity(channel);
            } else if ("0".equals(enrollTimeFlag)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                builder.setMessage("报名时间范围是：" + DisPlayTimeUtil.formatDate(activeBean.getStartApplyTime(), "yyyy-MM-dd HH:mm") + "到" + DisPlayTimeUtil.formatDate(activeBean.getEndApplyTime(), "yyyy-MM-dd HH:mm"));
                builder.setPositiveButton("确定", null);
                builder.create().show();
            } else {
                showApplyDialog();
            }
        }
    }

    private void showApplyDialog() {
        // The dialog's title is the activity name from the Intent bean, and its submitted form
        // fields go unchanged to submitApply.
        ActiveDialog applyDialog = new ActiveDialog(this, R.style.ApplyDialog);
        applyDialog.setTitle(activeBean.getActiveName());
        applyDialog.setOnActiveSubmitListener(new ActiveDialog.OnActiveSubmitListener() {
            @Override
            public void onSubmit(String userName, String tel, String age, int sex, String company) {
                submitApply(userName, tel, age, sex, company);
            }
        });
        applyDialog.show();
    }

    /**
     * 获取企业介绍
     */
    private void loadIntroduction() {
        // Only the user id is sent; a failure is just logged in onUiMessage, so the screen does
        // not depend on this response.
        try {
            JSONObject jo = new JSONObject();
            jo.put("userId", AppDataCache.getInstance().getUserId());

            String json = CommonUtil.buildSignedJson(jo);

            Hashtable<String, Object> params = new Hashtable<>();
            params.put("data", json);

            HttpTask.post(
                    ApiUrls.MS_INTRODUCE,
                    params,
                    new HttpHandler<String>("", String.class) {
                        @Override
                        public void onResult(String response, ResponseError error) {
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                            if (ApiResponseUtils.isFailedResponse(response, error)) {
                                Message message = new Message();
                                message.what = MSG_INTRO_REQUEST_FAILED;
                                message.obj = ApiResponseUtils.getErrorMessage(StaffActivityDetailActivity.this, response, error);
                                sendUiMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = MSG_INTRO_SUCCESS;
                                message.obj = response;
                                sendUiMessage(message);
                            }
                        }
                    },
                    false,
                    false,
                    true
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitApply(String userName, String tel, String age, int sex, String company) {

        // 加载进度条
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(StaffActivityDetailActivity.this);
        }
        mLoadingDialog.setMessage("正在提交...");
        mLoadingDialog.show();

        try {
            JSONObject jo = new JSONObject();
            jo.put("userId", AppDataCache.getInstance().getUserId());
            jo.put("active_id", activeBean.getActiveId());
            jo.put("user_name", userName);
            jo.put("mobile", tel);
            // A sex of -1 means none was chosen, so the key is left out; empty age and company are
            // also left out, while name and mobile are always sent.
            if (sex != -1) {
                jo.put("sex", String.valueOf(sex));
            }
            if (!StringUtils.isEmpty(age)) {
                jo.put("age", age);
            }
            if (!StringUtils.isEmpty(company)) {
                jo.put("company", company);
            }

            String json = CommonUtil.buildSignedJson(jo);

            Hashtable<String, Object> params = new Hashtable<>();
            params.put("data", json);

            HttpTask.post(
                    ApiUrls.APPLY_ACTIVE,
                    params,
                    new HttpHandler<String>("", String.class) {
                        @Override
                        public void onResult(String response, ResponseError error) {
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                            if (ApiResponseUtils.isFailedResponse(response, error)) {
                                Message message = new Message();
                                message.what = MSG_APPLY_FAILED;
                                // On failure the status code, not a message text, is posted,
                                // because onUiMessage maps specific codes to toasts.
                                message.obj = ApiResponseUtils.getStatusCode(StaffActivityDetailActivity.this, response, error);
                                sendUiMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = MSG_APPLY_SUCCESS;
                                message.obj = response;
                                sendUiMessage(message);
                            }
                        }
                    },
                    false,
                    false,
                    true
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取评分
     */
    private void loadScore() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("userId", AppDataCache.getInstance().getUserId());
            jo.put("active_id", activeBean.getActiveId());

            String json = CommonUtil.buildSignedJson(jo);

            Hashtable<String, Object> params = new Hashtable<>();
            params.put("data", json);

            HttpTask.post(
                    ApiUrls.GET_SCORE,
                    params,
                    new HttpHandler<String>("", String.class) {
                        @Override
                        public void onResult(String response, ResponseError error) {
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                            if (ApiResponseUtils.isFailedResponse(response, error)) {
                                Message message = new Message();
                                message.what = MSG_SCORE_INFO_FAILED;
                                message.obj = ApiResponseUtils.getStatusCode(StaffActivityDetailActivity.this, response, error);
                                sendUiMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = MSG_SCORE_INFO_SUCCESS;
                                message.obj = response;
                                sendUiMessage(message);
                            }
                        }
                    },
                    false,
                    false,
                    true
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvJoin)
    void join() {
        // Opening the discussion needs a login; the topic id comes from the Intent bean, not from
        // the fetched detail.
        if (!AppDataCache.getInstance().isLoggedIn()) {
            LoginHelper.navigateToLogin(StaffActivityDetailActivity.this);
        } else {
            Intent join = new Intent(StaffActivityDetailActivity.this, TopicDetailActivity.class);
            join.putExtra("topicId", activeBean.getTopicId());
            startActivity(join);
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_DETAIL_SUCCESS:// 获取活动详情成功

                String detailResponse = msg.obj.toString();

                // Only the first activity in the response is used; if parsing yields null the
                // views stay unfilled, but the score request still runs and the loading tips are
                // still hidden.
                ActivityInfo detailInfo = ResponseParser.getInstance().parseFirstActivityInfo(detailResponse);

                if (detailInfo != null) {
                    showActiveDetail(detailInfo);
                }

                // 获取评分信息
                loadScore();

                mTlLoading.hideTips();
                break;

            case MSG_DETAIL_FAILED:
                // State 2 leaves the tips layout on screen, where a tap calls the retry listener
                // set in initViews.
                mTlLoading.setTipsState(2);
                showToast("获取活动详情失败");
                break;

            case MSG_INTRO_SUCCESS:
                String response = (String) msg.obj;

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The data field is first compared as text with "{}" to detect an empty
                    // object; otherwise it is read as an array and the first entry's
                    // enterprise_name is taken, and any shape mismatch lands in the catch.
                    if (!"{}".equals(jsonObject.getString("data"))) {
                        enterpriseName = jsonObject.optJSONArray("data").getJSONObject(0).getString("enterprise_name");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case MSG_INTRO_REQUEST_FAILED:
                AppLogger.debug(TAG, "请求失败");
                break;

            case MSG_APPLY_FAILED:

                // Two known codes get their own toast; any other failure code shows nothing.
                int errorCode = (int) msg.obj;

                if (errorCode == 5000003) {
                    showToast("抱歉,活动报名名额已满，无法报名。");
                } else if (errorCode == 5000002) {
                    showToast("抱歉，您已经被禁止报名，请联系我们的工作人员处理，电话：020-55501234");
                }
                break;

            case MSG_APPLY_SUCCESS:

                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                builder.setMessage("您已成功报名！请留意活动时间及地址，准时到场，届时请使用‘我的活动’列表的签到功能，签到入场。");
                builder.setPositiveButton("知道了", null);
                builder.create().show();

                // After enrolling, the button is switched to the same disabled "applied" look that
                // showActiveDetail uses for activities already applied to.
                tvApply.setText("已报名^_^");
                tvApply.setEnabled(false);
                tvApply.setBackground(ContextCompat.getDrawable(StaffActivityDetailActivity.this, R.color.transparent));
                break;

            case MSG_SCORE_FAILED:
                showToast("评分失败");
                break;

            case MSG_SCORE_SUCCESS:
                showToast("评分成功");
                // The score is reloaded and the flag set to "1", so the next rating tap opens the
                // read-only dialog with the refreshed currentScore.
                loadScore();
                scoreFlag = "1";
                break;

            case MSG_SCORE_INFO_SUCCESS:
                String scoreReponse = msg.obj.toString();

                ActivityInfo scoreInfo = ResponseParser.getInstance().parseFirstActivityInfo(scoreReponse);

                if (scoreInfo != null) {
                    // A null parse result keeps the previous currentScore.
                    currentScore = scoreInfo.getScore();
                }
                break;

            case MSG_SCORE_INFO_FAILED:
                AppLogger.debug(TAG, "获取评分信息失败");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Loading a blank page and clearing the cache before super.onDestroy stops the rendered
        // content while the web view still exists.
        webView.loadUrl("about:blank");
        webView.clearCache(true);
        super.onDestroy();
    }

    private void showOperateBar() {
        // A running hide slide is cancelled, and a running show slide is left alone rather than
        // restarted, so reversing direction mid-slide carries on from where the bar is.
        if (hideAnimator != null) {
            if (hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }
        }
        if (showAnimator != null) {
            if (showAnimator.isRunning()) {
                return;
            }
        }

        showAnimator = new AnimatorSet();
        // The slide runs from the current offset back to 0, e.g. a 120 px bar halted at 60 px
        // animates from 60 to 0 over 300 ms.
        ObjectAnimator slide = ObjectAnimator.ofFloat(llOperate, "translationY", new float[]{
                llOperate.getTranslationY(),
                0
        });

        ArrayList<Animator> animators = new ArrayList<>();

        animators.add(slide);

        showAnimator.setDuration(300);
        showAnimator.playTogether(animators);
        showAnimator.start();
    }

    private void hideOperateBar() {

        if (showAnimator != null) {
            if (showAnimator.isRunning()) {
                showAnimator.cancel();
            }
        }

        if (hideAnimator != null) {
            if (hideAnimator.isRunning()) {
                return;
            }
        }

        hideAnimator = new AnimatorSet();
        // Sliding to the bar's own height moves it fully below its resting place, e.g. from 0 to
        // 120 for a 120 px bar.
        ObjectAnimator slide = ObjectAnimator.ofFloat(llOperate, "translationY", new float[]{
                llOperate.getTranslationY(),
                llOperate.getHeight()
        });

        ArrayList<Animator> animators = new ArrayList<>();

        animators.add(slide);

        hideAnimator.setDuration(300);
        hideAnimator.playTogether(animators);
        hideAnimator.start();
    }

    View.OnTouchListener scrollTouchListener = new View.OnTouchListener() {
        // Kept inside the listener so one gesture's positions carry across calls; ACTION_DOWN
        // resets them for each new touch.
        float lastY = 0;
        float currentY = 0;
        int previousDelta = 0;
        int delta = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getY();
                    currentY = event.getY();

                    delta = 0;
                    previousDelta = 0;
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    delta = 0;
                    previousDelta = 0;
                    break;

                case MotionEvent.ACTION_MOVE:
                    float move = event.getY();
                    // Moves no larger than the system touch slop are ignored and lastY is left
                    // unchanged, so small steps add up until they pass it; e.g. with a slop of 16
                    // a finger going from 500 to 490 does nothing, and reaching 480 gives delta
                    // -20, hides the bar and sets lastY to 480.
                    float scaledTouchSlop = ViewConfiguration.get(StaffActivityDetailActivity.this).getScaledTouchSlop();
                    float absDistance = Math.abs(move - lastY);

                    if (absDistance > scaledTouchSlop) {
                        currentY = move;
                        delta = (int) (currentY - lastY);

                        if (previousDelta != delta) {
                            // The sign of delta picks the direction: a negative value means the
                            // finger moved up.
                            if (delta < 0) {// 手指上滑 -> 隐藏操作栏
                                hideOperateBar();
                            } else {// 手指下滑 -> 出现操作栏
                                showOperateBar();
                            }
                        }
                        // 赋值继续移动
                        lastY = currentY;
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the ScrollView still scrolls
            // normally while the bar animates.
            return false;
        }
    };
}
