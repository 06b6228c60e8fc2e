/*
 * Cancels the user's registration for an event passed in the starting intent, after verifying a
 * phone number with an SMS code. At setup, both buttons are disabled with a warning when the
 * event's end-of-registration time is less than two hours away. Otherwise getCode requests a code
 * and starts a 60-second resend countdown. submitCancel validates the inputs, asks for
 * confirmation and then calls cancelApply. Both requests send a signed JSON string under "data",
 * show the shared loading dialog until the reply, and report through UI messages handled in
 * onUiMessage.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.ActivityInfo;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.ClearEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONObject;

public class CancelActivity extends BaseWorkerActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;

    @BindView(R.id.etPhone)
    ClearEditText etPhone;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;

    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    /**
     * Event and registration record from the "activeBean" extra; its ids go into the cancel
     * request and its end-of-registration time drives the two-hour check.
     */
    ActivityInfo activeBean;

    private static final String TAG = CancelActivity.class.getSimpleName();
    /**
     * Message codes handled in onUiMessage, posted by the two request callbacks.
     */
    private static final int MSG_SEND_CODE_FAILED = 11;
    private static final int MSG_CODE_SENT = 22;
    private static final int MSG_CANCEL_FAILED = 33;
    private static final int MSG_CANCEL_DONE = 44;
    /**
     * The running resend countdown; onDestroy cancels it so its callbacks stop updating views once
     * the screen is gone.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel;
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("取消报名");
        activeBean = (ActivityInfo) getIntent().getSerializableExtra("activeBean");
        try {
            long now = System.currentTimeMillis();
            String endApply = activeBean.getEndApplyTime();
            SimpleDateFormat from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = from.parse(endApply);
            // temp is the time left until the end-of-registration time. With 90 minutes left it is
            // 5,400,000 ms, below the 7,200,000 ms limit, so both buttons are disabled. A time
            // already past gives a negative value and is blocked as well.
            long temp = date.getTime() - now;
            long hour = (2 * 60 * 60 * 1000);
            if (temp < hour) {
                tvSubmit.setEnabled(false);
                tvGetCode.setEnabled(false);
                AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
                builder.setMessage("活动前2小时不能取消报名");
                builder.setPositiveButton("好吧", null);
                builder.create().show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.tvSubmit)
    void submitCancel() {
        hideSoftInput(this);
        final String phone = etPhone.getText().toString().trim();
        // Phone presence, phone format and code presence are checked in that order, each ending in
        // a toast on failure.
        if (StringUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        }
        if (!StringUtils.isMobileNumber(phone)) {
            showToast("请输入正确的手机号码");
            return;
        }

        final String code = etCode.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            showToast("请填写验证码");
            return;
        }
        // The request is sent only from the dialog's confirm button; the negative button just
        // closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
        builder.setMessage("确定要取消报名吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelApply(phone, code);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();



    }

    private void cancelApply(String phone, String code) {
        // A single loading dialog is created lazily and reused by both requests.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage("正在取消...");
        mLoadingDialog.show();
        try {
            JSONObject object = new JSONObject();
            object.put("userId", AppDataCache.getInstance().getUserId());
            object.put("phone", phone);
            object.put("code", code);
            object.put("active_id", activeBean.getActiveId());
            object.put("active_apply_id", activeBean.getActiveApplyId());
            // type 3 is the same value sent with the SMS code request.
            object.put("type", 3);
            // The signed string travels as the only form field, "data".
            String json = CommonUtil.buildSignedJson(object);
            Hashtable<String, Object> map = new Hashtable<>();
            map.put("data", json);
            HttpTask.post(ApiUrls.CANCEL_APPLY, map, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String response, ResponseError error) {
                    // The dialog is dismissed before the result is checked, so it closes on
                    // success and on failure alike.
                    if (null != mLoadingDialog) {
                        mLoadingDialog.dismiss();
                    }
                    if (ApiResponseUtils.isFailedResponse(response, error)) {
                        Message msg = new Message();
                        msg.what = MSG_CANCEL_FAILED;
                        msg.obj = ApiResponseUtils.getErrorMessage(CancelActivity.this, response, error);
                        sendUiMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_CANCEL_DONE;
                        msg.obj = response;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);

        } catch (Exception e) {
            // A failure while building the JSON is only printed, and no request is sent.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvGetCode)
    void getCode() {
        String phone = etPhone.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        }
        if (!StringUtils.isMobileNumber(phone)) {
            showToast("请输入正确的手机号码");
            return;
        }
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage("正在发送...");
        mLoadingDialog.show();
        try {
            JSONObject object = new JSONObject();
            // For this request the phone number is sent under "userId".
            object.put("userId", phone);
            object.put("type", 3);
            String json = CommonUtil.buildSignedJson(object);
            Hashtable<String, Object> map = new Hashtable<>();
            map.put("data", json);
            HttpTask.post(ApiUrls.ZHIGONG_SEND_SMS_CODE, map, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String response, ResponseError error) {
                    if (null != mLoadingDialog) {
                        mLoadingDialog.dismiss();
                    }
                    if (ApiResponseUtils.isFailedResponse(response, error)) {
                        Message msg = new Message();
                        msg.what = MSG_SEND_CODE_FAILED;
                        msg.obj = ApiResponseUtils.getErrorMessage(CancelActivity.this, response, error);
                        sendUiMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_CODE_SENT;
                        msg.obj = response;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEND_CODE_FAILED:
                // A failed code request is only logged; the user sees no message for it.
                AppLogger.debug(TAG, "获取验证码失败");
                break;
            case MSG_CODE_SENT:
                showToast("验证码已发送");
                tvGetCode.setEnabled(false);
                // Counting from 59,999 ms makes the first tick show 59 (59,999 / 1000 in integer
                // division) rather than 60; the button stays disabled until onFinish enables it
                // again.
                countDownTimer = new CountDownTimer(60 * 1000 - 1, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tvGetCode.setText(millisUntilFinished / 1000 + "s后重新发送");
                    }

                    @Override
                    public void onFinish() {
                        tvGetCode.setEnabled(true);
                        tvGetCode.setText("重新发送");
                    }
                };
                countDownTimer.start();
                break;
            case MSG_CANCEL_FAILED:
                AppLogger.debug(TAG, "取消活动失败");
                // The toast uses fixed text; the error text in msg.obj is not shown.
                showToast("取消活动失败");
                break;
            case MSG_CANCEL_DONE:
                showToast("取消成功");
                // RESULT_OK tells the calling screen that the registration was cancelled.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
