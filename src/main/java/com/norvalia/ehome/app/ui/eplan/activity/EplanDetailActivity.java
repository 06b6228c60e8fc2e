package com.norvalia.ehome.app.ui.eplan.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tubb.calendarselector.library.SCDateUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.norvalia.ehome.app.ActiveTemplateDialog;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.EplanBean;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.SignInRecord;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.eplan.adapter.DateAdapter;
import com.norvalia.ehome.app.ui.eplan.adapter.OnItemClickListener;
import com.norvalia.ehome.app.ui.eplan.fragment.EplanTabNoFragment;
import com.norvalia.ehome.app.ui.eplan.fragment.EplanTabWaitFragment;
import com.norvalia.ehome.app.ui.eplan.fragment.EplanTabhadFragment;
import com.norvalia.ehome.app.ui.eplan.fragment.PlanRangeFragment;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.UrlUtils;
import com.norvalia.ehome.app.view.RoundImageView;
import com.norvalia.ehome.app.view.TipsLayout;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Detail screen for one plan. It shows the plan, a horizontal strip of dates, the check-in tab for
 * the selected date and the award result. The plan comes from the "eplan" extra or is fetched by
 * the "planId" extra.
 */
public class EplanDetailActivity extends BaseWorkerActivity implements
        View.OnClickListener {
    /**
     * Request codes for screens whose RESULT_OK triggers a reload in onActivityResult.
     */
    private static final int REQUEST_SUPPORT = 1;
    private static final int REQUEST_OPPOSE = 2;
    private static final int REQUEST_COMMENT = 4;
    /**
     * Message ids go to the worker and UI handlers and must stay distinct from each other.
     */
    private static final int MSG_REQUEST_AWARDS = 5;
    private static final int MSG_AWARDS_LOADED = 6;
    private static final int MSG_AWARDS_FAILED = 7;
    private static final int MSG_LIKE = 8;
    private static final int MSG_LIKE_FAILED = 16;
    private static final int MSG_SIGN_FAILED = 17;
    private static final int MSG_SIGN_RESULT = 18;
    private static final int MSG_LOAD_DETAIL = 19;
    private static final int MSG_DETAIL_FAILED = 21;
    private static final int MSG_DETAIL_LOADED = 20;
    private static final int MSG_LIKE_SUCCESS = 9;
    private static final int REQUEST_PHONE_PERMISSION = 22;
    private static final int MSG_SHARE_RECORD = 23;
    Toolbar toolbar;
    RecyclerView recyclerView;
    TextView timerTv;
    FrameLayout contentLayout;
    RelativeLayout rootLayout;
    ImageView opposeIv;
    private ImageView supportIv;
    LinearLayout commentLl;
    LinearLayout likeLl;
    TextView titleTv;
    TextView dateTv;
    TextView contentTv;
    TextView supportTv;
    TextView opposeTv;
    ProgressBar progressBar;
    RoundImageView userHeadIv;
    ImageView likeIv;
    TextView likeNumTv;
    LinearLayout likeLayout;
    TextView commentNumTv;
    TextView newCommentTv;
    TextView awardTv;
    LinearLayout awardLl;
    TextView nameTv;
    @BindView(R.id.toolbar_imageview)
    ImageView mToolbarImageview;//标题更多按钮
    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;
    private DateAdapter dayAdapter;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private EplanBean eplan;
    private DisplayImageOptions imageOptions;
    private PopupWindow popupWindow;
    private PlanRangeFragment tabFragment;
    private LinearLayoutManager layoutManager;
    private int year, month;
    //偏移
    private int beforeDays;
    /**
     * Value of backDays for the last date requested inside the plan range. Later tab fragments
     * receive it as mBefore.
     */
    private int tabOffset;
    private int afterDays;
    private ActiveTemplateDialog resultDialog;
    private UMImage shareImage;
    /**
     * Both dates use '-' separators. After initDateList, mToDay holds the anchor date, which is
     * the begin or end date when today lies outside the plan.
     */
    public String mSelectDate; //选中的日期
    public String mToDay; //今天日期
    private String planId;
    public boolean isBetween;//是否是区间内计划
    private int scrollOffset = 0;
    /**
     * Filled only by initDateList, which appends without clearing, so it must run once per
     * activity.
     */
    List<String> dates = new ArrayList<>();
    /**
     * Kept as strings because the tab and dialog show them as-is. "0" until the awards response
     * arrives.
     */
    private String successAward = "0";
    private String failAward = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_eplan_detial_layout;
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyler_view);
        timerTv = (TextView) findViewById(R.id.timer);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        rootLayout = (RelativeLayout) findViewById(R.id.rlmain);
        opposeIv = (ImageView) findViewById(R.id.oppose_iv);
        supportIv = (ImageView) findViewById(R.id.support_iv);
        commentLl = (LinearLayout) findViewById(R.id.comment_ll);
        likeLl = (LinearLayout) findViewById(R.id.like_ll);
        titleTv = (TextView) findViewById(R.id.title_tv);
        dateTv = (TextView) findViewById(R.id.date_tv);
        contentTv = (TextView) findViewById(R.id.content_tv);
        supportTv = (TextView) findViewById(R.id.support_tv);
        opposeTv = (TextView) findViewById(R.id.oppose_tv);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        userHeadIv = (RoundImageView) findViewById(R.id.iv_user_head);
        likeIv = (ImageView) findViewById(R.id.ivLike);
        likeNumTv = (TextView) findViewById(R.id.likeNum_tv);
        likeLayout = (LinearLayout) findViewById(R.id.llLike);
        commentNumTv = (TextView) findViewById(R.id.commentNum_tv);
        newCommentTv = (TextView) findViewById(R.id.new_comment);
        awardTv = (TextView) findViewById(R.id.award_tv);
        awardLl = (LinearLayout) findViewById(R.id.award_ll);
        nameTv = (TextView) findViewById(R.id.name_tv);
        supportIv.setOnClickListener(this);
        opposeIv.setOnClickListener(this);
        commentLl.setOnClickListener(this);
        likeLl.setOnClickListener(this);
        userHeadIv.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);// 设置默认的图标
        getSupportActionBar().setDisplayShowTitleEnabled(false);//隐藏toolbar自带标题
        fragmentManager = getSupportFragmentManager();
        mToolbarImageview.setImageResource(R.drawable.ico_tltle_more);
        mToolbarImageview.setOnClickListener(this);
        mToolbarImageview.setVisibility(View.VISIBLE);
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnLoading(R.drawable.default_me)
                .showImageOnFail(R.drawable.default_me)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // With a plan in the intent, the screen renders at once. Otherwise it shows the loading
        // layout and fetches by planId.
        eplan = (EplanBean) getIntent().getSerializableExtra("eplan");
        if (eplan != null) {
            planId = eplan.getId();
            mTlLoading.hideTips();
            bindEplanData();
            initDateList();
            // Must follow initDateList, which sets mToDay.
            mSelectDate = mToDay;
            requestSignStatus(mToDay);
            // Loads the awards.
            sendEmptyWorkerMessage(MSG_REQUEST_AWARDS);
        } else {
            mTlLoading.setTipsState(1);
            planId = getIntent().getStringExtra("planId");
            sendEmptyWorkerMessage(MSG_LOAD_DETAIL);
        }
        shareImage = new UMImage(this, R.drawable.ic_launcher);
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_DETAIL:
                Hashtable<String, Object> detailParams = new Hashtable<String, Object>();
                detailParams.put("appUserId", AppDataCache.getInstance()
                        .getUserId());
                detailParams.put("planId", planId);
                HttpTask.post(ApiUrls.EPLAN_GET_DETAIL, detailParams,
                        new HttpHandler<String>("", String.class) {
                            @Override
                            public void onResult(String obj, ResponseError error) {
                                if (ApiResponseUtils
                                        .isFailedResponse(obj, error)) {//失败
                                    Message msg = new Message();
                                    msg.obj = ApiResponseUtils.getErrorMessage(
                                            EplanDetailActivity.this, obj, error);
                                    msg.what = MSG_DETAIL_FAILED;
                                    sendUiMessage(msg);
                                } else {
                                    Message msg = new Message();
                                    msg.obj = obj;
                                    msg.what = MSG_DETAIL_LOADED;
                                    sendUiMessage(msg);
                                }
                            }
                        }, false, false, true);
                break;
            case MSG_REQUEST_AWARDS://加载奖励
                loadAwards();
                break;
            // Only sent when the user is logged in and is not the plan owner.
            case MSG_LIKE://点赞
                Hashtable<String, Object> params = new Hashtable<String, Object>();
                params.put("appUserId", AppDataCache.getInstance().getUserId());
                params.put("planId", eplan.getId());
                HttpTask.post(ApiUrls.EPLAN_LIKE, params, new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String obj, ResponseError error) {
                        if (ApiResponseUtils.isFailedResponse(obj, error)) {//失败
                            sendEmptyUiMessage(MSG_LIKE_FAILED);
                        } else {
                            sendEmptyUiMessage(MSG_LIKE_SUCCESS);
                        }
                    }
                }, false, false, true);
                break;
            case MSG_SHARE_RECORD:
                Hashtable<String, Object> mParams = new Hashtable<String, Object>();
                mParams.put("planId", eplan.getId());
                HttpTask.post(ApiUrls.EPLAN_SEND_SHARE, mParams,
                        new HttpHandler<String>("", String.class) {
                            @Override
                            public void onResult(String obj, ResponseError error) {
                                // A failed share record is ignored. The share itself has already
                                // finished.
                                if (ApiResponseUtils
                                        .isFailedResponse(obj, error)) {//失败

                                }
                            }
                        }, false, false, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_SIGN_RESULT:
                loadTabFragment(msg.obj.toString());
                break;
            case MSG_DETAIL_LOADED:
                mTlLoading.hideTips();
                EplanBean result = ResponseParser.getInstance().parseEplan(
                        msg.obj.toString());
                if (result != null) {
                    // First load by planId: do the same full setup initViews does for an intent
                    // plan.
                    if (eplan == null) {
                        eplan = result;
                        bindEplanData();
                        initDateList();
                        mSelectDate = mToDay;
                        requestSignStatus(mToDay);
                        sendEmptyWorkerMessage(MSG_REQUEST_AWARDS);
                    } else {
                        eplan = result;
                        bindEplanData();
                        //加载打卡情况
                        requestSignStatus(mSelectDate);
                    }
                } else {
                    showToast("获取详情失败");
                    // Show the error layout only when nothing has been displayed yet.
                    if (eplan == null) {
                        mTlLoading.setTipsState(2);
                    }
                }
                break;
            case MSG_AWARDS_LOADED:
                JSONArray data = null;
                try {
                    final JSONObject json = new JSONObject(msg.obj.toString());
                    // Any parse failure in this block, such as no data array or a non-numeric
                    // award, is swallowed. In that case the award row and dialog stay unchanged.
                    data = json.optJSONArray("data");
                    successAward = data.optJSONObject(0).getString("successAward");
                    failAward = data.optJSONObject(0).getString("failAward");
                    float sAward = Float.parseFloat(successAward);
                    float fAward = Float.parseFloat(failAward);
                    //奖励
                    if (sAward == 0 && fAward == 0) {
                        awardLl.setVisibility(View.GONE);
                    } else {
                        awardLl.setVisibility(View.VISIBLE);
                        // Shows the larger of the two awards. When they are equal, failAward is
                        // shown.
                        if (sAward > fAward) {
                            awardTv.setText(successAward);
                        } else {
                            awardTv.setText(failAward);
                        }
                    }
                    if (sAward != 0 || fAward != 0) {
                        //奖励弹窗
                        if (eplan != null) {
                            int status = 0;
                            String award = "";
                            // Status "3" pays out successAward and status "4" pays out failAward.
                            // Dialog status 1 shows the amount. Status 2 shows the no-award
                            // layout. Other statuses show no dialog.
                            switch (eplan.getStatus()) {
                                case "3":
                                    if (sAward > 0) {
                                        status = 1;
                                        award = successAward;
                                    } else {
                                        status = 2;
                                    }
                                    break;
                                case "4":
                                    if (fAward > 0) {
                                        status = 1;
                                        award = failAward;
                                    } else {
                                        status = 2;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            if (status != 0) {
                                showAwardDialog(status, award);
                            }
                        }
                    }
                } catch (Exception e) {

                }
                break;
            case MSG_DETAIL_FAILED:
                showToast(msg.obj.toString());
                // Nothing was loaded, so leave the screen instead of showing an empty plan.
                if (eplan == null) {
                    finishWithFade();
                    mTlLoading.setTipsState(2);
                }
                break;
            case MSG_LIKE_SUCCESS:
                // Both lines add 1 to the old count, because setLikes runs after the view update.
                // An empty count counts as 0, so "" becomes 1 and "12" becomes 13. Swapping the
                // two lines would show one too many.
                likeNumTv.setText("" + (Integer.parseInt(StringUtils.isEmpty(eplan.getLikes()) ? "0" : eplan.getLikes()) + 1));
                eplan.setLikes("" + (Integer.parseInt(StringUtils.isEmpty(eplan.getLikes()) ? "0" : eplan.getLikes()) + 1));
                eplan.setIsLike("1");
                likeIv.setImageResource(R.drawable.ico_plan_like_h);
                break;
            case MSG_LIKE_FAILED:
                showToast("点赞失败");
                break;
            case MSG_SIGN_FAILED:
                showToast("获取签到失败");
                break;
        }
    }

    /**
     * Builds the chronological date strip around an anchor date and selects the anchor.
     */
    private void initDateList() {
        //设置选中和日期
        mToDay = DisPlayTimeUtil.getToday();
        //计算向前几天，向后几天
        int backDays = SCDateUtils.countDays(mToDay, eplan.getBeginDate().replace(".", "-"));
        int afterDay = SCDateUtils.countDays(mToDay, eplan.getEndDate().replace(".", "-"));

        //计算偏移量
        if (backDays < 0 && afterDay < 0) {
            // Anchor on the begin date and show period - 1 days after it.
            mToDay = eplan.getBeginDate().replace(".", "-");
            dates.add(eplan.getBeginDate().replace(".", "-"));
            beforeDays = 0;
            afterDays = (eplan.getPeriod() - 1);
        } else if (backDays >= 0 && afterDay <= 0) {
            dates.add(mToDay);
            beforeDays = backDays;
            afterDays = Math.abs(afterDay);
            isBetween = true;
        } else if (backDays > 0 && afterDay > 0) {
            // Anchor on the end date and show period - 1 days before it.
            mToDay = eplan.getEndDate().replace(".", "-");
            dates.add(eplan.getEndDate().replace(".", "-"));
            beforeDays = (eplan.getPeriod() - 1);
            afterDays = 0;
        }

        // Later days are appended and earlier days are inserted at the front, so the anchor ends
        // at index beforeDays. Example: beforeDays 2, afterDays 3 gives 6 dates with the anchor at
        // index 2.
        for (int i = 1; i < afterDays + 1; i++) {
            dates.add(DisPlayTimeUtil.addDaysToDate(mToDay, i));
        }

        for (int i = 1; i < beforeDays + 1; i++) {
            dates.add(0, DisPlayTimeUtil.subtractDaysFromDate(mToDay, i));
        }
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        dayAdapter = new DateAdapter(this);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(0, 20);
        recyclerView.setRecycledViewPool(viewPool);
        recyclerView.setAdapter(dayAdapter);
        dayAdapter.setDates(dates);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Net horizontal distance scrolled since the strip was built. selectToday
                // uses it to scroll back.
                scrollOffset = scrollOffset + dx;
            }
        });
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        dayAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores clicks that carry no position.
                if (position != -1) {
                    dayAdapter.setSelectedPosition(position);
                    mSelectDate = dates.get(position);
                    requestSignStatus(mSelectDate);
                }
            }
        });

        // Selects the anchor date in the strip.
        String day = mToDay;
        for (int i = 0; i < dates.size(); i++) {
            if (day.equals(dates.get(i))) {
                layoutManager.scrollToPosition(i - 3);
                dayAdapter.setSelectedPosition(i);
                break;
            }
        }
        // year and month come from the anchor date, not necessarily the device date.
        String[] split = day.split("-");
        String yearStr = split[0];
        String monthStr = split[1];
        year = Integer.parseInt(yearStr);
        month = Integer.parseInt(monthStr);
    }

    private void bindEplanData() {
        ImageLoader.getInstance().displayImage(
                UrlUtils.resolveUrl(eplan.getPortrait()), userHeadIv,
                imageOptions);
        if ("1".equals(eplan.getIsLike())) {
            likeIv.setImageResource(R.drawable.ico_plan_like_h);
        } else {
            likeIv.setImageResource(R.drawable.ico_plan_like_n);
        }
        dateTv.setText(eplan.getBeginDate() + "-" + eplan.getEndDate());
        // Plan content is stored URL-encoded.
        contentTv.setText(URLDecoder.decode(eplan.getContent()));
        // The ratio uses rounded amounts, while the labels show the raw ones. Example: 30
        // supporting and 10 opposing gives 30 / 40 * 100 = 75.
        float likeMoney = Math.round(eplan.getGoodMoney());
        float opMoney = Math.round(eplan.getBadMoney());
        supportTv.setText("¥" + eplan.getGoodMoney());
        opposeTv.setText("¥" + eplan.getBadMoney());
        likeNumTv.setText(eplan.getLikes());
        commentNumTv.setText(eplan.getComments());
        // With no money on either side, show an even split, which also avoids dividing by zero.
        if (likeMoney + opMoney == 0) {
            progressBar.setProgress(50);
        } else {
            progressBar.setProgress((int) (likeMoney / (opMoney + likeMoney) * 100.0F));
        }
        // An empty newest comment or nickname leaves the layout's own text in place.
        if (!StringUtils.isEmpty(eplan.getNewComment())) {
            newCommentTv.setText(eplan.getNewComment());
        }
        titleTv.setText(eplan.getTitle());
        if (!StringUtils.isEmpty(eplan.getNickName())) {
            // Names longer than 7 characters show their first 7 characters plus "...".
            if (eplan.getNickName().length() > 7) {
                String name = eplan.getNickName().substring(0, 7);
                nameTv.setText(name + "...");
            } else {
                nameTv.setText(eplan.getNickName());
            }
        }
    }

    /**
     * status 1 is a payout and shows money. status 2 hides the money row. The owner and other
     * users get different titles and second-button labels.
     */
    private void showAwardDialog(int status, final String money) {
        final View popupView = LayoutInflater.from(this).inflate(
                R.layout.eplan_show_dialog, null);
        resultDialog = new ActiveTemplateDialog(this,
                DisplayUtils.getScreenWidth() * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT, popupView,
                R.style.DialogTheme);
        resultDialog.setCancelable(true);
        ImageView bgIv = (ImageView) popupView.findViewById(R.id.bg_iv);
        TextView titleTv = (TextView) popupView.findViewById(R.id.title_tv);
        TextView moneyTv = (TextView) popupView.findViewById(R.id.money_tv);
        TextView btn1Tv = (TextView) popupView.findViewById(R.id.btn1_tv);
        TextView btn2Tv = (TextView) popupView.findViewById(R.id.btn2_tv);

        // Both buttons open another plan screen and close this one.
        btn1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去看别人
                Intent intent = new Intent(EplanDetailActivity.this, EplanActivity.class);
                startActivity(intent);
                finishWithFade();
            }
        });
        btn2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EplanDetailActivity.this, NewEplanActivity.class);
                startActivity(intent);
                finishWithFade();
            }
        });
        LinearLayout resumeLayout = (LinearLayout) popupView.findViewById(R.id.resume_ll);
        if (status == 1) {
            if (eplan.getAppUserId().equals(AppDataCache.getInstance().getUserId())) {
                titleTv.setText("祝贺你获得成功!\n计划1小步,前进1大步");
                bgIv.setImageResource(R.drawable.pic_norecord_bingo);
                resumeLayout.setVisibility(View.VISIBLE);
                moneyTv.setText(money);
                btn1Tv.setText("围观他人");
                btn2Tv.setText("继续发起");
                resultDialog.show();
            } else {
                titleTv.setText("厉害啦，这都被你猜中了!");
                bgIv.setImageResource(R.drawable.pic_norecord_bingo);
                resumeLayout.setVisibility(View.VISIBLE);
                moneyTv.setText(money);
                btn1Tv.setText("围观他人");
                btn2Tv.setText("我也发起");
                resultDialog.show();
            }
        } else if (status == 2) {
            if (eplan.getAppUserId().equals(AppDataCache.getInstance().getUserId())) {
                titleTv.setText(("失败只是暂时的，要坚强!"));
                bgIv.setImageResource(R.drawable.pic_norecord);
                resumeLayout.setVisibility(View.GONE);
                btn1Tv.setText("围观他人");
                btn2Tv.setText("继续发起");
                resultDialog.show();
            } else {
                titleTv.setText(("失败只是暂时的，要坚强!"));
                bgIv.setImageResource(R.drawable.pic_norecord);
                resumeLayout.setVisibility(View.GONE);
                btn1Tv.setText("围观他人");
                btn2Tv.setText("我也发起");
                resultDialog.show();
            }
        }
    }

    /**
     * Replaces the tab under the date strip. An existing check-in record gives the check-in tab.
     * Otherwise the plan status and ownership choose the no-check-in tab's myStatus.
     */
    private void loadTabFragment(String data) {
        SignInRecord instance = ResponseParser.getInstance().parseSignInRecord(data);
        fragmentTransaction = fragmentManager.beginTransaction();
        if (tabFragment != null) {
            // The previous tab is dropped first, so only one tab fragment stays in fl_content.
            fragmentTransaction.hide(tabFragment);
        }
        if (instance != null) {//打卡
            tabFragment = new EplanTabhadFragment(instance, eplan);
        } else {
            switch (eplan.getStatus()) {
                case "1":
                    eplan.setMyStatus("4");
                    tabFragment = new EplanTabNoFragment(eplan);
                    break;
                case "2":
                    if (eplan.getAppUserId().equals(AppDataCache.getInstance().getUserId())) {
                        // Only the owner, on the device's current date, gets the
                        // waiting-to-check-in tab. Other dates count as not checked in.
                        if(mSelectDate.equals(DisPlayTimeUtil.getToday())){
                            tabFragment = new EplanTabWaitFragment(eplan);
                        }else {
                            eplan.setMyStatus("0");
                            tabFragment = new EplanTabNoFragment(eplan);
                        }
                    } else {
                        eplan.setMyStatus("0");
                        tabFragment = new EplanTabNoFragment(eplan);
                    }
                    break;
                case "3"://结束
                    if (eplan.getAppUserId().equals(AppDataCache.getInstance().getUserId())) {
                        eplan.setMyStatus("0");
                        tabFragment = new EplanTabNoFragment(eplan);
                    } else {
                        eplan.setMyStatus("0");
                        tabFragment = new EplanTabNoFragment(eplan);
                    }
                    break;
                case "4"://失败
                    if (eplan.getAppUserId().equals(AppDataCache.getInstance().getUserId())) {
                        eplan.setMyStatus("1");
                        tabFragment = new EplanTabNoFragment(eplan);
                    } else {
                        // Depends on failAward from the awards response. Before that response
                        // arrives it is "0", so a non-owner sees myStatus "2".
                        if (Float.parseFloat(failAward) > 0) {
                            eplan.setMyStatus("3");
                            eplan.setWinMoney(failAward);
                            tabFragment = new EplanTabNoFragment(eplan);
                        } else {
                            eplan.setMyStatus("2");
                            tabFragment = new EplanTabNoFragment(eplan);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        if (tabFragment != null) {
            tabFragment.mBefore = tabOffset;
        }
        // Skip the transaction if the activity is finishing or destroyed. isDestroyed exists only
        // from API 17, so older devices check isFinishing alone.
        // A status with no tab of its own keeps the previous fragment, already added: it is only
        // hidden.
        if (tabFragment != null && !this.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !this.isDestroyed())) {
            if (!tabFragment.isAdded()) {
                tabFragment.isBetween = isBetween;
                fragmentTransaction.add(R.id.fl_content, tabFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * data is a '-'-separated date. tabOffset is set here, before the request, so the tab built
     * from the reply uses this date's offset. It keeps its old value for dates outside the plan
     * range.
     */
    private void requestSignStatus(String data) {
        int backDays = SCDateUtils.countDays(data, eplan.getBeginDate().replace(".", "-"));
        int afterDay = SCDateUtils.countDays(data, eplan.getEndDate().replace(".", "-"));
        if (backDays >= 0 && afterDay <= 0) {
            tabOffset = backDays;
        }

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("planId", eplan.getId());
        params.put("signDate", data);
        HttpTask.post(ApiUrls.EPLAN_GET_SIGN, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String obj, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(obj, error)) {//失败
                    sendEmptyUiMessage(MSG_SIGN_FAILED);
                } else {
                    Message msg = new Message();
                    msg.obj = obj;
                    msg.what = MSG_SIGN_RESULT;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    /**
     * Returns the strip to the anchor date and reloads its check-in status.
     */
    public void selectToday() {
        // The anchor is at index beforeDays, as built by initDateList.
        dayAdapter.setSelectedPosition(beforeDays);
        recyclerView.scrollTo(-scrollOffset, 0);
        recyclerView.scrollBy(-scrollOffset, 0);
        recyclerView.smoothScrollBy(-scrollOffset, 0);
        mSelectDate = mToDay;
        requestSignStatus(mToDay);
    }

    /**
     * Runs only for logged-in users, so guests never see the award row or dialog.
     */
    public void loadAwards() {
        if (AppDataCache.getInstance().isLoggedIn()) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("appUserId", AppDataCache.getInstance().getUserId());
            params.put("planId", eplan.getId());
            HttpTask.post(ApiUrls.GET_EPLAN_DETAIL_AWARDS, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String obj, ResponseError error) {
                    if (ApiResponseUtils.isFailedResponseStrict(obj, error)) {//失败
                        sendEmptyWorkerMessage(MSG_AWARDS_FAILED);
                    } else {
                        Message msg = new Message();
                        msg.obj = obj;
                        msg.what = MSG_AWARDS_LOADED;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);
        }
    }

    /**
     * Resets the selection to the anchor date and refetches the check-in status and the awards.
     * The plan detail itself is not refetched.
     */
    public void reloadDetail(){
        mSelectDate = mToDay;
        requestSignStatus(mToDay);
        sendEmptyWorkerMessage(MSG_REQUEST_AWARDS);
    }

    @Override
    public void onClick(View v) {
        if (eplan != null) {
            switch (v.getId()) {
                case R.id.support_iv:
                    if (!AppDataCache.getInstance().isLoggedIn()) {
                        LoginHelper.navigateToLogin(EplanDetailActivity.this);
                        break;
                    }
                    if (eplan != null) {
                        //判断是否可以参与
                        int backDays = SCDateUtils.countDays(mToDay, eplan.getBeginDate().replace(".", "-")) + 1;
                        if (backDays > 0 && backDays > eplan.getPeriod() / 2) {
                            showToast("计划进行过半,不能再围观，可继续支持");
                            break;
                        }
                        // Statuses 3, 4 and 5 all count as ended.
                        if ("3".equals(eplan.getStatus())) {
                            showToast("该计划已结束");
                            break;
                        }
                        if ("4".equals(eplan.getStatus())) {
                            showToast("该计划已结束");
                            break;
                        }
                        if ("5".equals(eplan.getStatus())) {
                            showToast("该计划已结束");
                            break;
                        }
                        Intent intent = new Intent(this, WagerActivity.class);
                        intent.putExtra("look", "support");
                        intent.putExtra("eplan", eplan);
                        startActivityForResult(intent, REQUEST_SUPPORT);
                    }
                    break;
                case R.id.oppose_iv:
                    if (!AppDataCache.getInstance().isLoggedIn()) {
                        LoginHelper.navigateToLogin(EplanDetailActivity.this);
                        break;
                    }
                    if (eplan != null) {
                        // The owner cannot oppose their own plan.
                        if (eplan.getAppUserId().equals(AppDataCache.getInstance().getUserId())) {
                            showToast("放弃，系统是不支持的！");
                            break;
                        }
                        if ("3".equals(eplan.getStatus())) {
                            showToast("该计划已结束");
                            break;
                        }
                        if ("4".equals(eplan.getStatus())) {
                            showToast("该计划已结束");
                            break;
                        }
                        if ("5".equals(eplan.getStatus())) {
                            showToast("该计划已结束");
                            break;
                        }
                        // Unlike support, this uses backDays without + 1, so oppose closes one day
                        // later.
                        int backDays = SCDateUtils.countDays(mToDay, eplan.getBeginDate().replace(".", "-"));
                        if (backDays > 0 && backDays > eplan.getPeriod() / 2) {
                            showToast("计划进行过半,不能再围观，可继续支持");
                            break;
                        }
                        Intent intent1 = new Intent(EplanDetailActivity.this, WagerActivity.class);
                        intent1.putExtra("look", "oppose");
                        intent1.putExtra("eplan", eplan);
                        startActivityForResult(intent1, REQUEST_OPPOSE);
                    }
                    break;
                case R.id.iv_user_head:
                    if(AppDataCache.getInstance().getUserId().equals(eplan.getAppUserId())){
                        Intent intent = new Intent(this, MyEplanActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(this, PersonEplanActivity.class);
                        intent.putExtra("eplan", eplan);
                        startActivity(intent);
                    }
                    break;
                case R.id.like_ll:
                    if (!AppDataCache.getInstance().isLoggedIn()) {
                        LoginHelper.navigateToLogin(EplanDetailActivity.this);
                        break;
                    }
                    // Owners cannot like their own plan, and the tap does nothing for them.
                    if (!AppDataCache.getInstance().getUserId().equals(eplan.getAppUserId())) {//不能给自己点赞
                        if ("1".equals(eplan.getIsLike())) {
                            showToast("已点赞");
                        } else {
                            sendEmptyWorkerMessage(MSG_LIKE);
                        }
                    }
                    break;
                case R.id.comment_ll:
                    if (!AppDataCache.getInstance().isLoggedIn()) {
                        LoginHelper.navigateToLogin(EplanDetailActivity.this);
                        break;
                    }
                    Intent intent2 = new Intent(this, EplanCommentActivity.class);
                    intent2.putExtra("eplan", eplan);
                    startActivityForResult(intent2, REQUEST_COMMENT);
                    break;
                case R.id.toolbar_imageview:
                    if (!AppDataCache.getInstance().isLoggedIn()) {
                        LoginHelper.navigateToLogin(EplanDetailActivity.this);
                        break;
                    }
                    showMoreMenu();
                    break;
                default:
                    break;
            }
        }
    }

    /*显示更多菜单*/
    private void showMoreMenu() {
        if (eplan != null) {
            View popupView = LayoutInflater.from(this).inflate(
                    R.layout.popup_ment_layout, null);
            popupWindow = new PopupWindow(popupView);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView resportTv = (TextView) popupView.findViewById(R.id.resport_tv);
            TextView cancelTv = (TextView) popupView.findViewById(R.id.cancel_tv);

            if (AppDataCache.getInstance().getUserId().equals(eplan.getAppUserId())) {//是自己
                resportTv.setText("分享");
            } else {
                resportTv.setText("举报");
            }

            resportTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (AppDataCache.getInstance().getUserId().equals(eplan.getAppUserId())) {//是自己 分享
                        // On API 23 and above, sharing first needs READ_PHONE_STATE at runtime.
                        // Without it, only the permission request is made.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ActivityCompat.checkSelfPermission(EplanDetailActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(EplanDetailActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_PERMISSION);
                            } else {
                                shareToPlatforms();
                            }
                        } else {
                            shareToPlatforms();
                        }
                    } else {
                        reportEplan();
                    }
                }
            });

            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(mToolbarImageview);
        }
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // Saving to WeChat favourites gets no success toast. Every success is still recorded.
            if (!platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(EplanDetailActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
            sendEmptyWorkerMessage(MSG_SHARE_RECORD);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(EplanDetailActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    private void shareToPlatforms() {
        new ShareAction(EplanDetailActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .addButton("sina_share", "sina_share", "umeng_socialize_sina_on", "umeng_socialize_sina_on")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The extra Sina button is recognised by its "sina_share" word and always
                        // shares to SINA. Regular board entries use the platform passed in.
                        if (snsPlatform.mShowWord.equals("sina_share")) {
                            new ShareAction(EplanDetailActivity.this)
                                    .withTitle("说出来可能你也不信，[" + eplan.getTitle() + "]我还真可以！")
                                    .withText("[" + eplan.getGoodMoney() + "]元我赌你不信！")
                                    .setPlatform(SHARE_MEDIA.SINA)
                                    .withMedia(shareImage)
                                    .withTargetUrl(ApiUrls.EPLAN_SHARE + eplan.getId())
                                    .setCallback(shareListener).share();
                        } else {
                            new ShareAction(EplanDetailActivity.this)
                                    .withTitle("说出来可能你也不信，[" + eplan.getTitle() + "]我还真可以！")
                                    .withText("[" + eplan.getGoodMoney() + "]元我赌你不信！")
                                    .setPlatform(share_media)
                                    .withMedia(shareImage)
                                    .withTargetUrl(ApiUrls.EPLAN_SHARE + eplan.getId())
                                    .setCallback(shareListener).share();
                        }
                    }
                })
                .open();
    }

    private void reportEplan() {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        params.put("planId", eplan.getId());
        HttpTask.post(ApiUrls.EPLAN_SEND_REPORT, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String obj, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(obj, error)) {//失败
                    handleResponseError(ApiResponseUtils.getStatusCode(EplanDetailActivity.this, obj, error));
                } else {
                    showToast("举报成功");
                }
            }
        }, false, false, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A wager or comment changed the plan, so refetch both the detail and the awards. The
        // detail goes through the refresh branch, which keeps the date strip.
        if ((requestCode == REQUEST_OPPOSE || requestCode == REQUEST_SUPPORT || requestCode == REQUEST_COMMENT) && resultCode == RESULT_OK) {
            sendEmptyWorkerMessage(MSG_LOAD_DETAIL);
            sendEmptyWorkerMessage(MSG_REQUEST_AWARDS);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * super is not called, so no view or fragment state is saved. The tab fragments take
     * constructor arguments and could not be re-created from saved state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK to the caller, even if nothing changed here.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
