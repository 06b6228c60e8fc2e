/*
 * Sets the user's six-character payment password after SMS verification. The user enters a phone
 * number (prefilled from AppDataCache), requests a code, then enters that code and the password
 * twice. requestSmsCode and submitPayPassword post to the server through HttpTask. Their callbacks
 * dismiss the loading dialog and pass the outcome to onUiMessage as a Message tagged with one of
 * the MSG_ constants. A code request must succeed first, because its response carries the codeKey
 * that the submit request sends along with the code. A successful submit returns RESULT_OK and
 * closes the screen.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.DateUtils;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置支付密码
 */
public class PayPasswordActivity extends BaseWorkerActivity {

    /**
     * The what values routed through sendUiMessage to onUiMessage. Each callback outcome maps to
     * exactly one of them.
     */
    private static final int MSG_SMS_FAILED = 0x01;
    private static final int MSG_SMS_SENT = 0x02;
    private static final int MSG_REGISTER_FAILED = 0x03;
    private static final int MSG_REGISTER_SUCCESS = 0x04;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.pay_code)
    EditText mPayCode;
    @BindView(R.id.pay_btn_code)
    TextView mPayBtnCode;
    @BindView(R.id.pay_pwd)
    EditText mPayPwd;
    @BindView(R.id.pay_pwsd2)
    EditText mPayPwsd2;
    @BindView(R.id.regist_btn)
    TextView mRegistBtn;
    @BindView(R.id.regist_PhoneNum)
    EditText mRegistPhoneNum;
    private String payPassword;//支付密码
    private String confirmPassword;//再次输入的支付密码
    private String smsCode;//验证码
    private String phoneNumber;//手机号

    /**
     * Null until a code request succeeds and its response parses. The submit path refuses to send
     * while it is blank.
     */
    private String codeKey;//短信验证码的key

    /**
     * Counts down the wait before another code can be requested. onDestroy cancels it.
     */
    private CountDownTimer mCodeTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_password_layout;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbarTitle.setText("支付密码");

        // Prefills the number only when the cache holds a non-empty phone; otherwise the layout's
        // own text remains.
        if(!StringUtils.isEmpty(AppDataCache.getInstance().getPhone())){
            mRegistPhoneNum.setText(AppDataCache.getInstance().getPhone());
        }
    }

    @Override
    protected void onWorkerMessage(Message msg) {

    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_SMS_FAILED:
                // msg.obj holds the text produced by ApiResponseUtils.getErrorMessage.
                showToast(msg.obj.toString());
                break;
            case MSG_SMS_SENT:
                showToast("短信验证码已发送");
                try {
                    // Reads codeKey from the "data" member, which is parsed again as JSON, so it
                    // may arrive as a nested object or as JSON text. If parsing fails, codeKey
                    // keeps its earlier value and the countdown still starts.
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                    codeKey = jsonObject1.getString("codeKey");
                } catch (JSONException e) {

                }
                mPayBtnCode.setEnabled(false);
                // 119999 ms with 1000 ms ticks: the first tick shows 119 (119999 / 1000) and the
                // last shows about 1, so the button stays disabled for roughly two minutes.
                mCodeTimer = new CountDownTimer(119999, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mPayBtnCode.setText(millisUntilFinished / 1000 + "s后重新获取");
                    }

                    @Override
                    public void onFinish() {
                        // Re-enables the button so the user can request a new code.
                        mPayBtnCode.setEnabled(true);
                        mPayBtnCode.setText("重新获取");
                    }
                }.start();
                break;
            case MSG_REGISTER_FAILED:
                showToast(msg.obj.toString());
                break;
            case MSG_REGISTER_SUCCESS:
                showToast("支付密码设置成功");
                // Signals the caller that the password was set, then closes.
                setResult(RESULT_OK);
                finishWithFade();
                break;
        }
    }

    @OnClick({R.id.pay_btn_code, R.id.regist_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_btn_code:
                // Re-read on each tap so that requestSmsCode sends the number currently in the
                // field.
                phoneNumber = mRegistPhoneNum.getText().toString().trim();
                if (!StringUtils.isMobileNumber(phoneNumber)) {
                    showToast("手机号码位数错误，请确认输入是否正确");
                    return;
                }
                // Created lazily and reused by both requests. Each request's callback dismisses
                // it.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.setMessage("获取验证码中...");
                mLoadingDialog.show();

                requestSmsCode();
                break;
            case R.id.regist_btn:
                // All four inputs are captured into fields here, which submitPayPassword then
                // reads.
                phoneNumber = mRegistPhoneNum.getText().toString().trim();
                smsCode = mPayCode.getText().toString();
                payPassword = mPayPwd.getText().toString();
                confirmPassword = mPayPwsd2.getText().toString();

                if (!StringUtils.isMobileNumber(phoneNumber)) {
                    showToast("手机号码位数错误，请确认输入是否正确");
                    return;
                }

                // Only the length is checked here; for example, a five-character entry is
                // rejected.
                if (payPassword.length() != 6) {
                    showToast("支付密码要求6位数的数字");
                    return;
                }

                if (StringUtils.isBlank(smsCode)){
                    showToast("请输入短信验证码");
                    return;
                }

                // Blocks submission until a code request has succeeded and supplied codeKey.
                if (StringUtils.isBlank(codeKey)) {
                    showToast("验证码错误");
                    return;
                }

                // Compared last, after the phone, length, code and codeKey checks have all passed.
                if (!payPassword.equals(confirmPassword)) {
                    showToast("两次密码输入不一样");
                    return;
                }

                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.setMessage("注册中...");
                mLoadingDialog.show();

                submitPayPassword();
                break;
        }
    }

    private void submitPayPassword() {
        try {
            // Hashtable refuses null values, so a null userId throws here and is caught below
            // before any request is made.
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("codeKey", codeKey);
            params.put("payPass", payPassword);
            params.put("code", smsCode);
            params.put("userId", AppDataCache.getInstance().getUserId());

            HttpTask.post(ApiUrls.UPDATE_PAYPASS, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(final String json, ResponseError error) {
                    // Dismissed before the result is judged, so the dialog closes on both success
                    // and failure.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    if (ApiResponseUtils.isFailedResponse(json, error)) {
                        Message msg = new Message();
                        msg.what = MSG_REGISTER_FAILED;
                        msg.obj = ApiResponseUtils.getErrorMessage(PayPasswordActivity.this, json, error);
                        // The result goes through sendUiMessage, so onUiMessage shows the toast or
                        // finishes the screen.
                        sendUiMessage(msg);
                        return;
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_REGISTER_SUCCESS;
                        msg.obj = json;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestSmsCode() {
        try {
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("user_account", phoneNumber);
            params.put("type", 3);
            params.put("time", DateUtils.currentDateTimeMillis());

            HttpTask.post(ApiUrls.SEND_SMS_CODE, params, new HttpHandler<String>("", String.class) {

                @Override
                public void onResult(String json, ResponseError error) {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    // On failure, codeKey is left unchanged and the countdown does not start.
                    if (ApiResponseUtils.isFailedResponse(json, error)) {
                        Message msg = new Message();
                        msg.what = MSG_SMS_FAILED;
                        msg.obj = ApiResponseUtils.getErrorMessage(PayPasswordActivity.this, json, error);
                        sendUiMessage(msg);
                        return;
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_SMS_SENT;
                        // The raw body is passed on so that onUiMessage can extract codeKey from
                        // it.
                        msg.obj = json;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handler to this activity.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that its callbacks no longer update mPayBtnCode. The timer is
        // null if no code was ever sent.
        if (mCodeTimer != null) {
            mCodeTimer.cancel();
            mCodeTimer = null;
        }
        super.onDestroy();
    }

}
