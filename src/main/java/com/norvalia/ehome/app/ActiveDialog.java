/*
 * A modal form that gathers name, phone, age, sex and company and hands them to a caller-supplied
 * listener. The constructor inflates the layout and wires every control, so the setters can be
 * used right after construction. The two sex checkboxes act as a pair where checking one clears
 * the other. Pressing OK checks the fields in a fixed order and stops at the first problem. Only
 * when all checks pass and a listener is set does it call onSubmit and close.
 */
package com.norvalia.ehome.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.ClearEditText;
import com.norvalia.ehome.app.view.ToastHelper;

public class ActiveDialog extends Dialog {

	/**
	 * Holds the layout's own title text, which the setTitle override writes to in place of the
	 * window title.
	 */
	TextView titleView;
	ClearEditText nameInput;
	ClearEditText phoneInput;
	ClearEditText ageInput;
	CheckBox manCheckBox;
	CheckBox womanCheckBox;
	ClearEditText companyInput;
	OnActiveSubmitListener submitListener;

	public ActiveDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	public void initView(final Context context) {
		this.setCanceledOnTouchOutside(false);
		View v = View.inflate(context, R.layout.widget_dialog_apply_active, null);
		setContentView(v);
		titleView = (TextView)v.findViewById(R.id.tvActiveTitle);
		nameInput = (ClearEditText)v.findViewById(R.id.tvName);
		phoneInput = (ClearEditText)v.findViewById(R.id.tvPhone);
		ageInput = (ClearEditText)v.findViewById(R.id.tvAge);
		manCheckBox = (CheckBox)v.findViewById(R.id.cbMan);
		womanCheckBox = (CheckBox)v.findViewById(R.id.cbWomen);
		companyInput = (ClearEditText)v.findViewById(R.id.tvCompany);
		final TextView cancelView = (TextView)v.findViewById(R.id.tvCancel);
		final TextView okView = (TextView)v.findViewById(R.id.tvOK);
		// Checking one box clears the other, but unchecking does nothing, so both can end up
		// clear. Clearing the other box fires its listener with false, which returns at once, so
		// the two listeners never loop.
		manCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					womanCheckBox.setChecked(!isChecked);
				}
			}
		});
		womanCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					manCheckBox.setChecked(!isChecked);
				}
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActiveDialog.this.dismiss();
			}
		});
		okView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are trimmed, so a field holding only spaces counts as empty.
				String name = nameInput.getText().toString().trim();
				String phone = phoneInput.getText().toString().trim();
				String age = ageInput.getText().toString().trim();
				String company = companyInput.getText().toString().trim();
				// Man maps to 1 and woman to 0. The -1 default never reaches onSubmit, because the
				// sex check below stops submission when neither box is checked.
				int sex = -1;
				if (manCheckBox.isChecked()) {
					sex =1;
				} else if (womanCheckBox.isChecked()) {
					sex = 0;
				}
				// Only the first failing check shows an error per click, in this order: name,
				// phone empty, phone format, age, sex, company. For example, with an empty name
				// and a bad phone, only the name error appears.
				if (StringUtils.isEmpty(name)) {
					nameInput.setError("请填写姓名");
				} else if (StringUtils.isEmpty(phone)) {
					phoneInput.setError("请填写联系电话");
				} else if (!StringUtils.isMobileNumber(phone)) {
					phoneInput.setError("联系电话格式错误");
				} else if (StringUtils.isEmpty(age)) {
					ageInput.setError("请填写年龄");
				} else if (!manCheckBox.isChecked() && !womanCheckBox.isChecked()) {
					// A checkbox cannot show a field error, so the missing sex is reported with a
					// toast.
					ToastHelper.showToast(context, "请选择性别", false);
				} else if (StringUtils.isEmpty(company)) {
					companyInput.setError("请填写单位");
				} else {
					// With no listener set, a valid form neither submits nor closes.
					if (submitListener != null) {
						submitListener.onSubmit(name, phone, age, sex, company);
						ActiveDialog.this.dismiss();
					}
				}
			}
		});
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Centred and sized to its content.
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		lp.alpha = 1.0f;
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	/**
	 * set button submit action
	 * @param listener
	 */
	public void setOnActiveSubmitListener(OnActiveSubmitListener listener) {
		this.submitListener = listener;
	}

	/**
	 * ok button action
	 */
	public interface OnActiveSubmitListener {
		public void onSubmit(String name, String phone, String age, int sex, String company);
	}
}
