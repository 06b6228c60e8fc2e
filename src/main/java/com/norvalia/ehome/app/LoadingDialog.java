/*
 * A centred, content-sized progress dialog with an optional message line. Touches outside do not
 * dismiss it, so callers must close it themselves.
 */
package com.norvalia.ehome.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
	private TextView messageView = null;

	public LoadingDialog(Context context) {
		super(context, R.style.Alert_Dialog_Style);
		initView(context);
	}

	private void initView(final Context context) {
		setCanceledOnTouchOutside(false);
		View v = View.inflate(context, R.layout.widget_dialog_loading, null);
		setContentView(v);
		messageView = (TextView) v.findViewById(R.id.tv_message);
		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.gravity = Gravity.CENTER;
		params.alpha = 1.0f;
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		win.setAttributes(params);
	}

	/**
	 * This also makes the message view visible, so text set here shows whatever the view's
	 * starting visibility was in the layout.
	 */
	public void setMessage(String message) {
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(message);
	}
}
