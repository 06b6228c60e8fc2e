/*
 * Shows the receipt screen after a payment, filling merchant, price, discount, order, transaction
 * and time fields from the application singleton plus payment data. The "payway" intent extra
 * picks the path. For "alipay", everything is filled at once in initViews from the "resultInfo"
 * extra. For "wechatpay", a loading dialog is shown and the order is fetched by trade number; the
 * views are filled when the response comes back through sendUiMessage to onUiMessage. The tradeNo
 * field carries the number between those two steps, and payWay later decides whether closing the
 * screen reports a result.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.EhomeApplication;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.me.activity.JoinUnionActivity;
import com.norvalia.ehome.app.ui.me.activity.MyConsumeActivity;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Hashtable;

import org.json.JSONObject;

public class PaySuccessfulActivity extends BaseWorkerActivity {
    /**
     * Message codes for onUiMessage: the first marks a failed order lookup, which is only logged,
     * and the second a successful one whose body is parsed.
     */
    private static final int MSG_LOG_RESULT = 11;
    private static final int MSG_WECHAT_RESULT = 22;
    private static final String TAG = PaySuccessfulActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.ivBusinessPic)
    ImageView ivBusinessPic;
    @BindView(R.id.tvBusinessTitle)
    TextView tvBusinessTitle;
    @BindView(R.id.tvOriginalPrice)
    TextView tvOriginalPrice;
    @BindView(R.id.tvPayMoney)
    TextView tvPayMoney;
    @BindView(R.id.tvOrderNum)
    TextView tvOrderNum;
    @BindView(R.id.tvTransactionNum)
    TextView tvTransactionNum;
    @BindView(R.id.tvPayTime)
    TextView tvPayTime;
    @BindView(R.id.tvPayWay)
    TextView tvPayWay;
    @BindView(R.id.tvBusinessDiscount)
    TextView tvBusinessDiscount;
    @BindView(R.id.tvDiscountMoney)
    TextView tvDiscountMoney;
    private ImageLoader imageLoader;
    private String payWay;
    private String tradeNo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_successful;
    }

    @Override
    protected void initViews() {
        // The shared title bar is repurposed: the back arrow is hidden, so the screen is left
        // through btn_done, and the right-hand button opens the consumption records.
        ivBack.setVisibility(View.GONE);
        btnSend.setVisibility(View.VISIBLE);
        btnSend.setText("消费记录");
        imageLoader = ImageLoader.getInstance();
        payWay = getIntent().getStringExtra("payway");
        // A payway other than the two known strings leaves every field as the layout draws it and
        // sends no request.
        if ("alipay".equals(payWay)) {
            String resultInfo = getIntent().getStringExtra("resultInfo");
            imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE + EhomeApplication.getInstance().getBusinessPic(), ivBusinessPic);
            tvBusinessTitle.setText(EhomeApplication.getInstance().getBusinessTitle());
            // Amounts come from the singleton unchanged and only get a unit appended, e.g. an
            // original price of 12.5 shows as "12.5元".
            tvOriginalPrice.setText(String.format("%s元", EhomeApplication.getInstance().getOriginalPrice()));
            tvPayMoney.setText(String.format("%s元", EhomeApplication.getInstance().getRealPay()));
            tvPayWay.setText("支付宝支付");
            tvBusinessDiscount.setText(String.format("%s折", EhomeApplication.getInstance().getDiscount()));
            tvDiscountMoney.setText(String.format("(优惠%s元)", EhomeApplication.getInstance().getDiscountMoney()));
            // The response block is read from resultInfo as a string, then parsed again as its own
            // object. Missing keys or bad JSON stop at the first failure, so views set before it
            // keep their values and the rest stay as drawn.
            if (!StringUtils.isEmpty(resultInfo)) {
                try {
                    JSONObject object = new JSONObject(resultInfo);
                    String info = object.getString("alipay_trade_app_pay_response");
                    JSONObject jsonObject = new JSONObject(info);
                    tvTransactionNum.setText(jsonObject.getString("trade_no"));
                    // The timestamp is reformatted to minute precision by DisPlayTimeUtil.
                    tvPayTime.setText(DisPlayTimeUtil.formatDate(jsonObject.getString("timestamp"), "yyyy-MM-dd HH:mm"));
                    tvOrderNum.setText(jsonObject.getString("out_trade_no"));
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.error(TAG, e.getMessage());
                }
            }
        } else if ("wechatpay".equals(payWay)) {
            //查看订单
            tradeNo = getIntent().getStringExtra("trade_no");
            // mLoadingDialog is inherited from the base activity and may already exist, so it is
            // reused rather than recreated.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            mLoadingDialog.setMessage("请稍等...");
            mLoadingDialog.show();
            requestOrderInfo(tradeNo);
        }
    }

    /**
     * Posts the trade number to the order info endpoint. The callback only dismisses the dialog
     * and forwards either an error message or the raw response text as a Message, leaving all view
     * work to onUiMessage.
     */
    private void requestOrderInfo(String tradeNo) {
        Hashtable<String, Object> extras = new Hashtable<>();
        extras.put("trade_no", tradeNo);
        HttpTask.post(ApiUrls.GET_ORDER_INFO, extras, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String t, ResponseError error) {
                // Dismissed before branching so the dialog closes on both failure and success.
                if (null != mLoadingDialog)
                    mLoadingDialog.dismiss();
                if (ApiResponseUtils.isFailedResponse(t, error)) {
                    Message msg = new Message();
                    msg.what = MSG_LOG_RESULT;
                    msg.obj = ApiResponseUtils.getErrorMessage(PaySuccessfulActivity.this, t, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_WECHAT_RESULT;
                    msg.obj = t;
                    sendUiMessage(msg);

                }
            }
        }, false, false, true);

    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOG_RESULT:
                // A failed lookup leaves the receipt mostly empty and only writes the error text
                // to the debug log.
                AppLogger.debug(TAG, msg.obj.toString());
                break;
            case MSG_WECHAT_RESULT:
                // Same singleton values as the Alipay path, but the order number is the tradeNo
                // passed in, not one from the response.
                imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE + EhomeApplication.getInstance().getBusinessPic(), ivBusinessPic);
                tvBusinessTitle.setText(EhomeApplication.getInstance().getBusinessTitle());
                tvOriginalPrice.setText(String.format("%s元", EhomeApplication.getInstance().getOriginalPrice()));
                tvPayMoney.setText(String.format("%s元", EhomeApplication.getInstance().getRealPay()));
                tvOrderNum.setText(tradeNo);
                tvPayWay.setText("微信支付");
                tvBusinessDiscount.setText(String.format("%s折", EhomeApplication.getInstance().getDiscount()));
                tvDiscountMoney.setText(String.format("(优惠%s元)", EhomeApplication.getInstance().getDiscountMoney()));
                String s = msg.obj.toString();
                if (!StringUtils.isEmpty(s)) {
                    try {
                        // The response wraps the order in a "data" string that is parsed again.
                        // transaction_id fills the transaction view, and time_end, read as a
                        // yyyyMMddHHmmss string, is reparsed and shown as yyyy-MM-dd HH:mm. A
                        // parse failure after transaction_id leaves the pay time unset.
                        JSONObject object = new JSONObject(s);
                        String data = object.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        tvTransactionNum.setText(jsonObject.getString("transaction_id"));
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        tvPayTime.setText(dateFormat.format(format.parse(jsonObject.getString("time_end"))));

                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.error(TAG, e.getMessage());
                    }
                }
                AppLogger.debug(TAG, msg.obj.toString());
                break;
        }
    }

    @OnClick(R.id.btn_done)
    public void toBusinessHome() {
        // Only the Alipay path sets a result: -1 is Activity.RESULT_OK, sent with an intent naming
        // SelectPayWayActivity. After WeChat Pay the caller receives the default cancelled result.
        if ("alipay".equals(payWay)) {
            Intent bundle = new Intent(this, SelectPayWayActivity.class);
            setResult(-1, bundle);
        }
        finishWithFade();
    }

    @OnClick(R.id.btn_send)
    public void toMyConsume() {
        // Opens the history on top of this screen without finishing it, so back returns to the
        // receipt.
        Intent intent = new Intent(this, MyConsumeActivity.class);
        startActivity(intent);

    }

    @OnClick(R.id.iv_join_union)
    public void toJoinUnion() {
        Intent intent = new Intent(this, JoinUnionActivity.class);
        startActivity(intent);

    }
}
