/*
 * WebView subclass that only adds the constructor used when inflating from layout XML.
 */
package com.norvalia.ehome.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SubWebView extends WebView {

	public SubWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
