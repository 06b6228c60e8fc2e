/*
 * A sheet that rises from the bottom and shows caller-supplied HTML text in a WebView. The
 * constructor builds the window and its close button. After that, loadDescription may be called
 * any number of times to replace the content.
 */
package com.norvalia.ehome.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.norvalia.ehome.app.utils.DisplayUtils;

public class DescriptionDialog extends Dialog {

	private WebView descWebView;

	public DescriptionDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	public void initView(Context context) {
		this.setCanceledOnTouchOutside(false);
		View v = View.inflate(context, R.layout.widget_dialog_description, null);
		setContentView(v);
		ImageView closeImage = (ImageView)v.findViewById(R.id.ivClose);
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DescriptionDialog.this.dismiss();
			}
		});
		descWebView = (WebView)v.findViewById(R.id.wv_desc);
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.alpha = 1.0f;
		lp.width = DisplayUtils.getScreenWidth();
		// The height is 70% of the screen, e.g. 1920 px gives 1344 px.
		lp.height = (int)(DisplayUtils.getScreenHeight() * 0.7);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.AnimBottom);
		// This runs after setAttributes, so its MATCH_PARENT width is the one that applies. The
		// height repeats the 70% figure.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int)(DisplayUtils.getScreenHeight() * 0.7));
	}

	/**
	 * 用webview来加载html样式文本
	 *
	 * @param desc
	 */
	public void loadDescription(String desc) {
		// A null base URL and a null history URL load the string directly as UTF-8 HTML.
		descWebView.loadDataWithBaseURL(null, desc, "text/html", "utf-8", null);
	}
}
