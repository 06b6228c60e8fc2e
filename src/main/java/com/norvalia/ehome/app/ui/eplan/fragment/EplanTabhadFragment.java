/*
 * Shows one day's entry of a plan: its day number, text, city, relative time and zero, one or
 * several pictures. It also lets a signed-in user with a bound phone send a tip for the plan
 * through WeChat Pay or Alipay. The tip runs as a chain of messages. The dialog's confirm button
 * sends a worker message, onWorkerMessage saves the tip with the server, and each HTTP result
 * comes back through sendUiMessage to onUiMessage. onUiMessage then requests a pay order for the
 * chosen method and hands it to that SDK. moneyEt, payType and payOrderId are shared along the
 * chain, so showSupportDialog must run before any step of it.
 */
package com.norvalia.ehome.app.ui.eplan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norvalia.ehome.app.EhomeApplication;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.EplanBean;
import com.norvalia.ehome.app.SignInRecord;
import com.norvalia.ehome.app.AlipayResult;
import com.norvalia.ehome.app.WxPayRequest;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.ActiveTemplateDialog;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.ui.eplan.activity.EplanDetailActivity;
import com.norvalia.ehome.app.ui.home.activity.PicsPreviewActivity;
import com.norvalia.ehome.app.ui.other.login.BindingPhoneActivity;
import com.norvalia.ehome.app.ui.square.adapter.GridImageAdapter;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.ListUtils;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.view.NoscrollGridview;
import com.norvalia.ehome.app.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * isBetween, showToast, sendUiMessage and sendEmptyWorkerMessage are not declared here and come
 * from the superclass chain.
 */
public class EplanTabhadFragment extends PlanRangeFragment {

    /**
     * This constructor leaves eplanItem and eplanPlan null, so setupViews fills nothing and a
     * support tap returns at once.
     */
    public EplanTabhadFragment() {
    }


    /**
     * These what codes name the steps of the tip and payment chain. onWorkerMessage handles
     * MSG_SUBMIT_OPINION, and onUiMessage handles all the others.
     */
    private static final int MSG_TOAST_WECHAT_RESULT=1;
    private static final int MSG_WECHAT_ORDER_READY=2;
    private static final int MSG_ALIPAY_TOAST=3;
    private static final int MSG_ALIPAY_ORDER_READY=4;
    private static final int MSG_ALIPAY_RESULT=5;
    private static final int MSG_SUBMIT_OPINION=6;
    private static final int MSG_OPINION_TOAST=7;
    private static final int MSG_OPINION_RESPONSE=8;
    /**
     * Filled by the generated ViewBinder when ButterKnife.bind runs in onCreateView, so these are
     * null before that.
     */
    @BindView(R.id.toToday_tv)
    TextView mToTodayTv;
    @BindView(R.id.ivOnePic)
    ImageView mIvOnePic;
    @BindView(R.id.Gv_user_img_list)
    NoscrollGridview mGvUserImgList;
    @BindView(R.id.llListItem)
    LinearLayout mLlListItem;
    @BindView(R.id.support_iv)
    ImageView mSupportIv;
    @BindView(R.id.date_tv)
    TextView mDateTv;
    @BindView(R.id.tv_item_char)
    TextView mTvItemChar;
    @BindView(R.id.local_tv)
    TextView mLocalTv;
    @BindView(R.id.time_tv)
    TextView mTimeTv;
    private LoadingDialog loadingDialog;
    private IWXAPI wxApi;
    private ActiveTemplateDialog supportDialog;
    private DisplayImageOptions imageOptions;

    /**
     * Pixel widths. contentWidth is the screen width less 60dp and imageWidth is one grid column;
     * both are set in setupViews.
     */
    int imageWidth = 0;
    int contentWidth = 0;

    private SignInRecord eplanItem;
    private EplanBean eplanPlan;
    private List<String> imageUrls;
    private EditText moneyEt;
    /**
     * 2 means WeChat Pay and 3 means Alipay. The dialog sets it, and it is read when the server
     * answers the tip save.
     */
    private int payType;
    /**
     * Server id returned by the tip save, sent as pid in both order requests.
     */
    private String payOrderId;
    private WxPayRequest wechatPayOrder;

    /**
     * Supplies the day's record and its plan, both kept for setupViews and the tip request.
     */
    public EplanTabhadFragment(SignInRecord eplanItem, EplanBean eplanPlan) {
        this.eplanItem = eplanItem;
        this.eplanPlan = eplanPlan;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_eplan_tab, container, false);
        // Binding must come before setupViews, which writes to the bound fields.
        ButterKnife.bind(this, rootView);
        setupViews(rootView);
        return rootView;
    }

    private void setupViews(View root) {
        // Without a record the views keep their layout defaults and loadingDialog stays null.
        if (eplanItem == null) return;
        loadingDialog = new LoadingDialog(getContext());
        // If dpToPx gave 3 px per dp, a 1080 px screen yields 1080 - 180 = 900 px.
        contentWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(60.0F);
        imageOptions = ImageOptionsCache.getOptions(R.drawable.default_dingyue);
        if (eplanItem != null) {
            mDateTv.setText("第" + eplanItem.getPart() +"天");
        }
        imageUrls = eplanItem.getPictures();
        // The selected and current dates are read straight from the host, so this fragment must
        // sit inside EplanDetailActivity or the cast throws ClassCastException.
        String currentDate = ((EplanDetailActivity) getActivity()).mSelectDate;
        String mToDay = ((EplanDetailActivity) getActivity()).mToDay;
        // The to-today link shows only when another date is selected and the inherited isBetween
        // flag is set.
        if (currentDate != null && currentDate.equals(mToDay)) {
            mToTodayTv.setVisibility(View.GONE);
        } else {
            if (isBetween) {
                mToTodayTv.setVisibility(View.VISIBLE);
            } else {
                mToTodayTv.setVisibility(View.GONE);
            }
        }
        // The list container's tag stores the picture list last rendered. Calling setupViews again
        // with an equal list, as judged by ListUtils.isEqual, leaves the picture views as they
        // are.
        List<String> oldData = (List<String>) mLlListItem.getTag();
        if (oldData == null || !ListUtils.isEqual(oldData, imageUrls)) { //数据不相等才刷新,否则不刷新
            mLlListItem.setTag(imageUrls);
            // Zero pictures hide both views, one picture uses the single large image, and more
            // than one uses the three-column grid.
            if (imageUrls == null || imageUrls.size() == 0) {
                mGvUserImgList.setVisibility(View.GONE);
                mIvOnePic.setVisibility(View.GONE);
            } else if (imageUrls.size() == 1) {
                mGvUserImgList.setVisibility(View.GONE);
                mIvOnePic.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = mIvOnePic.getLayoutParams();
                // A single picture takes 40% of the content width, so 900 px gives 360 px. FIT_XY
                // stretches it to the view's bounds whatever its aspect.
                layoutParams.width = (int) (contentWidth * 0.4);
                mIvOnePic.setScaleType(ImageView.ScaleType.FIT_XY);
                mIvOnePic.setLayoutParams(layoutParams);
                // Picture entries are appended to the file server's base URL to form the address
                // to load.
                ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_NEW_FILE + imageUrls.get(0), mIvOnePic, imageOptions);
            } else if (imageUrls.size() > 1) {
                mGvUserImgList.setVisibility(View.VISIBLE);
                mIvOnePic.setVisibility(View.GONE);
                mGvUserImgList.setTag(imageUrls);
                int temp = DisplayUtils.dpToPx(5.0F);
                // Three columns after subtracting 5dp twice and 16dp twice. With 900 px of content
                // at 3 px per dp, (900 - 30 - 96) / 3 = 258 px.
                imageWidth = (contentWidth - temp * 2 - DisplayUtils.dpToPx(16.0F) * 2) / 3;//计算图片宽度
                mGvUserImgList.setColumnWidth(imageWidth);
                mGvUserImgList.setAdapter(new GridImageAdapter(getContext(), imageWidth, imageUrls));
                mGvUserImgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The list is copied into an ArrayList for putStringArrayListExtra, and
                        // the preview opens at the tapped position.
                        ArrayList<String> allPhotos = new ArrayList<>();
                        allPhotos.addAll(imageUrls);
                        Intent intent = new Intent();
                        intent.putExtra("load_type", 1);
                        intent.putExtra("title_visibility", false);
                        intent.putExtra("images_current_index", position);
                        intent.putStringArrayListExtra("images_extra_list", allPhotos);
                        intent.setClass(getActivity(), PicsPreviewActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
        // This listener is set on every call, outside the refresh check. It opens the preview at
        // index 0 with the current imageUrls.
        mIvOnePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> allPhotos = new ArrayList<>();
                allPhotos.addAll(imageUrls);
                Intent intent = new Intent();
                intent.putExtra("load_type", 1);
                intent.putExtra("title_visibility", false);
                intent.putExtra("images_current_index", 0);
                intent.putStringArrayListExtra("images_extra_list", allPhotos);
                intent.setClass(getActivity(), PicsPreviewActivity.class);
                startActivity(intent);

            }
        });
        mTvItemChar.setText(eplanItem.getContent());
        // An empty city hides the label instead of leaving it blank.
        if (!StringUtils.isEmpty(eplanItem.getCity())) {
            mLocalTv.setText(eplanItem.getCity());
        }else {
            mLocalTv.setVisibility(View.GONE);
        }
        mTimeTv.setText(DisPlayTimeUtil.formatRelativeDateTime(eplanItem.getCreateTime()));
        // The support icon is hidden when the record's author is the signed-in user. getAppUserId
        // must not be null here, or equals throws.
        if (eplanItem.getAppUserId().equals(AppDataCache.getInstance().getUserId())){
            mSupportIv.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.support_iv,R.id.toToday_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.support_iv:
                // Support needs the record and plan, a login and a bound phone number, checked in
                // that order. Each failure leaves without opening the dialog, and the phone is
                // later sent with the order request.
                if (eplanItem == null || eplanPlan == null) return;
                if (!AppDataCache.getInstance().isLoggedIn()){
                    LoginHelper.navigateToLogin(getActivity());
                    return;
                }
                if (StringUtils.isEmpty(AppDataCache.getInstance().getPhone())) {
                    showToast("请先绑定手机号码");
                    startActivity(new Intent(getContext(), BindingPhoneActivity.class));
                    return;
                }
                showSupportDialog();
                break;
            case R.id.toToday_tv:
                ((EplanDetailActivity) getActivity()).selectToday();
                break;
        }
    }

    private void showSupportDialog() {
        // A fresh dialog is built on each tap, and moneyEt is replaced with it, so later steps
        // read the amount from the latest dialog.
        View dialogRoot = LayoutInflater.from(getContext()).inflate(R.layout.lovehut_support_dialog, null);
        supportDialog = new ActiveTemplateDialog(getContext(), 0, 0, dialogRoot, R.style.DialogTheme);
        moneyEt = (EditText) dialogRoot.findViewById(R.id.money_et);
        CheckBox wechatBox = (CheckBox) dialogRoot.findViewById(R.id.cbWeChat);
        CheckBox alipayBox = (CheckBox) dialogRoot.findViewById(R.id.cbAlipay);
        TextView confirmButton = (TextView) dialogRoot.findViewById(R.id.btn2_tv);
        // 2: WeChat Pay, 3: Alipay
        payType = 2;
        wechatBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;
                wechatBox.setChecked(true);
                alipayBox.setChecked(false);
            }
        });
        alipayBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 3;
                wechatBox.setChecked(false);
                alipayBox.setChecked(true);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects empty input, a leading dot, and more than two digits after the dot. For
                // "12.345", length 6 minus dot index 2 minus 1 is 3, so it is refused, while
                // "12.34" gives 2 and passes.
                String money = moneyEt.getText().toString().trim();
                if (StringUtils.isEmpty(money)) {
                    showToast("请输入打赏金额");
                    return;
                } else if (money.startsWith(".")) {
                    showToast("请输入正确金额格式");
                    return;
                } else if ((money.contains(".") && (money.length()) - money.indexOf(".") - 1 > 2)) {
                    showToast("只能输入小数点后两位金额");
                    return;
                }
                // This checks the boxes themselves, since payType always holds a value.
                if (!wechatBox.isChecked()&&!alipayBox.isChecked()) {
                    showToast("请选择支付方式");
                    return;
                }
                // The dialog closes at once, while moneyEt keeps the amount that the worker step
                // and the order requests read later.
                sendEmptyWorkerMessage(MSG_SUBMIT_OPINION);
                supportDialog.dismiss();
            }
        });
        supportDialog.setCancelable(true);
        supportDialog.show();
    }

    @Override
    protected void onUiMessage(Message uiMessage) {
        // Every UI message first closes the loading dialog. MSG_OPINION_RESPONSE reopens it before
        // requesting an order.
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
        switch (uiMessage.what) {
            case MSG_TOAST_WECHAT_RESULT:
                showToast(uiMessage.obj.toString());
                break;
            case MSG_WECHAT_ORDER_READY:
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                // parsePrepayResult turns the server body into order fields. On null, nothing
                // follows beyond the closed dialog. Otherwise the trade number is stored on the
                // application object before paying.
                wechatPayOrder = ResponseParser.getInstance().parsePrepayResult(uiMessage.obj.toString());
                if (wechatPayOrder != null) {
                    EhomeApplication.getInstance().setTradeNo(wechatPayOrder.getTrade_no());  //存下订单号
                    startWechatPay(wechatPayOrder);
                }
                break;
            case MSG_ALIPAY_TOAST:
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                showToast(uiMessage.obj.toString());
                break;

            case MSG_ALIPAY_ORDER_READY:
                String payOrder = uiMessage.obj.toString();
                // parseOrderString pulls the order string from the server body, and payWithAlipay
                // hands it to the Alipay SDK.
                payWithAlipay(ResponseParser.getInstance().parseOrderString(payOrder));
                break;
            case MSG_ALIPAY_RESULT: {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                @SuppressWarnings("unchecked")
                AlipayResult alipayResult = new AlipayResult((Map<String, String>) uiMessage.obj);
                alipayResult.getResult();
                String resultStatus = alipayResult.getResultStatus();
                // As the toasts show, status 9000 counts as success and 8000 as still being
                // confirmed. Any other status, including null, counts as failure.
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast("支付成功");
                    if (supportDialog != null && supportDialog.isShowing()) {
                        supportDialog.dismiss();
                    }
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        showToast("支付结果确认中");
                    } else {
                        showToast("支付失败");
                    }
                }
                break;
            }
            case MSG_OPINION_TOAST:
                showToast(uiMessage.obj.toString());
                break;
            case MSG_OPINION_RESPONSE:
                try {
                    // The save returns the new tip id in its data field. A parse error ends
                    // handling with no order request and no message.
                    JSONObject data = new JSONObject(uiMessage.obj.toString());
                    payOrderId = data.getString("data");
                    // payType picks the order endpoint; any value other than 2 or 3 requests
                    // nothing.
                    if (payType == 2) {
                        if (!loadingDialog.isShowing()) {
                            loadingDialog.setMessage("支付中...");
                            loadingDialog.show();
                        }
                        requestWechatOrder();
                    } else if (payType == 3) {
                        if (!loadingDialog.isShowing()) {
                            loadingDialog.setMessage("支付中...");
                            loadingDialog.show();
                        }
                        requestAlipayOrder();
                    }

                } catch (Exception e) {
                    return;
                }
                break;
        }
    }

    @Override
    protected void onWorkerMessage(Message workerMessage) {
        switch (workerMessage.what) {
            // Saves the tip with opinion 3, the plan id, the user id and the raw amount text from
            // moneyEt. eplanPlan and moneyEt must already be set by the click path.
            case MSG_SUBMIT_OPINION: {
                Hashtable<String, Object> params = new Hashtable<>();
                params.put("appUserId", AppDataCache.getInstance().getUserId());
                params.put("planId",eplanPlan.getId());
                params.put("opinion",3);
                params.put("amount",moneyEt.getText().toString());
                // The callback never touches views. It reports only through sendUiMessage, so
                // onUiMessage does the UI work.
                HttpTask.post(ApiUrls.EPLAN_GET_OPINION_SAVE, params,
                        new HttpHandler<String>("", String.class) {
                            @Override
                            public void onResult(String result, ResponseError error) {
                                // On a strict failure the error text goes out for a toast.
                                // Otherwise the whole response body goes on as
                                // MSG_OPINION_RESPONSE.
                                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                                    String message = ApiResponseUtils.getErrorMessage(getActivity(), result, error);
                                    Message msg = new Message();
                                    msg.what = MSG_OPINION_TOAST ;
                                    msg.obj = message;
                                    sendUiMessage(msg);
                                } else {
                                    Message msg = new Message();
                                    msg.obj = result;
                                    msg.what = MSG_OPINION_RESPONSE;
                                    sendUiMessage(msg);
                                }
                            }
                        }, false, false, true);
                break;
            }
        }
    }

    /**
     * Asks the server for a WeChat prepay order for the tip. It needs payOrderId from the save and
     * the amount still in moneyEt.
     */
    private void requestWechatOrder() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("stitle", "打赏");
        params.put("price", moneyEt.getText().toString());
        params.put("uid", AppDataCache.getInstance().getUserId());
        params.put("pid", payOrderId);
        params.put("phone", AppDataCache.getInstance().getPhone());
        HttpTask.post(ApiUrls.EPLAN_GET_OPINION_WECHAT, params,
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError error) {
                        if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            String message = ApiResponseUtils.getErrorMessage(getActivity(), result, error);
                            Message msg = new Message();
                            msg.obj = message;
                            msg.what = MSG_TOAST_WECHAT_RESULT;
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.obj = result;
                            msg.what = MSG_WECHAT_ORDER_READY;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }

    /**
     * Same parameters as requestWechatOrder, sent to the Alipay endpoint. The success body carries
     * the order string that the Alipay SDK takes.
     */
    private void requestAlipayOrder() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("stitle", "打赏");
        params.put("price", moneyEt.getText().toString());
        params.put("uid", AppDataCache.getInstance().getUserId());
        params.put("pid", payOrderId);
        params.put("phone", AppDataCache.getInstance().getPhone());
        HttpTask.post(ApiUrls.EPLAN_GET_OPINION_ALIPAY, params,
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError error) {
                        if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            String message = ApiResponseUtils.getErrorMessage(getActivity(), result, error);
                            Message msg = new Message();
                            msg.obj = message;
                            msg.what = MSG_ALIPAY_TOAST;
                            sendUiMessage(msg);
                        } else {//支付宝自己需要的订单号
                            Message msg = new Message();
                            msg.obj = result;
                            msg.what = MSG_ALIPAY_ORDER_READY;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }

    //微信支付
    private void startWechatPay(WxPayRequest wechatOrder) {
        // Sets the static type on WXPayEntryActivity to 2 before sending the request.
        WXPayEntryActivity.type=2;

        // The app id comes from the server's order, and the API is registered with it before
        // sendReq. The payment result does not come back to this method.
        wxApi = WXAPIFactory.createWXAPI(getContext(), wechatOrder.getAppid());
        wxApi.registerApp(wechatOrder.getAppid());
        PayReq req = new PayReq();
        //微信支付
        req.appId = wechatOrder.getAppid();                    // 微信开放平台审核通过的应用APPID
        req.partnerId = wechatOrder.getPartnerid();                // 微信支付分配的商户号
        req.prepayId = wechatOrder.getPrepayid();                // 微信返回的支付交易会话ID
        // Each field is copied unchanged from the server order, including the sign, so they must
        // match what the server signed.
        req.packageValue = wechatOrder.getPackageValue();
        req.nonceStr = wechatOrder.getNoncestr();
        req.timeStamp = wechatOrder.getTimestamp();
        req.sign = wechatOrder.getSign();                // 签名
        wxApi.sendReq(req);
    }

    private void payWithAlipay(final String orderString) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map
        // comes back through sendUiMessage as MSG_ALIPAY_RESULT.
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

        new Thread(payRunnable).start();
    }
}
