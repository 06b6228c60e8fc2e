/*
 * Fills one day of a plan with a status message, navigation buttons and a date label, and runs a
 * tip (打赏) payment. onCreateView binds the views and fills them from plan and from the host
 * EplanDetailActivity's selected date. The support image opens a tip dialog once login and phone
 * checks pass. Its confirm button starts a chain of messages: onWorkerMessage saves a tip order,
 * onUiMessage reads the order id and, by payType, requests a WeChat or Alipay order, and that
 * answer goes to the matching payment SDK. The fields payType, orderId and moneyEdit carry state
 * between these steps.
 */
package com.norvalia.ehome.app.ui.eplan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norvalia.ehome.app.AlipayResult;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.EhomeApplication;
import com.norvalia.ehome.app.EplanBean;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.ActiveTemplateDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.WxPayRequest;
import com.norvalia.ehome.app.ui.eplan.activity.EplanActivity;
import com.norvalia.ehome.app.ui.eplan.activity.EplanDetailActivity;
import com.norvalia.ehome.app.ui.eplan.activity.NewEplanActivity;
import com.norvalia.ehome.app.ui.other.login.BindingPhoneActivity;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.wxapi.WXPayEntryActivity;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class EplanTabNoFragment extends PlanRangeFragment {
    /**
     * Message what codes 1 to 8, each distinct so a single switch can tell the posted results
     * apart; MSG_OPINION_SUBMIT is the only code handled by onWorkerMessage, the rest by
     * onUiMessage.
     */
    private static final int MSG_TOAST = 0x01;
    private static final int MSG_WECHAT_ORDER = MSG_TOAST + 1;
    private static final int MSG_ALIPAY_ERROR = MSG_TOAST + 2;
    private static final int MSG_ALIPAY_ORDER = MSG_TOAST + 3;
    private static final int MSG_ALIPAY_RESULT = MSG_TOAST + 4;
    private static final int MSG_OPINION_SUBMIT = MSG_TOAST + 5;
    private static final int MSG_OPINION_ERROR = MSG_TOAST + 6;
    private static final int MSG_PAY_DATA = MSG_TOAST + 7;
    @BindView(R.id.bg_iv)
    ImageView mBgIv;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.money_tv)
    TextView mMoneyTv;
    @BindView(R.id.resume_ll)
    LinearLayout mResumeLl;
    @BindView(R.id.btn1_tv)
    TextView mBtn1Tv;
    @BindView(R.id.btn2_tv)
    TextView mBtn2Tv;
    @BindView(R.id.toToday_tv)
    TextView mToTodayTv;
    @BindView(R.id.btn_ll)
    LinearLayout mBtnLl;
    @BindView(R.id.status_tv)
    TextView mStatusTv;
    @BindView(R.id.date_tv)
    TextView mDateTv;
    @BindView(R.id.support_iv)
    ImageView mSupportIv;
    /**
     * Set only by the one-argument constructor, so an instance made with the empty constructor
     * keeps it null and bindPlanView skips every plan-dependent part.
     */
    private EplanBean plan;
    private ActiveTemplateDialog supportDialog;
    private LoadingDialog loadingDialog;
    /**
     * Kept as a field because onWorkerMessage and both payment requests read the amount text again
     * after the dialog has been dismissed.
     */
    private EditText moneyEdit;
    private IWXAPI wxApi;
    private WxPayRequest payParams;
    /**
     * 2 for WeChat Pay and 3 for Alipay, as set by the dialog checkboxes; MSG_PAY_DATA chooses the
     * payment request from it.
     */
    private int payType;
    /**
     * Tip order id read from the data key of the save response, then sent as pid in the payment
     * order request.
     */
    private String orderId;

    public EplanTabNoFragment(EplanBean plan) {
        this.plan = plan;
    }

    //for fragment must contain
    public EplanTabNoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eplan_tab_no, container, false);
        ButterKnife.bind(this, view);
        // onUiMessage uses loadingDialog at once for every message, so it must exist before any
        // message is handled.
        loadingDialog = new LoadingDialog(getContext());
        bindPlanView(view);
        return view;
    }

    /**
     * Statuses 1 and 2 show the consolation text and the two buttons (only 1 also sets the status
     * label), 3 shows the bingo picture and the win amount, and 0 and 4 hide the buttons and show
     * the support image; a null or other status keeps the layout's defaults. After that it sets
     * the day label and the back-to-today link, then hides support on the user's own plan.
     */
    private void bindPlanView(View view) {
        if (plan != null && plan.getMyStatus() != null) {
            String status = plan.getMyStatus();
            if ("1".equals(status)) {
                mTitleTv.setText("失败只是暂时的，要坚强!");
                mBgIv.setImageResource(R.drawable.pic_norecord);
                mResumeLl.setVisibility(View.GONE);
                mBtn1Tv.setText("围观他人");
                mBtn2Tv.setText("继续发起");
                mStatusTv.setText("未签到");
            } else if ("2".equals(status)) {
                mTitleTv.setText("失败只是暂时的，要坚强!");
                mBgIv.setImageResource(R.drawable.pic_norecord);
                mResumeLl.setVisibility(View.GONE);
                mBtn1Tv.setText("围观他人");
                mBtn2Tv.setText("我也发起");
            } else if ("3".equals(status)) {
                mTitleTv.setText("厉害了,这都被你猜中");
                mBgIv.setImageResource(R.drawable.pic_norecord_bingo);
                mResumeLl.setVisibility(View.VISIBLE);
                mMoneyTv.setText(plan.getWinMoney());
                mBtn1Tv.setText("继续围观");
                mBtn2Tv.setText("发布计划");
            } else if ("0".equals(status)) {
                // New params replace the title's layout params, giving 100 px top and bottom
                // margins and horizontal centering.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 100, 0, 100);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                mTitleTv.setLayoutParams(params);
                mTitleTv.setText("主人还未签到，看来今晚可以加菜啦!");
                mBgIv.setImageResource(R.drawable.pic_norecord_2);
                mResumeLl.setVisibility(View.GONE);
                mBtnLl.setVisibility(View.GONE);
                mSupportIv.setVisibility(View.VISIBLE);
            } else if ("4".equals(status)) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 100, 0, 100);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                mTitleTv.setLayoutParams(params);
                mTitleTv.setText("还未到计划开始时间,敬请期待");
                mBgIv.setImageResource(R.drawable.pic_norecord_bingo);
                mResumeLl.setVisibility(View.GONE);
                mBtnLl.setVisibility(View.GONE);
                mSupportIv.setVisibility(View.VISIBLE);
            }
        }
        if (plan != null) {
            // The day is the inherited mBefore plus one, so mBefore 0 with period 21 reads 第1/21天.
            mDateTv.setText("第" + (mBefore + 1) + "/" + plan.getPeriod() + "天");
        }
        // The host is cast to EplanDetailActivity, so attaching this fragment to any other
        // activity throws ClassCastException here.
        String mSelectDate = ((EplanDetailActivity) getActivity()).mSelectDate;
        String mToDay = ((EplanDetailActivity) getActivity()).mToDay;
        // The back-to-today link is hidden when the selected date already equals today, and
        // otherwise shown only while the inherited isBetween flag is set.
        if (mSelectDate != null && mSelectDate.equals(mToDay)) {
            mToTodayTv.setVisibility(View.GONE);
        } else {
            //是否在计划日期范围内
            if (isBetween) {
                mToTodayTv.setVisibility(View.VISIBLE);
            } else {
                mToTodayTv.setVisibility(View.GONE);
            }
        }
        //判断是否为我自己的计划
        if (plan != null && plan.getAppUserId().equals(AppDataCache.getInstance().getUserId())) {
            mSupportIv.setVisibility(View.GONE);
        }
    }

    /**
     * Support requires login and a bound phone before the tip dialog opens. The two buttons open
     * the plan list or the new-plan screen and finish the host activity. toToday hands off to the
     * host's selectToday.
     */
    @OnClick({R.id.support_iv, R.id.btn1_tv, R.id.btn2_tv, R.id.toToday_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.support_iv:
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(getActivity());
                    return;
                }
                if (StringUtils.isEmpty(AppDataCache.getInstance().getPhone())) {
                    showToast("请先绑定手机号码");
                    // Without a phone the user is sent to bind one and the dialog stays closed; a
                    // later tap on support opens it.
                    startActivity(new Intent(getContext(), BindingPhoneActivity.class));
                } else {
                    showSupportDialog();
                }
                break;
            case R.id.btn1_tv:
                startActivity(new Intent(getContext(), EplanActivity.class));
                getActivity().finish();
                break;
            case R.id.btn2_tv:
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(getActivity());
                    return;
                }
                startActivity(new Intent(getContext(), NewEplanActivity.class));
                getActivity().finish();
                break;
            case R.id.toToday_tv:
                ((EplanDetailActivity) getActivity()).selectToday();
                break;
        }
    }

    /**
     * Every call builds a new dialog that replaces supportDialog and moneyEdit, and payType is
     * reset to 2 whatever the checkboxes start as.
     */
    private void showSupportDialog() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.lovehut_support_dialog, null, false);
        supportDialog = new ActiveTemplateDialog(getContext(), 0, 0, contentView, R.style.DialogTheme);
        moneyEdit = (EditText) contentView.findViewById(R.id.money_et);
        final CheckBox weChatCb = (CheckBox) contentView.findViewById(R.id.cbWeChat);
        final CheckBox alipayCb = (CheckBox) contentView.findViewById(R.id.cbAlipay);
        TextView btn = (TextView) contentView.findViewById(R.id.btn2_tv);
        payType = 2;
        // The two checkboxes act as a radio pair: a click forces its own box on and the other off,
        // and records the payment type.
        weChatCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;
                weChatCb.setChecked(true);
                alipayCb.setChecked(false);
            }
        });
        alipayCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 3;
                weChatCb.setChecked(false);
                alipayCb.setChecked(true);
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty text, a leading dot, more than two decimals, then no
                // payment box checked. For 12.345 the dot index is 2 and the length 6, giving
                // 6-2-1=3 decimals, so it is refused; 12.3 gives 1 and passes.
                String money = moneyEdit.getText().toString().trim();
                if (StringUtils.isEmpty(money)) {
                    showToast("请输入打赏金额");
                } else if (money.startsWith(".")) {
                    showToast("请输入正确金额格式");
                } else if (money.contains(".") && money.length() - money.indexOf(".") - 1 > 2) {
                    showToast("只能输入小数点后两位金额");
                } else if (!weChatCb.isChecked() && !alipayCb.isChecked()) {
                    showToast("请选择支付方式");
                } else {
                    //请求后台生成打赏订单，获取返回订单id
                    sendEmptyWorkerMessage(MSG_OPINION_SUBMIT);
                    supportDialog.dismiss();
                }
            }
        });
        supportDialog.setCancelable(true);
        supportDialog.show();
    }

    /**
     * Every message first hides the loading dialog, so a dialog shown for one step stays up only
     * until the next answer arrives.
     */
    @Override
    protected void onUiMessage(Message msg) {
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
        switch (msg.what) {
            case MSG_TOAST:
                String message = msg.obj.toString();
                showToast(message);
                break;
            // The trade number is stored on the application before the SDK call; if the response
            // cannot be parsed into a prepay request, no payment starts.
            case MSG_WECHAT_ORDER:
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                String params = msg.obj.toString();
                payParams = ResponseParser.getInstance().parsePrepayResult(params);
                if (payParams != null) {
                    EhomeApplication.getInstance().setTradeNo(payParams.getTrade_no());
                    startWechatPay(payParams);
                }
                break;
            case MSG_ALIPAY_ERROR:
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                message = msg.obj.toString();
                showToast(message);
                break;
            // The order string is taken from the response and passed to the Alipay SDK, which runs
            // on a background thread.
            case MSG_ALIPAY_ORDER:
                message = msg.obj.toString();
                String orderString = ResponseParser.getInstance().parseOrderString(message);
                startAlipayPay(orderString);
                break;
            case MSG_ALIPAY_RESULT:
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                // Status 9000 shows the success toast and closes any open support dialog, 8000
                // shows the pending-confirmation toast, and anything else shows the failure toast.
                AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast("支付成功");
                    if (supportDialog != null && supportDialog.isShowing()) {
                        supportDialog.dismiss();
                    }
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    showToast("支付结果确认中");
                } else {
                    showToast("支付失败");
                }
                break;
            case MSG_OPINION_ERROR:
                message = msg.obj.toString();
                showToast(message);
                break;
            // The tip order id comes from the response's data key, then payType picks the WeChat
            // or Alipay order request with the loading dialog shown. Any other payType, or a
            // response with no data key, stops here because the exception is caught and ignored.
            case MSG_PAY_DATA:
                try {
                    String orderResult = msg.obj.toString();
                    JSONObject object = new JSONObject(orderResult);
                    orderId = object.getString("data");
                    if (payType == 2) {
                        if (!loadingDialog.isShowing()) {
                            loadingDialog.setMessage("支付中...");
                            loadingDialog.show();
                        }
                        requestWechatOpinion();
                    } else if (payType == 3) {
                        if (!loadingDialog.isShowing()) {
                            loadingDialog.setMessage("支付中...");
                            loadingDialog.show();
                        }
                        requestAlipayOpinion();
                    }
                } catch (Exception ignore) {
                }
                break;
        }
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_OPINION_SUBMIT:
                //请求后台生成打赏订单，获取返回订单id
                Hashtable<String, Object> params = new Hashtable<>();
                params.put("appUserId", AppDataCache.getInstance().getUserId());
                params.put("planId", plan.getId());
                // The plan id and the amount text go with the user id, so the saved order ties the
                // tip to this plan.
                params.put("opinion", 3);
                params.put("amount", moneyEdit.getText().toString());
                HttpTask.post(ApiUrls.EPLAN_GET_OPINION_SAVE, params, new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String stringResponse, ResponseError error) {
                        if (ApiResponseUtils.isFailedResponseStrict(stringResponse, error)) {
                            String errorMsg = ApiResponseUtils.getErrorMessage(getActivity(), stringResponse, error);
                            Message msg = new Message();
                            msg.what = MSG_OPINION_ERROR;
                            msg.obj = errorMsg;
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.obj = stringResponse;
                            msg.what = MSG_PAY_DATA;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
                break;
        }
    }

    /**
     * Requests a WeChat payment order for the tip order id and the typed amount; a failure comes
     * back as MSG_TOAST and success as MSG_WECHAT_ORDER.
     */
    private void requestWechatOpinion() {
        Hashtable<String, Object> opinionParams = new Hashtable<>();
        opinionParams.put("stitle", "打赏");
        opinionParams.put("price", moneyEdit.getText().toString());
        opinionParams.put("uid", AppDataCache.getInstance().getUserId());
        opinionParams.put("pid", orderId);
        opinionParams.put("phone", AppDataCache.getInstance().getPhone());
        HttpTask.post(ApiUrls.EPLAN_GET_OPINION_WECHAT, opinionParams, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String stringResponse, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(stringResponse, error)) {
                    String errorMsg = ApiResponseUtils.getErrorMessage(getActivity(), stringResponse, error);
                    Message msg = new Message();
                    msg.obj = errorMsg;
                    msg.what = MSG_TOAST;
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = stringResponse;
                    msg.what = MSG_WECHAT_ORDER;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    /**
     * Sends the same parameters to the Alipay endpoint; a failure comes back as MSG_ALIPAY_ERROR
     * and success as MSG_ALIPAY_ORDER.
     */
    private void requestAlipayOpinion() {
        Hashtable<String, Object> opinionParams = new Hashtable<>();
        opinionParams.put("stitle", "打赏");
        opinionParams.put("price", moneyEdit.getText().toString());
        opinionParams.put("uid", AppDataCache.getInstance().getUserId());
        opinionParams.put("pid", orderId);
        opinionParams.put("phone", AppDataCache.getInstance().getPhone());
        HttpTask.post(ApiUrls.EPLAN_GET_OPINION_ALIPAY, opinionParams, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String stringResponse, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(stringResponse, error)) {
                    String errorMsg = ApiResponseUtils.getErrorMessage(getActivity(), stringResponse, error);
                    Message msg = new Message();
                    msg.obj = errorMsg;
                    msg.what = MSG_ALIPAY_ERROR;
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = stringResponse;
                    msg.what = MSG_ALIPAY_ORDER;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    /**
     * WXPayEntryActivity.type is set before sending, then the app is registered with the app id
     * from the prepay data, and every PayReq field is copied from that data. No message for the
     * WeChat result is handled in this class.
     */
    private void startWechatPay(WxPayRequest payParams) {
        WXPayEntryActivity.type = 2;
        wxApi = WXAPIFactory.createWXAPI(getContext(), payParams.getAppid());
        wxApi.registerApp(payParams.getAppid());
        PayReq request = new PayReq();
        request.appId = payParams.getAppid();
        request.partnerId = payParams.getPartnerid();
        request.prepayId = payParams.getPrepayid();
        request.packageValue = payParams.getPackageValue();
        request.nonceStr = payParams.getNoncestr();
        request.timeStamp = payParams.getTimestamp();
        request.sign = payParams.getSign();
        wxApi.sendReq(request);
    }

    /**
     * payV2 blocks until the user leaves the Alipay screen, so it runs on a new thread and its
     * result map is posted back as MSG_ALIPAY_RESULT.
     */
    private void startAlipayPay(final String orderString) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderString, true);
                Message msg = new Message();
                msg.what = MSG_ALIPAY_RESULT;
                msg.obj = result;
                sendUiMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
