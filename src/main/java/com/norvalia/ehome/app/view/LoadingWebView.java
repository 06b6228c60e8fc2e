/*
 * A WebView that sets up JavaScript, zoom, storage and caching when built, and offers in-view link
 * handling and a top progress bar. Every constructor runs initSettings. loadUrlInPage starts a
 * load and then keeps later link navigation inside this view. setupProgressBar adds a thin bar as
 * a child, with a chrome client that drives it, and clearWebCache wipes the cache and back
 * history.
 */
package com.norvalia.ehome.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.StoragePaths;
import com.norvalia.ehome.app.utils.DisplayUtils;

public class LoadingWebView extends WebView {

    private ProgressBar progressBar;

    public LoadingWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings(context);
    }

    public LoadingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings(context);
    }

    public LoadingWebView(Context context) {
        super(context);
        initSettings(context);
    }

    @SuppressLint("NewApi")
    private void initSettings(Context context) {
        requestFocus();
        // setInitialScale takes a percentage of the page's natural size.
        setInitialScale(39);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setSupportZoom(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDatabaseEnabled(true);
        // setMediaPlaybackRequiresUserGesture exists only from API 17 on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        // 设置Web视图的缓存
        String databasePath = StoragePaths.WEB_CACHE_FOLDER;
        // The same folder serves as both the database path and the app cache path.
        getSettings().setDatabasePath(databasePath);
        getSettings().setAppCachePath(databasePath);
        getSettings().setAppCacheEnabled(true);
        // The default agent string is kept and a fixed suffix is appended, so pages still see the
        // standard agent.
        String ua = getSettings().getUserAgentString() + "  Flygift/android";
        getSettings().setUserAgentString(ua);
    }

    public void loadUrlInPage(String url) {
        super.loadUrl(url);
        // The client is installed after the load starts, and each call replaces any earlier
        // client.
        setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation in this view instead
                // of handing the URL to another app.
                loadUrl(url);
                return true;
            }
        });
    }

    public void setupProgressBar() {
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // The bar sits at x 0, y 0, spans the full width, and is 1 dp tall after conversion to
        // pixels.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(1.0F),
            0, 0));
        progressBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.bg_pb_web_loading));
        addView(progressBar);
        setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // Returning false leaves confirm and alert dialogs to the WebView's default
                // handling.
                return false;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return false;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides, and any lower value shows it again if hidden, so a new
                // load after a finished one brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() == GONE) progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    public void clearWebCache() {
        // Passing true also deletes the disk cache files, not only the in-memory cache.
        this.clearCache(true);
        this.clearHistory();
    }
}
