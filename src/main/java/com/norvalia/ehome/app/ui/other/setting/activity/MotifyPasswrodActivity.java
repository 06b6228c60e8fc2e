/*
 * Lets the user change the password. savePwd reads the three fields and checks the new password's
 * length, its mix of letters and digits, and that the confirmation matches. It then shows a
 * loading dialog and posts the old and new passwords together with the cached phone number. The
 * HTTP callback turns the outcome into a MSG_SUCCESS or MSG_FAILURE message for sendUiMessage.
 * onUiMessage dismisses the dialog and, on success, stores the new password in preferences and
 * AppDataCache and closes the screen; on failure it shows the error text.
 */
package com.norvalia.ehome.app.ui.other.setting.activity;

import android.content.SharedPreferences;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.EhomeApplication;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RequestParams;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.ClearEditText;

import java.util.regex.Pattern;

/**
 * 修改密码界面
 *
 */
public class MotifyPasswrodActivity extends BaseWorkerActivity {

    /**
     * These are the what codes for messages passed from the HTTP callback to onUiMessage.
     */
    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAILURE = 2;

    /**
     * 标题栏
     **/
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * 标题栏标题
     */
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.toolbar_right)
    TextView titleRight;
    @BindView(R.id.setting_modify_pwd_old)
    ClearEditText setting_modify_pwd_old;
    @BindView(R.id.setting_modify_pwd_new)
    ClearEditText setting_modify_pwd_new;
    @BindView(R.id.setting_modify_pwd_again)
    ClearEditText setting_modify_pwd_again;
    /**
     * Set by savePwd and read later by submitPasswordChange and onUiMessage, so they hold the
     * input from the most recent tap.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void initViews() {
        initSystemBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("修改密码");
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText("确定");

        // The first-login hint appears only when no last-login value is cached and the status is
        // "1" or "2"; any other status, including null, skips it.
        String unionChairStatus = AppDataCache.getInstance().getUnionChairStatus();
        if (StringUtils.isEmpty(AppDataCache.getInstance().getLastLogin()) && ("1".equals(unionChairStatus) || "2".equals(unionChairStatus))) {
            showToast("第一次登录,请修改密码");
        }
    }

    @OnClick(R.id.toolbar_right)
    public void savePwd() {
        // Each field is trimmed, so leading or trailing spaces never count toward the length check
        // or the comparison.
        oldPassword = setting_modify_pwd_old.getText().toString().trim();
        newPassword = setting_modify_pwd_new.getText().toString().trim();
        confirmPassword = setting_modify_pwd_again.getText().toString().trim();

        // Length is checked on the trimmed text: 5 characters fails, 6 and 16 pass, and 17 fails.
        if (newPassword.length() < 6 || newPassword.length() > 16) {
            showToast("密码长度要求为6-16位，请重新输入");
            return;
        }
        // 密码必须同时包含字母和数字
        String strongRegex = ".*[a-zA-Z].*[0-9].*|.*[0-9].*[a-zA-Z].*";
        // matches must cover the whole string. abc123 passes through the letter-then-digit branch
        // and 123abc through the second branch, while abcdef or 123456 fail; other characters such
        // as punctuation are allowed alongside.
        if (!Pattern.compile(strongRegex).matcher(newPassword).matches()) {
            showToast("密码必须为字母与数字的组合！");
            return;
        } else if (!newPassword.equals(confirmPassword)) {
            showToast("新密码与确认密码不一致！");
            return;
        }

        // The loading dialog is created once and reused on later taps.
        if (null == mLoadingDialog)
            mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setMessage("修改中...");
        mLoadingDialog.show();

        submitPasswordChange();
    }

    private void submitPasswordChange() {
        // The outcome arrives in onResult, which hands it on through sendUiMessage rather than
        // updating views inside the callback.
        HttpTask.post(ApiUrls.Modify_Password, RequestParams.getInstance().buildChangePasswordParams(oldPassword, newPassword,
                AppDataCache.getInstance().getPhone()), new HttpHandler<String>("", String.class) {

            @Override
            public void onResult(String result, ResponseError error) {
                // isFailedResponse judges both the raw result and the error, and getErrorMessage
                // builds the text that the MSG_FAILURE branch later shows as a toast.
                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    Message msg = new Message();
                    msg.what = MSG_FAILURE;
                    msg.obj = ApiResponseUtils.getErrorMessage(MotifyPasswrodActivity.this, result, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_SUCCESS;
                    msg.obj = result;
                    sendUiMessage(msg);
                }

            }
        }, false, false, true);
    }

    @Override
    protected void onUiMessage(Message msg) {
        // Both branches dismiss the loading dialog if it exists, and any other message code is
        // ignored.
        switch (msg.what) {
            case MSG_SUCCESS:
                if (null != mLoadingDialog) {
                    mLoadingDialog.dismiss();
                }
                // Stores the cached account with the newPassword captured by savePwd, so
                // preferences and AppDataCache agree after a successful change.
                saveCredentials(AppDataCache.getInstance().getAccount(), newPassword);
                AppDataCache.getInstance().setPassword(newPassword);
                showToast("修改成功");
                finish();
                break;
            case MSG_FAILURE:
                if (null != mLoadingDialog) {
                    mLoadingDialog.dismiss();
                }
                // On failure the screen stays open with its input intact, so the user can correct
                // it and tap again.
                showToast(msg.obj.toString());
                break;
            default:
                break;

        }
    }

    /**
     * Writes both keys to the default shared preferences and updates the application's user name.
     * commit then writes synchronously and returns whether the write succeeded.
     */
    private void saveCredentials(String account, String password) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("account_username", account);
        editor.putString("account_password", password);
        EhomeApplication.setUserName(account);
        editor.commit();
    }

}
