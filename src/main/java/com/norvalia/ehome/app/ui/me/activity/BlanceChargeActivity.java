/*
 * Lets the user top up their balance with a fixed amount paid through WeChat Pay or Alipay. The
 * user picks an amount in a grid and a payment method, and submit posts an order request for that
 * amount; the server response comes back to the UI thread as a message. For WeChat, the parsed
 * prepay data becomes a PayReq sent to the WeChat app and the screen closes. For Alipay, the order
 * string is paid on a background thread, and the returned status decides the toast and whether the
 * screen finishes with RESULT_OK. selectedIndex and payType, set by the grid and the checkboxes,
 * hold the user's choice between clicks.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.norvalia.ehome.app.ui.eplan.adapter.MoneyAdapter;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.view.NoscrollGridview;
import com.norvalia.ehome.app.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class BlanceChargeActivity extends BaseWorkerActivity {

    private static final int MSG_REQ_WECHAT_PREPAY = 1;
    private static final int MSG_GET_WECHAT_SUCCESS = 2;
    private static final int MSG_GET_WECHAT_FAILED = 3;
    private static final int MSG_REQ_ALIPAY_PREPAY = 4;
    private static final int MSG_ALI_PAY_COMPLETE = 5;
    /**
     * Indexed in parallel with the grid labels built in onOnlineSelected; position 5 gives "100"
     * here and "100元" in the grid.
     */
    private String[] amounts = {"5","10","15", "20", "50", "100", "200","300", "500"};
    @BindView(R.id.cbWeChat)
    CheckBox mCbWeChat;
    @BindView(R.id.cbAlipay)
    CheckBox mCbAlipay;
    @BindView(R.id.gv_money_list)
    NoscrollGridview mGvMoneyList;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.payMoney_tv)
    TextView mPayMoneyTv;
    @BindView(R.id.submit_tv)
    TextView mSubmitTv;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private MoneyAdapter amountAdapter;

    /**
     * Index into amounts of the chosen amount. It starts at 5, and the grid's click listener keeps
     * it equal to the tapped position.
     */
    private int selectedIndex;

    private IWXAPI wxApi;
    private WxPayRequest wxPayInfo;

    /**
     * A value of 2 selects the WeChat order path and any other value selects the Alipay path; the
     * checkboxes set it to 2 or 3.
     */
    private int payType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge_layout;
    }

    @Override
    protected void initViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbarTitle.setText("余额充值");
        // The dialog is shown on submit and dismissed at the start of every UI message.
        mLoadingDialog = new LoadingDialog(this);
        onOnlineSelected();
    }

    private void onOnlineSelected() {
        ArrayList<String> monyList = new ArrayList<>();
        monyList.add("5元");
        monyList.add("10元");
        monyList.add("15元");
        monyList.add("20元");
        monyList.add("50元");
        monyList.add("100元");
        monyList.add("200元");
        monyList.add("300元");
        monyList.add("500元");

        // Three columns share the width left after two 5dp spacings and two 16dp paddings. If
        // dpToPx gives 15 and 48 on a 1080px screen, the width is (1080 - 30 - 96) / 3 = 318.
        int horSpace = DisplayUtils.dpToPx(5.0f);
        int itemPadding = DisplayUtils.dpToPx(16.0f);
        int columnWidth = (DisplayUtils.getScreenWidth() - horSpace * 2 - itemPadding * 2) / 3;
        mGvMoneyList.setColumnWidth(columnWidth);

        amountAdapter = new MoneyAdapter(this, monyList);
        mGvMoneyList.setAdapter(amountAdapter);
        // The adapter highlight, selectedIndex and the shown price are all set to position 5
        // together, with payType 2. A submit without any tap therefore pays 100 through WeChat,
        // provided a checkbox is checked.
        amountAdapter.setSelectPosition(5);
        selectedIndex = 5;
        payType = 2;
        mPayMoneyTv.setText(amounts[5]);
        mGvMoneyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                amountAdapter.setSelectPosition(position);
                selectedIndex = position;
                mPayMoneyTv.setText(amounts[position]);
            }
        });
    }

    @Override
    protected void onUiMessage(Message msg) {
        // Every result, success or failure, ends the wait, so the dialog is closed before the
        // message is handled.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        switch (msg.what) {
            // Value 1 is the what used by requestWechatOrder for a failed order; obj holds the
            // error text for the toast.
            case 1:
                showToast(msg.obj.toString());
                break;
            case MSG_GET_WECHAT_SUCCESS:
                wxPayInfo = ResponseParser.getInstance().parsePrepayResult(msg.obj.toString());
                if (wxPayInfo != null) {
                    // The trade number is stored in the application object before the WeChat app
                    // is opened, since this activity finishes right after the request is sent.
                    EhomeApplication.getInstance().setOrderNo(wxPayInfo.getTrade_no());
                    startWechatPay(wxPayInfo);
                }
                break;
            case MSG_GET_WECHAT_FAILED:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast(msg.obj.toString());
                break;
            case MSG_REQ_ALIPAY_PREPAY:
                // msg.obj is the raw order response; only the parsed order string is passed on to
                // the Alipay SDK.
                String orderstr = ResponseParser.getInstance().parseOrderString(msg.obj.toString());
                startAlipayPay(orderstr);
                break;
            case MSG_ALI_PAY_COMPLETE:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // msg.obj is the map returned by payV2 in startAlipayPay.
                @SuppressWarnings("unchecked")
                AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Only status "9000" sets RESULT_OK and closes the screen. "8000" gets its own
                // toast, and any other status leaves the screen open with a failure toast so the
                // user can try again.
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast("支付成功");
                    setResult(RESULT_OK);
                    finishWithFade();
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        showToast("支付结果确认中");
                    } else {
                        showToast("支付失败");
                    }
                }
                break;
        }
    }

    @OnClick({R.id.cbWeChat, R.id.cbAlipay, R.id.submit_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cbWeChat:
                payType = 2;
                mCbAlipay.setChecked(false);
                mCbWeChat.setChecked(true);
                break;
            case R.id.cbAlipay:
                payType = 3;
                mCbWeChat.setChecked(false);
                mCbAlipay.setChecked(true);
                break;
            case R.id.submit_tv:
                // Submit stops with a toast when no amount index is set or neither checkbox is
                // checked, before the dialog is shown.
                if (selectedIndex == -1) {
                    showToast("请选择金额");
                } else if (!mCbAlipay.isChecked() && !mCbWeChat.isChecked()) {
                    showToast("请选择支付方式");
                } else {
                    if (!mLoadingDialog.isShowing()) {
                        mLoadingDialog.setMessage("充值中...");
                        mLoadingDialog.show();
                    }
                    // payType, not the checkbox states, picks the request, which is why each
                    // checkbox click updates both together.
                    if (payType == 2) {
                        requestWechatOrder();
                    } else {
                        requestAlipayOrder();
                    }
                }
                break;
        }

    }

    /**
     * Posts the title, the price from amounts[selectedIndex], the user id and the phone. A failure
     * becomes message 1 with an error text, and a success carries the raw response on to
     * parsePrepayResult.
     */
    private void requestWechatOrder() {
        Hashtable<String, Object> query = new Hashtable<>();
        query.put("stitle", "余额充值");
        query.put("price", amounts[selectedIndex]);
        query.put("uid", AppDataCache.getInstance().getUserId());
        query.put("phone", AppDataCache.getInstance().getPhone());

        HttpTask.post(ApiUrls.EPLAN_CHARGE_WECHAT, query, new HttpHandler<String>(
                "", String.class) {

            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    Message msg = new Message();
                    msg.obj = ApiResponseUtils.getErrorMessage(BlanceChargeActivity.this,
                            result, error);
                    msg.what = 1;
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = MSG_GET_WECHAT_SUCCESS;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    private void startWechatPay(WxPayRequest result) {
        // WXPayEntryActivity.type is static, so this value stays set after this activity finishes.
        WXPayEntryActivity.type = 3;
        // The API object is created and registered with the app id from the server response, and
        // every PayReq field is copied from that same response.
        wxApi = WXAPIFactory.createWXAPI(this, result.getAppid());
        wxApi.registerApp(result.getAppid());

        final PayReq req = new PayReq();
        req.appId = result.getAppid();
        req.partnerId = result.getPartnerid();
        req.prepayId = result.getPrepayid();
        req.packageValue = result.getPackageValue();
        req.nonceStr = result.getNoncestr();
        req.timeStamp = result.getTimestamp();
        req.sign = result.getSign();

        wxApi.sendReq(req);
        // The screen closes as soon as the request is handed to WeChat, so the payment outcome is
        // not handled in this activity.
        finishWithFade();
    }

    /**
     * Sends the same request fields as requestWechatOrder, but to the Alipay endpoint. Failures
     * arrive as MSG_GET_WECHAT_FAILED, which shows the error text as a toast.
     */
    private void requestAlipayOrder() {
        Hashtable<String, Object> query = new Hashtable<>();
        query.put("stitle", "余额充值");
        query.put("price", amounts[selectedIndex]);
        query.put("uid", AppDataCache.getInstance().getUserId());
        query.put("phone", AppDataCache.getInstance().getPhone());

        HttpTask.post(ApiUrls.EPLAN_CHARGE_ALIPAY, query, new HttpHandler<String>(
                "", String.class) {

            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    Message msg = new Message();
                    msg.obj = ApiResponseUtils.getErrorMessage(BlanceChargeActivity.this,
                            result, error);
                    msg.what = MSG_GET_WECHAT_FAILED;
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = MSG_REQ_ALIPAY_PREPAY;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    private void startAlipayPay(final String orderInfo) {
        // payV2 waits for the Alipay flow to end, so it runs on its own thread, and its result map
        // is sent back to the UI thread as MSG_ALI_PAY_COMPLETE.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(BlanceChargeActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = MSG_ALI_PAY_COMPLETE;
                msg.obj = result;
                sendUiMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK, so the caller receives the same result code whether or not
        // a payment finished.
        setResult(RESULT_OK);
        super.onBackPressed();
    }


}
