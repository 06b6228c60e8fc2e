/*
 * Runs the phone-number registration screen: it validates input, asks the server for an SMS code,
 * then submits the registration with the code key the server returned. Both network calls report
 * back through sendUiMessage, and onUiMessage turns each result into a toast, a resend countdown,
 * or closing the screen. Once SMS read permission is held, an SmsObserver on the SMS provider also
 * pulls a six-digit code from the newest inbox message and fills it into the code field through
 * smsHandler. The observer and the timer are released in onDestroy.
 */
package com.norvalia.ehome.app.ui.other.register;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RequestParams;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.DateUtils;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseWorkerActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.regist_PhoneNum)
    EditText regist_PhoneNum;//手机号
    @BindView(R.id.regist_code)
    EditText regist_code;//验证码
    @BindView(R.id.regist_pwd)
    EditText regist_pwd;
    @BindView(R.id.regist_btn_code)
    TextView regist_btn_code;
    @BindView(R.id.regist_invite)
    EditText regist_invite;
    @BindView(R.id.regist_checkbox)
    CheckBox regist_checkbox;
    /**
     * Set only from data.codeKey of a successful send-code response; submitRegister sends nothing
     * while it is blank, so a code must be requested first in this activity instance.
     */
    private String registerCodeKey;//短信验证码的key

    private static final String LOG_TAG = RegisterActivity.class.getSimpleName();
    private static final int MSG_CODE_RESPONSE_OK = 1;
    private static final int MSG_CODE_SENT = 2;
    private static final int MSG_REGISTER_RESPONSE_OK = 3;
    private static final int MSG_REGISTER_DONE = 4;
    private static final int REQUEST_PHONE_PERMISSION = 5;
    private static final int MSG_SMS_CODE_FILLED = 6;
    private static final int REQUEST_SMS_PERMISSION = 7;

    private String smsCode = "";
    private String phone = "";
    private String password = "";
    private String inviteCode = "";
    /**
     * Goes false when either permission check fails and becomes true again only through the
     * phone-state permission result; register uses it to re-run the permission check.
     */
    private boolean permissionGranted = true;
    private CountDownTimer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the provider from calling back into a destroyed activity; cancelling
        // the timer stops onTick from updating a view that is gone.
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("注册");

        // Checked shows the password as plain text, unchecked masks it again.
        regist_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    regist_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    regist_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        checkPermissionsAndWatchSms();
    }

    /**
     * 动态申请权限
     */
    private void checkPermissionsAndWatchSms() {

        // Before API 23 permissions are granted at install, so the observer is registered directly
        // without any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // The phone-state request also asks for READ_SMS, so its result callback may be
                // the one that registers the observer.
                permissionGranted = false;
                // We do not have permission so prompt the user
                ActivityCompat.requestPermissions(this,
                        new String[] {Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_SMS}, REQUEST_PHONE_PERMISSION);
            }
            //读取短信权限
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false;
                // We do not have permission so prompt the user
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_SMS}, REQUEST_SMS_PERMISSION);
            }else {
                // Any earlier observer is unregistered before being replaced, so two observers
                // never fill the field at once.
                if (smsObserver != null) getContentResolver().unregisterContentObserver(smsObserver);
                smsObserver = new SmsObserver(this,smsHandler);
                //注册内容观察者
                Uri smsUri = Uri.parse("content://sms");
                // notifyForDescendants is true, so changes under sub-paths such as the inbox also
                // reach onChange.
                getContentResolver().registerContentObserver(smsUri, true, smsObserver);
            }
        }else {
            //注册内容观察者
            smsObserver = new SmsObserver(this,smsHandler);
            Uri smsUri = Uri.parse("content://sms");
            getContentResolver().registerContentObserver(smsUri, true, smsObserver);
        }
    }

    /**
     * 获取注册验证码
     */
    @OnClick(R.id.regist_btn_code)
    public void getRegisterCode() {
        phone = regist_PhoneNum.getText().toString().trim();
        // An empty number and a malformed number get different toasts; the dialog is shown and the
        // request sent only when both checks pass.
        if (StringUtils.isEmpty(phone)) {
            showToast("请填写手机号码");
        } else if (!StringUtils.isMobileNumber(phone)) {
            showToast("手机号码位数错误，请确认输入是否正确");
        } else {
            // The loading dialog is created lazily and reused by both requests; each request's
            // callback dismisses it.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            mLoadingDialog.setMessage("获取验证码中...");
            mLoadingDialog.show();
            sendSmsCode();
        }
    }

    /**
     * 注册
     */
    @OnClick(R.id.regist_btn)
    public void register() {
        // Re-running the check only gives the user another permission prompt; it does not block
        // the registration below.
        if (!permissionGranted){
            checkPermissionsAndWatchSms();
        }

        phone = regist_PhoneNum.getText().toString().trim();
        smsCode = regist_code.getText().toString();
        password = regist_pwd.getText().toString();
        inviteCode = regist_invite.getText().toString().trim();

        // Checks run in order and only the first failure is shown. An empty password skips the
        // length check and then fails the pattern, having no letter; "abc12" fails on length 5,
        // "abcdef" fails the pattern for lack of a digit, and "abc123" passes both.
        if (StringUtils.isEmpty(phone)) {
            showToast("请输入手机号");
        } else if (!StringUtils.isMobileNumber(phone)) {
            showToast("手机号码位数错误，请确认输入是否正确");
        } else if (!StringUtils.isEmpty(password) &&
                (password.length() < 6 || password.length() > 16)) {
            showToast("密码长度要求为6-16位，请重新输入");
        } else if (!Pattern.compile(".*[a-zA-Z].*[0-9].*|.*[0-9].*[a-zA-Z].*").matcher(password).matches()){
            showToast("密码必须为字母与数字的组合");
        }else if (StringUtils.isBlank(smsCode)) {
            showToast("请输入短信验证码");
        } else {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            mLoadingDialog.setMessage("注册中...");
            mLoadingDialog.show();
            submitRegister();
        }
    }

    /**
     * 获取注册验证码
     */
    private void sendSmsCode() {
        try {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("user_account", phone);
            // type 1 and the current time are sent along with the account number; the handler
            // receives the raw response text as a String.
            params.put("type", 1);
            params.put("time", DateUtils.currentDateTimeMillis());
            HttpTask.post(ApiUrls.SEND_SMS_CODE, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String response, ResponseError error) {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    // A failed response sends its error text under MSG_CODE_RESPONSE_OK, which
                    // onUiMessage shows as a toast; success sends the raw body under MSG_CODE_SENT
                    // to be parsed on the UI side.
                    if (ApiResponseUtils.isFailedResponse(response, error)) {
                        Message msg = new Message();
                        msg.what = MSG_CODE_RESPONSE_OK;
                        msg.obj = ApiResponseUtils.getErrorMessage(RegisterActivity.this, response, error);
                        sendUiMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_CODE_SENT;
                        msg.obj = response;
                        sendUiMessage(msg);
                    }
                }
            },
            false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交注册
     */
    private void submitRegister() {
        String deviceId = CommonUtil.getDeviceId(this);
        // Without a code key from an earlier successful send-code request, the dialog shown by
        // register is dismissed and no request is sent.
        if (StringUtils.isBlank(registerCodeKey)) {
            showToast("获取验证码过程出错");
            mLoadingDialog.dismiss();
        } else {

            // The fields are read again so the request carries what is on screen at submit time.
            phone = regist_PhoneNum.getText().toString().trim();
            smsCode = regist_code.getText().toString();
            password = regist_pwd.getText().toString();
            inviteCode = regist_invite.getText().toString().trim();

            HttpTask.post(ApiUrls.REGISTER, RequestParams.getInstance().buildRegisterWithRegCodeParams(phone,password,registerCodeKey,smsCode, deviceId,inviteCode),new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String response, ResponseError error) {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    // Failure and success split the same way as in sendSmsCode, under
                    // MSG_REGISTER_RESPONSE_OK and MSG_REGISTER_DONE.
                    if (ApiResponseUtils.isFailedResponse(response, error)) {
                        Message msg = new Message();
                        msg.what = MSG_REGISTER_RESPONSE_OK;
                        msg.obj = ApiResponseUtils.getErrorMessage(RegisterActivity.this, response, error);
                        sendUiMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_REGISTER_DONE;
                        msg.obj = response;
                        sendUiMessage(msg);
                    }
                }
            },
            false, false, true);
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_CODE_RESPONSE_OK:
                showToast(msg.obj.toString());
                break;
            case MSG_CODE_SENT:
                showToast("短信验证码已发送");
                try {
                    // The data member is itself a JSON string, so it is parsed a second time
                    // before codeKey is read; on a parse error the key keeps its old value and the
                    // countdown still starts.
                    JSONObject object = new JSONObject(msg.obj.toString());
                    JSONObject dataObject = new JSONObject(object.getString("data"));
                    registerCodeKey = dataObject.getString("codeKey");
                } catch (JSONException e) {
                    AppLogger.error(LOG_TAG, e.getMessage());
                }
                // The button stays disabled until the countdown ends. A remaining 59999 ms reads
                // as 59s, and the number drops by about one per one-second tick until onFinish
                // enables the button again.
                regist_btn_code.setEnabled(false);
                // Keeping the timer in a field lets onDestroy cancel it.
                timer = new CountDownTimer(59999, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        regist_btn_code.setText(millisUntilFinished / 1000 + "s后重新获取");
                    }

                    @Override
                    public void onFinish() {
                        regist_btn_code.setEnabled(true);
                        regist_btn_code.setText("重新获取");
                    }
                }.start();
                break;
            case MSG_REGISTER_RESPONSE_OK:
                showToast(msg.obj.toString());
                break;
            case MSG_REGISTER_DONE:
                showToast("注册成功");
                closeActivity2();
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == REQUEST_PHONE_PERMISSION) {
            // grantResults[0] is the READ_PHONE_STATE result, since that permission comes first in
            // the request array.
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionGranted = true;
            }else {
                permissionGranted = false;
            }
            // READ_SMS is checked again because this request asked for it too; the null test keeps
            // an observer already registered by another path from being replaced.
            if (smsObserver == null && ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
                smsObserver = new SmsObserver(this,smsHandler);
                getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
            }
        }else if (requestCode == REQUEST_SMS_PERMISSION) {
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (smsObserver != null) getContentResolver().unregisterContentObserver(smsObserver);
                smsObserver = new SmsObserver(this,smsHandler);
                //注册内容观察者
                Uri smsUri = Uri.parse("content://sms");
                getContentResolver().registerContentObserver(smsUri, true, smsObserver);
            }else {
                // Without READ_SMS the code has to be typed by hand; registration itself does not
                // depend on this permission.
                showToast("未获取到读取短信的授权，无法自动填写验证码");
            }
        }
    }

    /**
     * Built during activity construction on the main thread, so handleMessage runs on the UI
     * thread and may touch regist_code; SmsObserver posts its codes here.
     */
    private Handler smsHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch(msg.what) {
                case MSG_SMS_CODE_FILLED:
                    String tokenCode = (String) msg.obj;
                    // Placing the cursor after the filled code lets the user keep editing from the
                    // end.
                    regist_code.setText(tokenCode);
                    regist_code.setSelection(tokenCode.length());
                    break;
                default:
                    break;
            }
        };
    };

    private SmsObserver smsObserver;

    public class SmsObserver extends ContentObserver {

        private Context context;
        private Handler handler;

        public SmsObserver(Context context, Handler handler) {
            super(handler);
            this.context = context;
            this.handler = handler;
        }

        /**
         * Each qualifying change triggers a query of the whole inbox sorted newest first, of which
         * only the first row is read.
         */
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            super.onChange(selfChange, uri);

            // Notifications for the raw path are skipped; only other paths lead to reading the
            // inbox.
            if (!uri.toString().equals("content://sms/raw")) {
                Uri inboxUri = Uri.parse("content://sms/inbox");
                // 按date排序查询收件箱
                Cursor c = context.getContentResolver().query(inboxUri, null,
                        null, null, "date desc");
                if (null != c) {
                    if (c.moveToFirst()) {
                        String body = c.getString(c.getColumnIndex("body"));
                        // The first run of six digits is taken: a body "code 12345678" yields
                        // "123456", and a body with no six-digit run fills nothing.
                        Pattern continuousNumberPattern = Pattern.compile("(\\d{6})");
                        Matcher m = continuousNumberPattern.matcher(body);
                        if(m.find()){
                            String tokenCode = m.group(0);
                            handler.obtainMessage(MSG_SMS_CODE_FILLED,tokenCode).sendToTarget();  //发送Message对象
                        }
                    }
                    // The cursor is closed whether or not a row or a code was found.
                    c.close();
                }
            }
        }
    }
}
