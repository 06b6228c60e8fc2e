/*
 * Opens a service page in a WebView, taking the address from the serveUrl extra and the toolbar
 * title from the title extra.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.support.v7.widget.Toolbar;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;

public class LifeServeDetailActivity extends BaseWorkerActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_preview;
    }

    private Toolbar toolbar;

    // Data
    private String title;
    private String serveUrl;

    // View
    private WebView webView;
    private TextView titleView;

    @Override
    protected void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        initSystemBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        serveUrl = getIntent().getStringExtra("serveUrl");
        title = getIntent().getStringExtra("title");

        webView = (WebView) findViewById(R.id.web_view);
        // Pages are always fetched from the network rather than the WebView cache. DOM storage and
        // JavaScript are on for pages that need them, and zoom with built-in controls is allowed.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        titleView.setText(title);
        webView.loadUrl(serveUrl);
    }
}
