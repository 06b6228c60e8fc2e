/*
 * Lets the user withdraw part of a balance, passed in the starting intent, to an entered account
 * after checking the amount and the pay password. At setup a worker message asks the server how
 * many wrong pay-password attempts are recorded, and a text watcher flags amounts above the
 * balance. A submit tap validates the inputs and opens a full-screen password popup, and
 * completing the entry calls withdraw. Server results come back as UI messages that show errors,
 * finish with RESULT_OK or offer a password reset. errorCount is shared by the startup query, the
 * withdrawal reply and the reset result, and blocks attempts at five.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.TipDialog;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.eplan.view.ActionListener;
import com.norvalia.ehome.app.ui.eplan.view.PasswordView;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.ClearEditText;

import java.util.Hashtable;

import org.json.JSONObject;

public class BlanceDepositActivity extends BaseWorkerActivity {
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.alipy_et)
    ClearEditText mAlipyEt;
    @BindView(R.id.num_et)
    EditText mNumEt;
    @BindView(R.id.tvOrderTicket)
    TextView mTvOrderTicket;
    @BindView(R.id.most_tv)
    TextView mMostTv;
    @BindView(R.id.over_tv)
    TextView mOverTv;

    /**
     * Withdrawable amount from the "money" extra (0 when absent); each edit of the amount field is
     * compared against it.
     */
    private double balance;
    /**
     * Written by the text watcher and read by onClick; true while the last parsable amount is
     * above balance.
     */
    private boolean overLimit;

    /**
     * Message codes for the base class handlers: 2 is handled in onWorkerMessage, 3 to 5 in
     * onUiMessage; REQUEST_PAY_PASSWORD is the request code for the password screen.
     */
    private static final int MSG_SHOW_ERROR = 3;
    private static final int MSG_WITHDRAW_DONE = 4;
    private static final int MSG_PASSWORD_LOCKED = 5;
    private static final int MSG_LOAD_MISS_COUNT = 2;
    private static final int REQUEST_PAY_PASSWORD = 1;
    /**
     * Wrong pay-password attempts as last reported by the server: 0 until the startup query
     * answers, set back to 0 after a successful reset.
     */
    private int errorCount;

    /**
     * Kept so the password listener can dismiss the popup that holds it; a new one replaces it on
     * each submit.
     */
    private PopupWindow popupWindow;
    private TipDialog confirmDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blance_deposit_layout;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbarTitle.setText("余额提现");
        // Centre-gravity layout params place the title in the middle of the toolbar rather than
        // just after the back icon.
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mToolbarTitle.setLayoutParams(params);

        // Queries the stored wrong-attempt count at setup so the five-attempt gate in onClick
        // works from the server's value.
        sendEmptyWorkerMessage(MSG_LOAD_MISS_COUNT);
        final Intent intent = getIntent();
        balance = intent.getDoubleExtra("money", 0);
        mMostTv.setText("本次可提现" + balance + "元，每次最低提现额度不能小于100CNY。");
        mNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Parses the whole field rather than s. An empty or unparsable entry throws,
                    // the exception is swallowed, and overLimit and the warning keep their
                    // previous state. Example: with balance 300, typing 350 shows the warning and
                    // 250 hides it.
                    double withdraw = Double.parseDouble(mNumEt.getText().toString());
                    if (withdraw > balance) {
                        overLimit = true;
                        mOverTv.setVisibility(View.VISIBLE);
                    } else {
                        overLimit = false;
                        mOverTv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @OnClick(R.id.tvOrderTicket)
    public void onClick() {
        // Checks run in this order and stop at the first failure with a toast: account present,
        // not over balance, amount present, no leading dot, at most two decimals, at least 100, at
        // most 500, then fewer than five wrong attempts.
        String alipayAccount = mAlipyEt.getText().toString().trim();
        if (StringUtils.isBlank(alipayAccount)) {
            showToast("请填写支付宝账号");
            return;
        }
        if (overLimit) {
            showToast("超出可提现金额");
            return;
        }
        String num = mNumEt.getText().toString().trim();
        if (StringUtils.isBlank(num)) {
            showToast("请输入提现金额");
            return;
        }
        if (num.startsWith(".")) {
            showToast("请输入正确金额格式");
            return;
        }
        // Counts the characters after the first dot: "123.456" gives 7 - 3 - 1 = 3 and is
        // rejected, "150.5" gives 5 - 3 - 1 = 1 and passes.
        if (num.contains(".") && num.length() - num.indexOf(".") - 1 > 2) {
            showToast("只能输入小数点后两位金额");
            return;
        }
        if (Float.parseFloat(num) < 100) {
            showToast("提现金额必须大于100元");
            return;
        }
        if (Float.parseFloat(num) > 500) {
            showToast("提现金额不能超过500元");
            return;
        }
        // With five or more recorded failures no password is asked for; the user is sent to reset
        // it, and onActivityResult clears the count when that screen returns RESULT_OK.
        if (errorCount >= 5) {
            showToast("密码错误超过5次,请重新设置支付密码");
            Intent intent = new Intent(this, PayPasswordActivity.class);
            startActivityForResult(intent, REQUEST_PAY_PASSWORD);
            return;
        }
        hideSoftInput(this);
        // Only input that passed every check reaches the password popup.
        onOnlineSelected();
    }


    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_MISS_COUNT:
                // userId is the only parameter; data.errorCount in the reply replaces the local
                // count.
                Hashtable<String, Object> map = new Hashtable<>();
                map.put("userId", AppDataCache.getInstance().getUserId());
                HttpTask.post(ApiUrls.GET_PASSWWORD_MISS_NUM, map, new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String s, ResponseError error) {
                        if (ApiResponseUtils.isFailedResponseStrict(s, error)) {
                            showToast(ApiResponseUtils.getErrorMessage(BlanceDepositActivity.this, s, error));
                        } else {
                            try {
                                JSONObject obj = new JSONObject(s);
                                JSONObject data = obj.optJSONObject("data");
                                // If data is missing or has no errorCount, the exception is
                                // ignored and the previous count stays.
                                errorCount = data.getInt("errorCount");
                            } catch (Exception ignored) {
                            }

                        }
                    }
                }, false, false, true);
                break;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_ERROR:
                // msg.obj holds the error text that withdraw built from the response or the
                // network error.
                showToast(msg.obj.toString());
                break;
            case MSG_WITHDRAW_DONE:
                showToast("提现成功");
                // Finishes with RESULT_OK; onBackPressed reports the same code.
                setResult(RESULT_OK);
                finish();
                break;
            case MSG_PASSWORD_LOCKED:
                // The cancel button opens the password reset screen and the sure button only
                // closes the dialog; both dismiss the dialog first.
                confirmDialog = new TipDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_btn_cancel:
                                confirmDialog.dismiss();
                                Intent intent = new Intent(BlanceDepositActivity.this, PayPasswordActivity.class);
                                startActivityForResult(intent, REQUEST_PAY_PASSWORD);
                                break;
                            case R.id.dialog_btn_sure:
                                confirmDialog.dismiss();
                                break;
                        }
                    }
                });
                // Remaining attempts are 5 minus the freshly parsed count, e.g. errorCount 3 shows
                // 2 left.
                confirmDialog.setMessageText("密码错误\n还剩" + (5 - errorCount) + "次");
                confirmDialog.setSureText("确认");
                confirmDialog.setCancelText("找回密码");
                confirmDialog.show();
                break;
        }
    }

    private void onOnlineSelected() {
        // The first child of the content frame is the activity's root layout; it serves as the
        // anchor for showAtLocation.
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        View parent = content.getChildAt(0);
        View v = View.inflate(this, R.layout.password_pop_menu, null);
        final PasswordView passwordView = (PasswordView) v.findViewById(R.id.password_pv);

        // Runs once the password view reports complete input. withdraw only posts the request, so
        // the popup closes without waiting for the server.
        passwordView.setOnFinishInput(new ActionListener() {
            @Override
            public void onAction() {
                withdraw(passwordView.getStrPassword());
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // The popup is sized to the whole display in pixels, taken from the current display
        // metrics.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        popupWindow = new PopupWindow(v, width, height);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // Focusable lets the password view receive input. With outside touches enabled and a
        // background drawable set, touching outside or pressing back closes the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    private void withdraw(String password) {
        // Amount and account are read from the fields again here rather than passed in from
        // onClick.
        Hashtable<String, Object> map = new Hashtable<>();
        map.put("userId", AppDataCache.getInstance().getUserId());
        map.put("money", mNumEt.getText().toString().trim());
        map.put("cashAccount", mAlipyEt.getText().toString().trim());
        map.put("phoneNum", AppDataCache.getInstance().getPhone());
        map.put("payPass", password);
        HttpTask.post(ApiUrls.EPLAN_WITHDRAW_DEPOSIT, map, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String response, ResponseError error) {
                // Every failure shows its error text; a 40004 status also refreshes errorCount and
                // opens the attempts-left dialog.
                if (ApiResponseUtils.isFailedResponseStrict(response, error)) {
                    Message msg = new Message();
                    msg.obj = ApiResponseUtils.getErrorMessage(BlanceDepositActivity.this, response, error);
                    msg.what = MSG_SHOW_ERROR;
                    sendUiMessage(msg);
                    // 40004: wrong payment password, the response carries the error count
                    if (40004 == ApiResponseUtils.getStatusCode(BlanceDepositActivity.this, response, error)) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONObject data = obj.optJSONObject("data");
                            errorCount = data.getInt("errorCount");
                        } catch (Exception ignored) {
                        }
                        sendEmptyUiMessage(MSG_PASSWORD_LOCKED);
                    }
                } else {
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = MSG_WITHDRAW_DONE;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the password screen clears the count; leaving that screen
        // any other way keeps the gate closed.
        if (requestCode == REQUEST_PAY_PASSWORD && resultCode == RESULT_OK) {
            errorCount = 0;
        }
    }

    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK, so the caller gets the same code whether or not a
        // withdrawal took place.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
