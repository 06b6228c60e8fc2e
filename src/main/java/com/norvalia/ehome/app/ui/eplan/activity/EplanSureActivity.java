/*
 * Shows a plan passed in the intent for confirmation and lets the user pay its amount from the
 * wallet balance, by WeChat Pay or by Alipay. Network calls start from onWorkerMessage or the
 * submit methods. Each HttpHandler callback turns its response into a message for onUiMessage,
 * which updates views, shows toasts or hands an order to a payment SDK. initViews queues the
 * start-up queries: pre-awards, wallet balance, pay-password status, password error count and the
 * banner. onClick stores the chosen method in payType; on submit, passwordErrorCount and
 * hasPayPassword gate the wallet path.
 */
package com.norvalia.ehome.app.ui.eplan.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norvalia.ehome.app.EhomeApplication;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ActivityFunctionItem;
import com.norvalia.ehome.app.EplanBean;
import com.norvalia.ehome.app.AccountAsset;
import com.norvalia.ehome.app.AlipayResult;
import com.norvalia.ehome.app.WxPayRequest;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.TipDialog;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.eplan.view.ActionListener;
import com.norvalia.ehome.app.ui.eplan.view.PasswordView;
import com.norvalia.ehome.app.ui.me.activity.PayPasswordActivity;
import com.norvalia.ehome.app.ui.other.login.BindingPhoneActivity;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.wxapi.WXPayEntryActivity;

import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EplanSureActivity extends BaseWorkerActivity {
    /**
     * Codes carried by worker and UI messages; all values are distinct, so neither switch can
     * mistake one code for another.
     */
    private static final int MSG_CHECK_PRE_AWARDS = 0x01;
    private static final int MSG_PRE_AWARDS_FAILED = 0x02;
    private static final int MSG_PRE_AWARDS_OK = 0x03;
    private static final int MSG_QUERY_WALLET = 0x04;
    private static final int MSG_WALLET_OK = 0x05;
    private static final int MSG_WALLET_FAILED = 0x06;

    //submit payment
    private static final int MSG_WALLET_PAY_ERROR = 0x08;
    private static final int MSG_WALLET_PAY_OK = 0x09;

    private static final int MSG_WECHAT_ORDER_OK = 0x11;
    private static final int MSG_WECHAT_ORDER_FAILED = 0x12;
    private static final int MSG_ALIPAY_ORDER_FAILED = 0x13;
    private static final int MSG_ALIPAY_ORDER_OK = 0x14;
    private static final int MSG_QUERY_PAYPASS = 0x15;
    private static final int MSG_HAS_PAYPASS_OK = 0x16;
    private static final int MSG_HAS_PAYPASS_FAILED = 0x17;
    private static final int MSG_ALIPAY_RESULT = 0x18;
    /**
     * A request code for the pay-password screen, not a message code; onActivityResult matches on
     * it.
     */
    private static final int REQUEST_SET_PAY_PASSWORD = 0x19;
    private static final int MSG_QUERY_PASSWORD_MISS = 0x20;
    private static final int MSG_SHOW_PASSWORD_ERROR = 0x21;
    private static final int MSG_LOAD_BANNER = 0x22;
    private static final int MSG_BANNER_LOADED = 0x23;


    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.background_iv)
    ImageView mBackgroundIv;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.content_ll)
    LinearLayout mContentLl;
    @BindView(R.id.planDate_tv)
    TextView mPlanDateTv;
    @BindView(R.id.money_tv)
    TextView mMoneyTv;
    @BindView(R.id.cbYue)
    CheckBox mCbYue;
    @BindView(R.id.ivWechatPay)
    ImageView mIvWechatPay;
    @BindView(R.id.cbWeChat)
    CheckBox mCbWeChat;
    @BindView(R.id.cbAlipay)
    CheckBox mCbAlipay;
    @BindView(R.id.submit_tv)
    TextView mSubmitTv;
    @BindView(R.id.useYue_tv)
    TextView mUseYueTv;
    @BindView(R.id.payMoney_tv)
    TextView mPayMoneyTv;
    /**
     * Rebuilt each time MSG_SHOW_PASSWORD_ERROR is handled; the dialog's own click listener reads
     * this field to dismiss it.
     */
    private TipDialog passwordErrorDialog;
    /**
     * Kept so the password-entry callback can dismiss the popup after submitting.
     */
    private PopupWindow passwordPopup;
    /**
     * True whenever the intent contains an "isMine" extra, whatever its value; it decides what the
     * back button does.
     */
    private boolean fromMine;
    private AccountAsset wallet;
    /**
     * 1 is wallet balance, 2 is WeChat, 3 is Alipay, as set by the check boxes; it stays 0 until
     * one of them is clicked.
     */
    private int payType;
    /**
     * Failed pay-password attempts as reported by the server, taken from the start-up query or a
     * 40004 wallet-payment response; a value of 5 or more blocks wallet payment, and a successful
     * password reset sets it to 0.
     */
    private int passwordErrorCount;
    private EplanBean plan;
    /**
     * Read from the "data" int of the pay-password query; only the value 1 lets the wallet path
     * open the password popup.
     */
    private int hasPayPassword;
    private WxPayRequest wechatPrepay;
    private IWXAPI wxApi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_eplan_sure_layout;
    }

    @Override
    protected void initViews() {
        // The toolbar is looked up directly here before it becomes the action bar, so the
        // action-bar setup below does not depend on the bound field.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbarTitle.setText("计划确认");
        // onOnlineSelected and the order requests read the plan without a null check, so this
        // extra is required.
        plan = (EplanBean) getIntent().getSerializableExtra("eplan");
        this.fromMine = getIntent().hasExtra("isMine");

        // The dialog must exist before any response arrives, because most UI cases call isShowing
        // on it.
        mLoadingDialog = new LoadingDialog(this);
        onOnlineSelected();
        //check pre awards & get balances
        sendEmptyWorkerMessage(MSG_CHECK_PRE_AWARDS);
        sendEmptyWorkerMessage(MSG_QUERY_WALLET);
        // These queries are queued one after another, and none depends on another's result.
        sendEmptyWorkerMessage(MSG_QUERY_PAYPASS);
        sendEmptyWorkerMessage(MSG_QUERY_PASSWORD_MISS);
        sendEmptyWorkerMessage(MSG_LOAD_BANNER);
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        // Each case only builds parameters and posts; the response arrives in an HttpHandler
        // callback, which forwards it to onUiMessage as a message.
        switch (msg.what) {
            case MSG_CHECK_PRE_AWARDS:
                Hashtable<String, Object> inParams = new Hashtable<String, Object>();
                //计划id
                inParams.put("planId", plan.getId());
                inParams.put("flag", 1);
                inParams.put("opinion", 1);
                inParams.put("money", plan.getPlanMoney());

                HttpTask.post(ApiUrls.EPLAN_GET_PRE_AWARDS, inParams, new HttpHandler<String>("", String.class) {

                    @Override
                    public void onResult(String result, ResponseError error) {
                        // When isFailedResponseStrict is true, the code goes to the worker handler
                        // as MSG_PRE_AWARDS_OK; otherwise the raw body goes to the UI as
                        // MSG_PRE_AWARDS_FAILED, whose case shows its "data" value as the money
                        // text.
                        if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            sendEmptyWorkerMessage(MSG_PRE_AWARDS_OK);
                        } else {
                            Message msg = new Message();
                            msg.obj = result;
                            msg.what = MSG_PRE_AWARDS_FAILED;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);

                break;
            case MSG_QUERY_WALLET:
                Hashtable<String, Object> queryWalletParams = new Hashtable<String, Object>();
                queryWalletParams.put("userId", AppDataCache.getInstance().getUserId());

                HttpTask.post(ApiUrls.GET_MINE_WALLET, queryWalletParams, new HttpHandler<String>("", String.class) {

                    @Override
                    public void onResult(String result, ResponseError error) {
                        // A true isFailedResponseStrict is posted as MSG_WALLET_OK, which shows
                        // the wallet-fetch failure toast; otherwise the body travels as
                        // MSG_WALLET_FAILED and is parsed into the balance.
                        if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            sendEmptyUiMessage(MSG_WALLET_OK);
                        } else {
                            Message msg = new Message();
                            msg.obj = result;
                            msg.what = MSG_WALLET_FAILED;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);

                break;
            case MSG_QUERY_PASSWORD_MISS:
                Hashtable<String, Object> missParams = new Hashtable<String, Object>();
                missParams.put("userId", AppDataCache.getInstance().getUserId());

                HttpTask.post(ApiUrls.GET_PASSWWORD_MISS_NUM, missParams, new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError error) {
                        // On failure only a toast is shown, and passwordErrorCount keeps its
                        // value.
                        if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            showToast(ApiResponseUtils.getErrorMessage(EplanSureActivity.this, result, error));
                        } else {
                            try {
                                // Any parse error is swallowed, leaving the previous count, which
                                // is 0 unless another response already set it.
                                JSONObject jsonObject = new JSONObject(result);
                                JSONObject dataObj = jsonObject.optJSONObject("data");
                                passwordErrorCount = dataObj.getInt("errorCount");
                            } catch (Exception ex) {
                            }
                        }
                    }
                }, false, false, true);
                break;
            case MSG_QUERY_PAYPASS:
                Hashtable<String, Object> queryPasswordParams = new Hashtable<String, Object>();
                queryPasswordParams.put("userId", AppDataCache.getInstance().getUserId());

                HttpTask.post(ApiUrls.GET_HAVE_PAYPASS, queryPasswordParams, new HttpHandler<String>("", String.class) {

                    @Override
                    public void onResult(String result, ResponseError error) {
                        // A failure sends the error text as MSG_HAS_PAYPASS_OK for a toast;
                        // otherwise the body goes as MSG_HAS_PAYPASS_FAILED, which stores its
                        // "data" int in hasPayPassword.
                        if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            Message msg = new Message();
                            msg.what = MSG_HAS_PAYPASS_OK;
                            msg.obj = ApiResponseUtils.getErrorMessage(EplanSureActivity.this, result, error);
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.obj = result;
                            msg.what = MSG_HAS_PAYPASS_FAILED;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
                break;
            case MSG_LOAD_BANNER:
                // Sent with no parameters; a failed response is dropped, and the background keeps
                // whatever the layout gave it.
                Hashtable<String, Object> bannerParams = new Hashtable<String, Object>();
                HttpTask.post(ApiUrls.EPLAN_BANNER_LIST, bannerParams, new HttpHandler<String>("", String.class) {

                    @Override
                    public void onResult(String result, ResponseError error) {
                        if (!ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            Message msg = new Message();
                            msg.obj = result;
                            msg.what = MSG_BANNER_LOADED;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
                break;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_PRE_AWARDS_FAILED:
                try {
                    // A body that isn't JSON or lacks "data" leaves the money text unchanged,
                    // because the exception is ignored.
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    String data = jsonObject.getString("data");
                    mMoneyTv.setText(data + "元");
                } catch (Exception e) {
                }
                break;
            case MSG_WALLET_OK:
                showToast("获取钱包信息失败");
                break;
            case MSG_WALLET_FAILED:
                wallet = ResponseParser.getInstance().parseAccountAsset(msg.obj.toString());
                // Labels the balance option with the parsed money value, which is kept in wallet.
                mUseYueTv.setText("使用余额(" + wallet.getMoney().toString() + "元)");
                break;
            case MSG_HAS_PAYPASS_OK:
                // Dismissed here in case a submit is still showing the dialog.
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;
            case MSG_HAS_PAYPASS_FAILED:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    // If "data" isn't an int, hasPayPassword stays 0, and the wallet path then
                    // asks the user to set a password.
                    hasPayPassword = jsonObject.getInt("data");
                } catch (Exception e) {
                }
                break;
            case MSG_WALLET_PAY_ERROR:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;
            case MSG_SHOW_PASSWORD_ERROR:
                // A new dialog is built for each wrong password; its cancel button, labelled for
                // password recovery, opens the password screen for a result, while the confirm
                // button only closes the dialog.
                this.passwordErrorDialog = new TipDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_btn_cancel:
                                passwordErrorDialog.dismiss();
                                startActivityForResult(new Intent(EplanSureActivity.this, PayPasswordActivity.class), REQUEST_SET_PAY_PASSWORD);
                                break;
                            case R.id.dialog_btn_sure:
                                passwordErrorDialog.dismiss();
                                break;
                        }
                    }
                });
                // Remaining attempts are 5 minus the server's count; for example, a count of 3
                // shows 还剩2次.
                passwordErrorDialog.setMessageText("密码错误\n还剩" + (5 - passwordErrorCount) + "次");
                passwordErrorDialog.setSureText("确认");
                passwordErrorDialog.setCancelText("找回密码");
                passwordErrorDialog.show();

                break;
            case MSG_WALLET_PAY_OK:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }

                showToast("发布成功");
                // RESULT_OK is set for the caller before MyEplanActivity opens and this screen
                // finishes.
                setResult(RESULT_OK);

                Intent intent = new Intent(this, MyEplanActivity.class);
                startActivity(intent);
                finish();
                break;
            case MSG_ALIPAY_RESULT: {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                @SuppressWarnings("unchecked")
                AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                // Only resultStatus decides the outcome below.
                alipayResult.getResult();
                String resultStatus = alipayResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast("支付成功");
                    // Only status 9000 closes the activity; for 8000 and every other status, the
                    // user stays on this screen and can submit again.
                    finishWithFade();
                } else {
                    // "8000"代表支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        showToast("支付结果确认中");
                    } else {
                        // 其他值判断为支付失败
                        showToast("支付失败");
                    }
                }
                break;
            }
            case MSG_WECHAT_ORDER_OK:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // If this parse returns null, the flow ends once the dialog is dismissed, and no
                // message is shown.
                wechatPrepay = ResponseParser.getInstance().parsePrepayResult(msg.obj.toString());
                if (wechatPrepay != null) {
                    // The trade number is kept in the application object because payByWechat
                    // finishes this activity right after sending the request.
                    EhomeApplication.getInstance().setTradeNo(wechatPrepay.getTrade_no());
                    payByWechat(wechatPrepay);
                }
                break;
            case MSG_WECHAT_ORDER_FAILED:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;
            case MSG_ALIPAY_ORDER_FAILED:
                // This case receives the body of a successful order request; the parsed order
                // string goes straight to the Alipay SDK, and the loading dialog stays up until
                // MSG_ALIPAY_RESULT dismisses it.
                String orderInfo = ResponseParser.getInstance().parseOrderString(msg.obj.toString());
                payByAlipay(orderInfo);
                break;
            case MSG_ALIPAY_ORDER_OK:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Reached when the Alipay order request fails; it shows that error text.
                showToast(msg.obj.toString());
                break;
            case MSG_BANNER_LOADED:
                List<ActivityFunctionItem> bannerItems = ResponseParser.getInstance().parseAdBanners(msg.obj.toString());
                // Only the first banner's icon is used, appended to the file base URL; an empty
                // list leaves the background untouched.
                if (bannerItems.size() > 0) {
                    //load it!!!
                    ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_NEW_FILE + bannerItems.get(0).getIcon(), mBackgroundIv);
                }
                break;
        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow returns, so it runs on a new thread, and its
     * result map is posted back to onUiMessage as MSG_ALIPAY_RESULT.
     */
    private void payByAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(EplanSureActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = MSG_ALIPAY_RESULT;
                msg.obj = result;
                sendUiMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void payByWechat(WxPayRequest wxPayRequest) {
        // A static field on WXPayEntryActivity, set before the request is sent; being static, it
        // is shared across the process rather than tied to this request.
        WXPayEntryActivity.type = 1;
        // The API object is created and registered with the app id from the server's prepay
        // response.
        wxApi = WXAPIFactory.createWXAPI(this, wxPayRequest.getAppid());
        wxApi.registerApp(wxPayRequest.getAppid());

        // Every PayReq field, including the signature, is copied as received from the prepay
        // response.
        PayReq req = new PayReq();
        req.appId = wxPayRequest.getAppid();
        req.partnerId = wxPayRequest.getPartnerid();
        req.prepayId = wxPayRequest.getPrepayid();
        req.packageValue = wxPayRequest.getPackageValue();
        req.nonceStr = wxPayRequest.getNoncestr();
        req.timeStamp = wxPayRequest.getTimestamp();
        req.sign = wxPayRequest.getSign();
        wxApi.sendReq(req);

        // The activity closes as soon as the request is handed to WeChat, so this screen never
        // sees the payment outcome.
        finishWithFade();
    }

    /**
     * Builds the plan detail rows from URL-encoded content: after decoding, both '+' and ','
     * separate items, then each literal "%2c" becomes '+'. For example, "A%2BB,C" decodes to
     * "A+B,C" and yields rows A, B and C. Empty content still yields one empty row, because
     * splitting "" gives one element.
     */
    private void onOnlineSelected() {

        // Cleared first so that a repeat call does not append duplicate rows.
        mContentLl.removeAllViews();
        String content = URLDecoder.decode(plan.getContent());
        String[] split = content.replace("+", ",").split(",");
        for (int i = 0; i < split.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_eplan_detail_item, null);
            TextView textView = (TextView) view.findViewById(R.id.planDetail_tv);
            textView.setText(split[i].replace("%2c", "+"));
            mContentLl.addView(view);
        }
        mTitleTv.setText(plan.getTitle());
        // For example, a 30-day period is shown as 计划周期 :30天.
        mPlanDateTv.setText("计划周期 :" + plan.getPeriod() + "天");
        mPayMoneyTv.setText(plan.getPlanMoney());
    }

    @OnClick({R.id.cbYue, R.id.cbWeChat, R.id.cbAlipay, R.id.submit_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cbYue:
                payType = 1;
                mCbAlipay.setChecked(false);
                mCbWeChat.setChecked(false);
                mCbYue.setChecked(true);
                break;
            case R.id.cbWeChat:
                payType = 2;
                mCbAlipay.setChecked(false);
                mCbYue.setChecked(false);
                mCbWeChat.setChecked(true);
                break;
            case R.id.cbAlipay:
                payType = 3;
                mCbWeChat.setChecked(false);
                mCbYue.setChecked(false);
                mCbAlipay.setChecked(true);
                break;
            case R.id.submit_tv:
                // Any checked box is enough; payType then picks the path.
                if (!mCbAlipay.isChecked() && !mCbWeChat.isChecked() && !mCbYue.isChecked()) {
                    showToast("请选择支付方式");
                    return;
                }
                // Every payment path sends the bound phone number, so an empty phone stops here
                // and opens phone binding.
                if (StringUtils.isEmpty(AppDataCache.getInstance().getPhone())) {
                    showToast("请先绑定手机号码");
                    startActivity(new Intent(this, BindingPhoneActivity.class));
                    return;
                }
                // The dialog is shown before branching; the wallet branches dismiss it at once
                // because they open a popup or screen instead of sending a request.
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.setMessage("支付中...");
                    mLoadingDialog.show();
                }
                if (payType == 1) {
                    // The wallet path checks in order: 5 or more server-reported errors force a
                    // password reset; otherwise a set password (hasPayPassword 1) opens the entry
                    // popup; otherwise the user must set a password first.
                    if (this.passwordErrorCount >= 5) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }

                        showToast("密码错误超过5次,请重新设置支付密码");
                        startActivityForResult(new Intent(this, PayPasswordActivity.class), REQUEST_SET_PAY_PASSWORD);
                    } else if (hasPayPassword == 1) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        showPasswordPopup();
                    } else {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }

                        showToast("请先设置支付密码");
                        startActivityForResult(new Intent(this, PayPasswordActivity.class), REQUEST_SET_PAY_PASSWORD);
                    }
                } else if (payType == 2) {
                    submitWechatOrder();
                } else if (payType == 3) {
                    submitAlipayOrder();
                }
                break;
        }
    }

    /**
     * Posts the plan's price and ids for an Alipay order; a failed response reaches the UI as
     * MSG_ALIPAY_ORDER_OK with the error text, and a successful one as MSG_ALIPAY_ORDER_FAILED
     * with the body to parse and pay.
     */
    private void submitAlipayOrder() {
        Hashtable<String, Object> inParams = new Hashtable<String, Object>();

        inParams.put("stitle", "表决金");
        inParams.put("price", plan.getPlanMoney());
        inParams.put("uid", AppDataCache.getInstance().getUserId());
        inParams.put("pid", plan.getId());
        inParams.put("phone", AppDataCache.getInstance().getPhone());

        HttpTask.post(ApiUrls.EPLAN_SAVE_NEW_ALIPAY, inParams, new HttpHandler<String>("", String.class) {

            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    Message msg = new Message();
                    msg.obj = ApiResponseUtils.getErrorMessage(EplanSureActivity.this, result, error);
                    msg.what = MSG_ALIPAY_ORDER_OK;
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = MSG_ALIPAY_ORDER_FAILED;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    /**
     * Pays from the wallet with the entered password. Any failure posts MSG_WALLET_PAY_ERROR for a
     * toast. When the status code is 40004, it also reads the new error count from "data" and
     * posts MSG_SHOW_PASSWORD_ERROR, so the user sees both messages.
     */
    private void submitWalletOrder(String payPassword) {

        Hashtable<String, Object> inParams = new Hashtable<String, Object>();
        //计划id
        inParams.put("planId", plan.getId());
        inParams.put("planMoney", plan.getPlanMoney());
        inParams.put("pass", payPassword);
        inParams.put("phone", AppDataCache.getInstance().getPhone());

        HttpTask.post(ApiUrls.EPLAN_SAVE_NEW_WALLET, inParams, new HttpHandler<String>("", String.class) {

            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    Message msg = new Message();
                    msg.obj = ApiResponseUtils.getErrorMessage(EplanSureActivity.this, result, error);
                    msg.what = MSG_WALLET_PAY_ERROR;
                    sendUiMessage(msg);

                    if (40004 == ApiResponseUtils.getStatusCode(EplanSureActivity.this, result, error)) {
                        //密码错误了
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String errorNumStr = jsonObject.getString("data");
                            // If "data" isn't numeric, parseInt throws and the exception is
                            // swallowed, so the count stays as it was and no dialog is shown.
                            passwordErrorCount = Integer.parseInt(errorNumStr);
                            sendEmptyUiMessage(MSG_SHOW_PASSWORD_ERROR);
                        } catch (Exception ex) {
                        }
                    }
                } else {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = MSG_WALLET_PAY_OK;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    /**
     * Uses the same parameters as the Alipay order, posted to the WeChat endpoint; a failure sends
     * the error text as MSG_WECHAT_ORDER_FAILED, and a success sends the body as
     * MSG_WECHAT_ORDER_OK.
     */
    private void submitWechatOrder() {
        Hashtable<String, Object> inParams = new Hashtable<String, Object>();

        inParams.put("stitle", "表决金");
        inParams.put("price", plan.getPlanMoney());
        inParams.put("uid", AppDataCache.getInstance().getUserId());
        inParams.put("pid", plan.getId());
        inParams.put("phone", AppDataCache.getInstance().getPhone());

        HttpTask.post(ApiUrls.EPLAN_SAVE_NEW_WECHAT, inParams, new HttpHandler<String>("", String.class) {

            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    Message msg = new Message();
                    msg.obj = ApiResponseUtils.getErrorMessage(EplanSureActivity.this, result, error);
                    msg.what = MSG_WECHAT_ORDER_FAILED;
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = MSG_WECHAT_ORDER_OK;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    private void showPasswordPopup() {
        // The popup is anchored to the first child of the content frame, the root of the
        // activity's inflated layout.
        View rootView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        final View popView = View.inflate(this, R.layout.password_pop_menu, null);
        final PasswordView passwordView = (PasswordView) popView.findViewById(R.id.password_pv);
        // Once the PasswordView reports that input is finished, the password is submitted and only
        // then is the popup dismissed; no loading dialog is shown for this request.
        passwordView.setOnFinishInput(new ActionListener() {
            @Override
            public void onAction() {
                submitWalletOrder(passwordView.getStrPassword());

                if (passwordPopup != null) {
                    passwordPopup.dismiss();
                }
            }
        });

        // The popup is sized to the display's width and height, so it covers the whole screen.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        passwordPopup = new PopupWindow(popView, width, height);
        passwordPopup.setAnimationStyle(R.style.AnimBottom);
        // Focusable so the PasswordView can take input; with a translucent black background
        // drawable set, touches outside the content dismiss the popup.
        passwordPopup.setFocusable(true);
        passwordPopup.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        passwordPopup.setBackgroundDrawable(dw);

        passwordPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onBackPressed() {
        if (fromMine) {
            this.setResult(RESULT_OK);
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, MyEplanActivity.class);
            startActivity(intent);
            finishWithFade();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the password screen counts; the server is not queried
        // again, so local state is set directly to password present with no errors.
        if (requestCode == REQUEST_SET_PAY_PASSWORD && resultCode == RESULT_OK) {
            hasPayPassword = 1;
            passwordErrorCount = 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findRequiredView throws if a view is missing, so the layout must be in place by the time
        // super.onCreate returns.
        ButterKnife.bind(this);
    }
}
