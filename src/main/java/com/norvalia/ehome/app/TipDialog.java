/*
 * A general confirm dialog with an optional title, a message or custom content, and sure and
 * cancel buttons. Both buttons close the dialog and then pass the click to the same listener. The
 * caller tells them apart by the clicked view. The title row stays hidden until setTitleText is
 * called. The setters restyle the buttons and content after construction.
 */
package com.norvalia.ehome.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvalia.ehome.app.utils.DisplayUtils;

public class TipDialog extends Dialog {
	/**
	 * Kept so setSureEnabled and setCancelEnabled can look up the grey text colour.
	 */
	private Context context;
	private LinearLayout titleLayout;
	private LinearLayout contentLayout;
	private TextView titleView;
	private TextView messageView;
	private Button cancelButton;
	private Button sureButton;
	/**
	 * One listener shared by both buttons. It receives the clicked button, so its id identifies
	 * which one was pressed.
	 */
	private View.OnClickListener clickListener;

	public TipDialog(Context context, View.OnClickListener listener) {
		super(context, R.style.Alert_Dialog_Style);
		this.clickListener = listener;
		this.context = context;
		initView(context);
	}

	private void initView(final Context context) {
		View v = View.inflate(context, R.layout.widget_dialog_tip, null);
		setContentView(v);
		initViews(v);
	}


	private void initViews(final View v) {
		titleLayout = (LinearLayout)v.findViewById(R.id.ll_title);
		titleLayout.setVisibility(View.GONE);
		contentLayout = (LinearLayout)v.findViewById(R.id.ll_content);
		titleView = (TextView) v.findViewById(R.id.tv_title);
		messageView = (TextView) v.findViewById(R.id.tv_message);
		cancelButton = (Button) v.findViewById(R.id.dialog_btn_cancel);
		sureButton = (Button) v.findViewById(R.id.dialog_btn_sure);
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so a listener that shows the
				// dialog again is not undone.
				TipDialog.this.dismiss();
				if (clickListener != null) {
					clickListener.onClick(v);
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TipDialog.this.dismiss();
				if (clickListener != null) {
					clickListener.onClick(v);
				}
			}
		});
		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		params.alpha = 1.0f;
		// The width is the full screen width and the height keeps the window's existing value.
		params.width = DisplayUtils.getScreenWidth();
		window.setAttributes(params);
	}

	public void setTitleText(String title) {
		titleLayout.setVisibility(View.VISIBLE);
		titleView.setText(title);
		// Changes the content background as well, since a title row now sits above it.
		contentLayout.setBackgroundResource(R.drawable.common_white);
	}

	public void setMessageText(String message) {
		messageView.setText(message);
	}

	public void setSureText(String text) {
		sureButton.setText(text);
	}

	public void setCancelText(String text) {
		cancelButton.setText(text);
	}

	/**
	 * With cancel GONE, sure takes a background rounded on both bottom corners because it fills
	 * the row alone. Any other value gives it the right-corner background.
	 */
	public void setButtonsVisibility(int visibility) {
		cancelButton.setVisibility(visibility);
		if (visibility == View.GONE) {
			sureButton.setBackgroundResource(R.drawable.selector_btn_white_bottom_corner);
		} else {
			sureButton.setBackgroundResource(R.drawable.selector_btn_white_right_corner);
		}
	}

	/**
	 * template title TextView color
	 *
	 * @param color
	 */
	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}

	/**
	 * template message TextView color
	 *
	 * @param color
	 */
	public void setMessageColor(int color) {
		messageView.setTextColor(color);
	}

	/**
	 * sure button color
	 *
	 * @param color
	 */
	public void setSureColor(int color) {
		sureButton.setTextColor(color);
	}

	/**
	 * cancel button color
	 *
	 * @param color
	 */
	public void setCancelColor(int color) {
		cancelButton.setTextColor(color);
	}

	/**
	 * customize dialog content
	 *
	 * @param view
	 */
	public void setCustomContent(View view) {
		// Removes everything in the content area, including any views the layout placed there.
		contentLayout.removeAllViews();
		contentLayout.addView(view);
	}

	public void setSureEnabled(boolean enabled) {
		sureButton.setEnabled(enabled);
		// Only disabling changes the text colour. Enabling again leaves the grey in place until
		// setSureColor is called.
		if (!enabled) {
			sureButton.setTextColor(context.getResources().getColor(R.color.light_black));
		}
	}

	public void setCancelEnabled(boolean enabled) {
		cancelButton.setEnabled(enabled);
		if (!enabled) {
			cancelButton.setTextColor(context.getResources().getColor(R.color.light_black));
		}
	}

	public void hideCancelButton() {
		// Unlike setButtonsVisibility(View.GONE), this keeps the sure button's current background.
		cancelButton.setVisibility(View.GONE);
	}
}
