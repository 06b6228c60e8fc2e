/*
 * Collects a phone number and password, checks them locally, requests an SMS verification code
 * from the server and then opens the phone verification screen with the returned code key. A tap
 * on the order-ticket view validates the input and, if no loading dialog is showing, posts
 * MSG_SEND_CODE to onWorkerMessage, which sends the HTTP request. The response callback turns the
 * reply into MSG_ERROR or MSG_SUCCESS for onUiMessage. The phone and password fields are shared
 * state, written in onClick and read by both message handlers. When verification returns RESULT_OK
 * the activity finishes, setting a status result only if it was started with an isMarriage extra.
 */
package com.norvalia.ehome.app.ui.other.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.main.MainActivity;
import com.norvalia.ehome.app.ui.other.register.RegisterActivity;
import com.norvalia.ehome.app.utils.DateUtils;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.ClearEditText;

import java.util.Hashtable;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号码：填写手机号和密码后获取短信验证码
 */
public class BindingPhoneActivity extends BaseWorkerActivity {

	private final static String TAG = RegisterActivity.class.getSimpleName();
	private final static int MSG_SEND_CODE = 1;
	private final static int MSG_ERROR = 2;
	private final static int MSG_SUCCESS = 3;
	private final static int REQUEST_VERIFY = 4;
	@BindView(R.id.toolbar_title)
	TextView mToolbarTitle;
	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.login_PhoneNum)
	ClearEditText mLoginPhoneNum;
	@BindView(R.id.login_pwd)
	EditText mLoginPwd;
	@BindView(R.id.login_checkbox)
	CheckBox mLoginCheckbox;
	private String phone;
	private String password;
	private String codeKey;
	private LoadingDialog loadingDialog;
	/**
	 * Set from the mere presence of the isMarriage extra; the extra's value is never read.
	 */
	private boolean isMarriage;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bindingphone;
	}

	@Override
	protected void initViews() {
		initSystemBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		mToolbarTitle.setText("绑定手机号码");
		Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams
				.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		mToolbarTitle.setLayoutParams(lp);
		// Checking the box shows the password as plain text, and unchecking it masks the password
		// again.
		mLoginCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mLoginPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					mLoginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		loadingDialog = new LoadingDialog(this);
		Intent intent = getIntent();
		isMarriage = intent.hasExtra("isMarriage");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	@OnClick(R.id.tvOrderTicket)
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvOrderTicket:
				hideSoftInput(this);
				// The trimmed values are kept in fields because the later request and the
				// verification intent read them from there, not from the views.
				this.phone = mLoginPhoneNum.getText().toString().trim();
				this.password = mLoginPwd.getText().toString().trim();
				if (StringUtils.isEmpty(this.phone)) {
					showToast("亲，帐号不能为空哦！");
					return;
				}
				if (!StringUtils.isMobileNumber(this.phone)) {
					showToast("亲，您帐号的格式错误了哦！");
					return;
				}
				if (StringUtils.isEmpty(this.password)) {
					showToast("亲，密码不能为空哦！");
					return;
				}
				else if (this.password.length() < 6 || this.password.length() > 16) {
					showToast("密码长度要求为6-16位，请重新输入");
					return;
				} else if (!Pattern.compile(".*[a-zA-Z].*[0-9].*|.*[0-9].*[a-zA-Z].*").matcher(this.password).matches()) {
					showToast("密码必须为字母与数字的组合");
					return;
				}
				// The dialog doubles as an in-flight flag: while it is showing, further taps send
				// no second request.
				if (!loadingDialog.isShowing()) {
					loadingDialog.setMessage("获取验证码...");
					loadingDialog.show();
					sendEmptyWorkerMessage(MSG_SEND_CODE);
				}
				break;
		}
	}

	@Override
	protected void onWorkerMessage(Message msg) {
		switch (msg.what) {
			case MSG_SEND_CODE:
				try {
					Hashtable<String, Object> params = new Hashtable<String, Object>();
					params.put("user_account", phone);
					params.put("type", 3);
					params.put("time", DateUtils.currentDateTimeMillis());
					HttpTask.post(ApiUrls.SEND_SMS_CODE, params, new HttpHandler<String>("", String.class) {
						@Override
						public void onResult(String result, ResponseError error) {
							// The dialog is dismissed before the outcome is checked, so both error
							// and success leave the screen usable again.
							if (loadingDialog != null) {
								loadingDialog.dismiss();
							}
							if (ApiResponseUtils.isFailedResponse(result, error)) {
								Message msg = new Message();
								msg.what = MSG_ERROR;
								msg.obj = ApiResponseUtils.getErrorMessage(BindingPhoneActivity.this, result, error);
								sendUiMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = MSG_SUCCESS;
								msg.obj = result;
								sendUiMessage(msg);
							}
						}
					}, false, false, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onUiMessage(Message msg) {
		switch (msg.what) {
			case MSG_ERROR:
				// A blank error text is dropped instead of being shown as an empty toast.
				if (!StringUtils.isBlank(msg.obj.toString())) {
					showToast(msg.obj.toString());
				}
				break;
			case MSG_SUCCESS:
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					// The data member holds a JSON string that is parsed a second time to reach
					// codeKey. If either parse fails, the error is only logged and the verify
					// screen still opens with codeKey's current value.
					JSONObject data = new JSONObject(json.getString("data"));
					codeKey = data.getString("codeKey");
				} catch (JSONException e) {
					AppLogger.error(TAG, e.getMessage());
				}
				Intent intent = new Intent(this, PhoneVerifyActivity.class);
				intent.putExtra("codeKey", codeKey);
				intent.putExtra("inputUsername", phone);
				intent.putExtra("inputPassword", password);
				startActivityForResult(intent, REQUEST_VERIFY);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or a verification that did not return RESULT_OK, leaves this
		// screen open.
		if (requestCode == REQUEST_VERIFY && resultCode == RESULT_OK) {
			if (isMarriage) {
				Intent intent1 = new Intent(this, MainActivity.class);
				intent1.putExtra("status", "3");
				setResult(RESULT_OK, intent1);
			}
			finish();
		}
		// The superclass still receives every result, whether or not it was handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
