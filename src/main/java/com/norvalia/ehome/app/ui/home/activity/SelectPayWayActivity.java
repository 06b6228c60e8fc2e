/*
 * Shows the item title and the amount to pay, lets the user pick Alipay or WeChat, and starts the
 * payment through the chosen service. initViews reads the prices from the intent, derives the
 * discount amount and mirrors these values onto EhomeApplication. pay posts a signed order to the
 * server endpoint for the checked method. Server replies and the Alipay SDK result come back
 * through sendUiMessage to onUiMessage. Depending on the message, onUiMessage opens WeChat, runs
 * Alipay on a worker thread, or reacts to the Alipay outcome.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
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
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.WxPayRequest;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.CommonUtil;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Map;

/**
 * 选择支付方式，并按支付方式的不同，调用不同的支付接口
 */
public class SelectPayWayActivity extends BaseWorkerActivity {
    private static final String TAG = SelectPayWayActivity.class.getSimpleName();

    /**
     * Message codes for onUiMessage; they only need to be distinct.
     */
    private static final int MSG_WECHAT_ERROR = 0x0b;
    private static final int MSG_WECHAT_PREPAY = 0x16;
    private static final int MSG_ALIPAY_ERROR = 0x21;
    private static final int MSG_ALIPAY_PAY = 0x2c;
    private static final int MSG_ALIPAY_RESULT = 0x37;

    /**
     * Request code for PaySuccessfulActivity, checked in onActivityResult.
     */
    private static final int REQUEST_PAY_SUCCESS = 0x42;


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.tvBusinessTitle)
    TextView tvBusinessTitle;
    @BindView(R.id.tvPayAmount)
    TextView tvPayAmount;

    @BindView(R.id.cbAlipay)
    CheckBox cbAlipay;//支付宝支付
    @BindView(R.id.cbWeChat)
    CheckBox cbWeChat;//微信支付

    @BindView(R.id.btn_pay)
    TextView btnPay;

    private String businessTitle;//商品标题
    private String originalPrice;//原价
    private String discount;//折扣
    private String realPay;//实际支付金额
    private String merchantId;

    private String discountMoney;//优惠金额

    private IWXAPI wxApi;//微信支付 api

    /**
     * Filled when the WeChat prepay reply is parsed in onUiMessage.
     */
    private WxPayRequest prepayInfo;//微信支付参数

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_pay_way;
    }

    @Override
    protected void initViews() {
        initSystemBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("付款方式");
        // Each value read from the intent is kept both in a field here and on EhomeApplication.
        businessTitle = getIntent().getStringExtra("businesstitle");
        EhomeApplication.getInstance().setBusinessTitle(businessTitle);
        originalPrice = getIntent().getStringExtra("original_price");
        EhomeApplication.getInstance().setOriginalPrice(originalPrice);
        discount = getIntent().getStringExtra("discount");
        EhomeApplication.getInstance().setDiscount(discount);
        realPay = getIntent().getStringExtra("realpay");
        EhomeApplication.getInstance().setRealPay(realPay);
        // originalPrice and realPay must be present, numeric strings, otherwise this line throws.
        // For example, "100.00" minus "85.50" gives "14.50". BigDecimal keeps the subtraction free
        // of floating-point rounding.
        discountMoney = new BigDecimal(originalPrice.trim()).subtract(new BigDecimal(realPay.trim())).toPlainString();
        EhomeApplication.getInstance().setDiscountMoney(discountMoney);
        merchantId = getIntent().getStringExtra("merchant_id");

        tvBusinessTitle.setText(businessTitle);
        tvPayAmount.setText(String.format("￥%s", realPay));
        btnPay.setText(String.format("确认付款  ￥%s", realPay));
    }

    @OnClick(R.id.btn_pay)
    public void pay() {
        // The dialog is created once and reused; each request callback dismisses it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage("请稍后...");
        mLoadingDialog.show();

        Hashtable<String, Object> params = new Hashtable<>();
        params.put("stitle", businessTitle);
        params.put("original_price", originalPrice);
        params.put("discount", discount);
        params.put("pay_money", realPay);
        // handling_charge is always sent as 0, and discount_type is 1 for a member and 0
        // otherwise.
        params.put("handling_charge", 0);
        params.put("discount_money", discountMoney);
        params.put("discount_type", AppDataCache.getInstance().isMember() ? 1 : 0);
        params.put("customer_id", AppDataCache.getInstance().getUserId());
        params.put("merchant_id", merchantId);
        params.put("remarks", "备注信息");

        // The table returned here, not params, is what gets posted to either endpoint.
        Hashtable<String, Object> signParams = CommonUtil.addSignParams(params);

        // Only a checked WeChat box picks WeChat; in every other case the Alipay endpoint is
        // called.
        if (cbWeChat.isChecked()) {
            HttpTask.post(ApiUrls.GET_WECHAT_PREPAYID, signParams, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String result, ResponseError error) {

                    // The dialog is dismissed for both outcomes before the message is posted.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    if (ApiResponseUtils.isFailedResponse(result, error)) {
                        Message msg = new Message();
                        msg.what = MSG_WECHAT_ERROR;
                        msg.obj = ApiResponseUtils.getErrorMessage(SelectPayWayActivity.this, result, error);
                        sendUiMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_WECHAT_PREPAY;
                        msg.obj = result;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);
        } else {
            HttpTask.post(ApiUrls.GET_ALIPAY_PAY, signParams, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String result, ResponseError error) {

                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    if (ApiResponseUtils.isFailedResponse(result, error)) {
                        Message msg = new Message();
                        msg.what = MSG_ALIPAY_ERROR;
                        msg.obj = ApiResponseUtils.getErrorMessage(SelectPayWayActivity.this, result, error);
                        sendUiMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_ALIPAY_PAY;
                        msg.obj = result;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_WECHAT_ERROR:
                // A failure is only logged; the screen stays open so the user can try again.
                AppLogger.debug(TAG, msg.obj.toString());
                break;
            case MSG_WECHAT_PREPAY:
                prepayInfo = ResponseParser.getInstance().parsePrepayResult(msg.obj.toString());
                // If parsePrepayResult returns null, nothing further happens. Otherwise the trade
                // number is stored on EhomeApplication before WeChat is opened.
                if (prepayInfo != null) {
                    EhomeApplication.getInstance().setTradeNo(prepayInfo.getTrade_no());
                    payWithWechat(prepayInfo);
                }
                break;
            case MSG_ALIPAY_ERROR:
                AppLogger.debug(TAG, msg.obj.toString());
                break;
            case MSG_ALIPAY_PAY:
                final String orderInfo = ResponseParser.getInstance().parseOrderString(msg.obj.toString());
                // The order string parsed from the server reply is handed to the Alipay SDK, which
                // runs on a worker thread.
                payWithAlipay(orderInfo);
                break;
            case MSG_ALIPAY_RESULT:
                AppLogger.debug(TAG, msg.obj.toString());
                // Here msg.obj is the Map returned by payV2 in payWithAlipay, which is why this
                // cast holds.
                AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                String resultInfo = alipayResult.getResult();
                String resultStatus = alipayResult.getResultStatus();
                // resultStatus 为9000代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast("支付成功");
                    Intent intent = new Intent(this, PaySuccessfulActivity.class);
                    intent.putExtra("payway", "alipay");
                    intent.putExtra("resultInfo", resultInfo);
                    // The caller is not told yet; onActivityResult closes this screen once
                    // PaySuccessfulActivity returns RESULT_OK.
                    startActivityForResult(intent, REQUEST_PAY_SUCCESS);
                } else {
                    // “8000”代表支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        showToast("支付结果确认中");
                    } else {
                        // 其他值为支付失败
                        showToast("支付失败");
                    }
                }
                break;


        }
    }

    /**
     * 支付宝支付
     */
    private void payWithAlipay(final String orderInfo) {
        // payV2 returns its result directly to the caller, so it runs on a separate thread, and
        // the result Map is posted back as MSG_ALIPAY_RESULT.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(SelectPayWayActivity.this);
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

    /**
     * 微信支付, 调起微信支付后关闭当前页面
     */
    private void payWithWechat(WxPayRequest wxPayRequest) {
        // The API object is created and registered with the app id from the server reply before
        // the request is sent.
        wxApi = WXAPIFactory.createWXAPI(this, wxPayRequest.getAppid());
        wxApi.registerApp(wxPayRequest.getAppid());
        // Every PayReq field is copied from the server's prepay reply; none is computed on the
        // device.
        PayReq req = new PayReq();
        req.appId = wxPayRequest.getAppid();
        req.partnerId = wxPayRequest.getPartnerid();
        req.prepayId = wxPayRequest.getPrepayid();
        req.packageValue = wxPayRequest.getPackageValue();
        req.nonceStr = wxPayRequest.getNoncestr();
        req.timeStamp = wxPayRequest.getTimestamp();
        req.sign = wxPayRequest.getSign();

        wxApi.sendReq(req);
        // RESULT_OK is reported to the caller before WeChat reports any outcome.
        setResult(RESULT_OK, new Intent(this, PayOrderActivity.class));
        finishWithFade();
    }


    @OnClick(R.id.cbAlipay)
    public void checkAlipay() {
        // Whichever box is tapped ends up as the only checked one, so the pair behaves like a
        // radio group; pay reads only cbWeChat.
        cbAlipay.setChecked(true);
        cbWeChat.setChecked(false);
    }

    @OnClick(R.id.cbWeChat)
    public void checkWechat() {
        cbAlipay.setChecked(false);
        cbWeChat.setChecked(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the PaySuccessfulActivity request returning RESULT_OK closes this screen; any other
        // result leaves it open.
        if (requestCode == REQUEST_PAY_SUCCESS && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent(this, PayOrderActivity.class));
            finishWithFade();
        }
    }
}
