/*
 * Runs the password-recovery screen: the user requests an SMS code for an 11-character phone
 * number, then submits that code with a new password. getSmsCode and savePwd validate the inputs,
 * show the shared loading dialog and start a POST. The network callbacks wrap each outcome in a
 * Message sent through sendUiMessage, and onUiMessage dismisses the dialog, shows a toast and
 * updates the views. A successful SMS response supplies codeKey, which resetPassword needs, so a
 * code must be requested before a reset can be sent. Once the SMS is sent, a timer disables the
 * code button for about a minute.
 */
package com.norvalia.ehome.app.ui.other.findpwd;

import android.os.CountDownTimer;
import android.os.Message;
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
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwdActivity extends BaseWorkerActivity
{
    private static final String TAG = FindPwdActivity.class.getSimpleName();

    /**
     * These what codes route callback results into onUiMessage, with one error code and one
     * success code for each of the two requests.
     */
    private final static int MSG_SMS_ERROR = 1;
    private final static int MSG_SMS_SENT = 2;
    private final static int MSG_RESET_ERROR = 3;
    private final static int MSG_RESET_SUCCESS = 4;
    @BindView(R.id.findpwd_btn)
    TextView findpwd_btn;
    @BindView(R.id.findpwd_btn_code)
    TextView findpwd_btn_code;
    @BindView(R.id.findpwd_checkbox)
    CheckBox findpwd_checkbox;
    @BindView(R.id.findpwd_code)
    EditText findpwd_code;
    @BindView(R.id.findpwd_PhoneNum)
    EditText findpwd_PhoneNum;
    @BindView(R.id.findpwd_pwd)
    EditText findpwd_pwd;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Set only from a successful SMS response and null until then; resetPassword refuses to send
     * without it.
     */
    private String codeKey;
    private String smsCode = "";
    private String phone = "";
    private String password = "";
    private CountDownTimer timer;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_findpwd;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating the code button after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        initSystemBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("找回密码");

        // When checked, the password shows as plain text; when unchecked, it is masked again.
        findpwd_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    findpwd_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else
                {
                    findpwd_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @OnClick(R.id.findpwd_btn_code)
    public void getSmsCode()
    {
        phone=findpwd_PhoneNum.getText().toString();
        // Only the length is checked, not the characters: ten or twelve characters are rejected,
        // and any eleven pass.
        if(phone.length() != 11) {
            showToast("手机号码位数错误，请确认输入是否正确");
            return;
        }else
        {
            // The dialog is created once and reused by both requests; its message is replaced
            // before each show.
            if (mLoadingDialog == null)
            {
                mLoadingDialog = new LoadingDialog(this);
            }
            mLoadingDialog.setMessage("获取验证码中...");
            mLoadingDialog.show();

            // The dialog stays up until onUiMessage handles MSG_SMS_ERROR or MSG_SMS_SENT.
            sendSmsCode();
        }
    }

    @OnClick(R.id.findpwd_btn)
    public void savePwd()
    {
        smsCode=findpwd_code.getText().toString();
        phone=findpwd_PhoneNum.getText().toString();
        password=findpwd_pwd.getText().toString();
        if(phone.length() != 11) {
            showToast("手机号码位数错误，请确认输入是否正确");
            return;
        }
        // The bounds are inclusive: 6 and 16 characters pass, while 5 and 17 are rejected.
        if(password.length()<6||password.length()>16)
        {
            showToast("密码长度要求为6-16位，请重新输入");
            return;
        }
        // matches() needs the whole string to fit one branch. So the password needs at least one
        // letter and one digit. "abc123", "1a" and "abc12!" pass; "abcdef" fails.
        String zhengze = ".*[a-zA-Z].*[0-9].*|.*[0-9].*[a-zA-Z].*";
        java.util.regex.Pattern p=java.util.regex.Pattern.compile(zhengze);

        if(!p.matcher(password).matches()) {// 使用正则表达式匹配字符串

            showToast("密码必须为字母与数字的组合");
        }else
        {
            // Only emptiness is checked here; whether the code is correct is left to the server's
            // response.
            if(smsCode.equals(""))
            {
                showToast("请输入短信验证码");
                return;
            }
            if (mLoadingDialog == null)
            {
                mLoadingDialog = new LoadingDialog(this);
            }
            mLoadingDialog.setMessage("请稍后...");
            mLoadingDialog.show();

            resetPassword();
        }
    }

    /**
     * Called only from savePwd after mLoadingDialog has been created and shown, which is why
     * isShowing is used without a null check.
     */
    private void resetPassword()
    {
        String imeicode =  CommonUtil.getDeviceId(this);

        // An empty codeKey means no SMS code was issued in this activity, so nothing is sent and
        // the user sees a code error.
        if(StringUtils.isEmpty(codeKey))
        {
            if (mLoadingDialog.isShowing())
                mLoadingDialog.dismiss();
            showToast("验证码错误");
        }else
        {

            // Sends the phone number, the new password, codeKey, the typed SMS code and the device
            // id; the outcome returns through MSG_RESET_ERROR or MSG_RESET_SUCCESS.
            HttpTask.post(ApiUrls.LOSTPWD, RequestParams.getInstance()
                            .buildRegisterParams(phone,password, codeKey, smsCode,
                                    imeicode), new HttpHandler<String>("",String.class)
            {
                @Override
                public void onResult(final String response, final ResponseError error) {

                    // On failure, obj carries readable error text; on success, obj carries the raw
                    // response, which the reset branch of onUiMessage does not parse.
                    if (ApiResponseUtils.isFailedResponse(response, error)) {
                        Message message=new Message();
                        message.what=MSG_RESET_ERROR;
                        message.obj=ApiResponseUtils.getErrorMessage(
                                FindPwdActivity.this, response, error);
                        sendUiMessage(message);

                    }else
                    {
                        Message message=new Message();
                        message.what=MSG_RESET_SUCCESS;
                        message.obj=response;
                        sendUiMessage(message);
                        }


                }
            }, false, false, true);

        }


    }

    private void sendSmsCode()
    {
        try {


            // The request carries the phone number, a fixed type of 2 and the current time in
            // milliseconds.
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("user_account", phone);
            params.put("type", 2);
            params.put("time", DateUtils.currentDateTimeMillis());

            HttpTask.post(ApiUrls.SEND_SMS_CODE, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(final String response,
                                     final ResponseError error) {

                    if (ApiResponseUtils.isFailedResponse(response, error)) {


                        Message message=new Message();
                        message.what=MSG_SMS_ERROR;
                        message.obj=ApiResponseUtils.getErrorMessage(
                                FindPwdActivity.this, response, error);
                        sendUiMessage(message);


                    } else
                    {

                        Message message=new Message();
                        message.what=MSG_SMS_SENT;
                        message.obj=response;
                        sendUiMessage(message);

                    }

                }
            }, false, false, true);
       } catch (Exception e) {
            // Exceptions thrown while building or posting the request are only printed, and no
            // Message is sent for them.
            e.printStackTrace();

       }
    }

    @Override
    protected void onUiMessage(Message message)
    {
        // Each branch dismisses the loading dialog if one exists; the error branches show the text
        // held in obj.
        switch (message.what)
        {
            case MSG_SMS_ERROR:

                if(mLoadingDialog!=null)
                {
                    mLoadingDialog.dismiss();
                }
                showToast(message.obj.toString());
                break;
            case MSG_SMS_SENT:

                showToast("短信验证码已发送");
                JSONObject jsonObject=null;

                try {
                    // The response needs a data field that holds JSON containing codeKey, either
                    // as a nested object or as a JSON string, since getString returns the text of
                    // both. If either parse fails, the error is logged, codeKey keeps its earlier
                    // value, and the countdown still starts.
                    jsonObject = new JSONObject(message.obj.toString());
                    try {
                        codeKey=new JSONObject(jsonObject.getString("data")).getString("codeKey");
                    } catch (JSONException e) {
                        AppLogger.error(TAG, e.getMessage());
                    }

                } catch (JSONException e) {
                    AppLogger.error(TAG, e.getMessage());
                }

                if(mLoadingDialog!=null)
                {
                    mLoadingDialog.dismiss();
                }
                // The button stays disabled until onFinish, so no new SMS request can start during
                // the countdown.
                findpwd_btn_code.setEnabled(false);

                // Integer division floors the seconds, so 59999 ms shows as 59s and the label
                // falls by one each second.
                timer = new CountDownTimer(59999, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        findpwd_btn_code.setText((millisUntilFinished / 1000)+"s后重新获取");
                    }

                    @Override
                    public void onFinish() {
                        findpwd_btn_code.setEnabled(true);
                        findpwd_btn_code.setText("重新获取");
                    }
                };
                timer.start();

                break;

            case MSG_RESET_ERROR:

                if(mLoadingDialog!=null)
                {
                    mLoadingDialog.dismiss();
                }

                showToast(message.obj.toString());

                break;
            case MSG_RESET_SUCCESS:

                if(mLoadingDialog!=null)
                {
                    mLoadingDialog.dismiss();
                }

                showToast("修改密码成功");
                // On success the screen closes with a fade, and the response text in obj is not
                // used.
                finishWithFade();

                break;
        }
    }

}
