/*
 * Confirms a phone number with an SMS code and, on success, loads the returned user and sets up
 * per-user services. initViews reads codeKey, username and password from the launching Intent. The
 * button click checks these values and the typed code, then posts them to the phone-binding
 * endpoint. A successful response is wrapped in a MSG_BIND_SUCCESS message for onUiMessage, which
 * parses the user, broadcasts updates, binds the push alias, prepares the message tables, saves
 * the credentials and finishes with RESULT_OK. On failure the server's error appears as a toast
 * and the screen stays open.
 */
package com.norvalia.ehome.app.ui.other.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.igexin.sdk.PushManager;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ChatMessageStore;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.MessageDbHelper;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.UserEntity;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.main.service.ChatService;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.CodecUtils;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.ClearEditText;

import java.util.Hashtable;

public class PhoneVerifyActivity extends BaseWorkerActivity {

    private static final String TAG = PhoneVerifyActivity.class.getSimpleName();
    /**
     * Message tag that carries a successful binding response from the HTTP callback to
     * onUiMessage.
     */
    private static final int MSG_BIND_SUCCESS = 1;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.verify_et)
    ClearEditText mVerifyEt;
    @BindView(R.id.tvOrderTicket)
    TextView mTvOrderTicket;
    /**
     * Comes from the previous step and is sent back along with the typed code; when it is empty,
     * onClick refuses to send a request.
     */
    private String codeKey;
    private String inputUsername;
    private String inputPassword;
    private String verifyCode;
    private SharedPreferences preferences;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_phoneverify;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbarTitle.setText("手机验证");
        // New wrap-content params with centre gravity place the title in the middle of the toolbar
        // instead of at its start.
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar
                .LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mToolbarTitle.setLayoutParams(layoutParams);
        // Any of these extras is null when the caller omits it; onClick checks all three before
        // building a request.
        codeKey = getIntent().getStringExtra("codeKey");
        inputUsername = getIntent().getStringExtra("inputUsername");
        inputPassword = getIntent().getStringExtra("inputPassword");
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    @OnClick(R.id.tvOrderTicket)
    public void onClick() {
        // The checks run in this order: codeKey, then the typed code, then the credentials. The
        // first failure shows a toast and returns without any network call.
        if (StringUtils.isEmpty(codeKey)) {
            showToast("验证码获取失败,返回上一步重新获取");
            return;
        }
        verifyCode = mVerifyEt.getText().toString();
        // isBlank also rejects a code made only of spaces, whereas the other checks use isEmpty.
        if (StringUtils.isBlank(verifyCode)) {
            showToast("请输入短信验证码");
            return;
        }
        if (StringUtils.isEmpty(inputUsername) || StringUtils.isEmpty(inputPassword)) {
            showToast("手机号或密码为空,返回上一步重新填写");
            return;
        }
        try {
            // Hashtable throws on null values, so a null user id, or an error from encoding the
            // password, lands in the catch below. There it is only printed, and the user sees no
            // message.
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("id", AppDataCache.getInstance().getUserId());
            params.put("userPassword", CodecUtils.encode(inputPassword));
            params.put("userMobile", inputUsername);
            params.put("codeKey", codeKey);
            params.put("verifyCode", verifyCode);
            HttpTask.post(ApiUrls.BINDING_PHONE, params, new HttpHandler<String>("",String.class) {
                @Override
                public void onResult(String result, ResponseError error) {
                    // The loading dialog is dismissed before the outcome is checked, so it closes
                    // on both failure and success.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    if (ApiResponseUtils.isFailedResponse(result, error)) {
                        PhoneVerifyActivity.this.showToast(ApiResponseUtils.getErrorMessage(PhoneVerifyActivity.this, result, error));
                    } else {
                        // The raw response string travels as message.obj, and onUiMessage parses
                        // it through the base class's message path.
                        Message message = new Message();
                        message.what = MSG_BIND_SUCCESS;
                        message.obj = result;
                        PhoneVerifyActivity.this.sendUiMessage(message);
                    }
                }
            }, false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onUiMessage(Message message) {
        switch (message.what) {
            case MSG_BIND_SUCCESS:
                showToast("绑定成功");
                AppLogger.debug(TAG, message.obj.toString());
                // The parsed user replaces the cached app user before the broadcasts, so receivers
                // of the two update intents read the new data.
                UserEntity user = ResponseParser.getInstance().parseUserInfo(message.obj.toString());
                AppDataCache.getInstance().setAppUser(user);
                sendBroadcast(new Intent("com.update.user.info"));
                sendBroadcast(new Intent("com.update.message"));
                // Binds the push client's alias to the user id, which is now read from the updated
                // cache.
                PushManager.getInstance().bindAlias(this, AppDataCache.getInstance().getUserId());
                // ChatService is started only when the user has a mobile number and the service,
                // matched by its full class name, is not already running.
                if (!StringUtils.isEmpty(user.getUserMobile()) && !CommonUtil.isServiceRunning(this,
                        "com.norvalia.ehome" +
                                ".app.ui.main.service.ChatService")) {
                    startService(new Intent(this, ChatService.class));
                }
                // The static database name is set to the user id before the store is built, so the
                // tables are created under the current user's name.
                MessageDbHelper.dbName = AppDataCache.getInstance().getUserId();
                new ChatMessageStore(this).createTables();
                // Each commit writes synchronously. The same credentials are also placed in the
                // in-memory cache below.
                preferences.edit().putString("account_username", inputUsername).commit();
                preferences.edit().putString("account_password", inputPassword).commit();
                AppDataCache.getInstance().setAccount(inputUsername);
                AppDataCache.getInstance().setPassword(inputPassword);
                // RESULT_OK with no data tells the caller that binding succeeded.
                setResult(RESULT_OK, null);
                finish();
                break;
        }
    }
}
