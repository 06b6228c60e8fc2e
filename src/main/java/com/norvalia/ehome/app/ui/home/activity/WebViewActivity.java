/*
 * Shows one web page inside a LoadingWebView under a toolbar with a back arrow and a custom title
 * text. The title and address come from the launching Intent's "title" and "url" extras. An empty
 * address loads about:blank. Back navigation walks the page's own history before leaving the
 * screen, and the web cache is cleared when the activity is destroyed.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.LoadingWebView;

public class WebViewActivity extends BaseWorkerActivity {
    @BindView(R.id.wv_loading)
    LoadingWebView mLoadingWebView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;

    private String title = "";
    private String url = "";


    @Override
    protected int getLayoutId() {
        return  R.layout.common_activity_webview;
    }

    @Override
    protected void initViews() {
        // The toolbar has to be installed first so the getSupportActionBar calls below have an
        // action bar to configure.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden because titleView shows the title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        // A missing extra gives null here; setText(null) on a TextView shows empty text.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        titleView.setText(title);
        // Prefix a scheme when the url has none
        String loadUrl = StringUtils.isEmpty(url) ? "about:blank"
                : url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
        mLoadingWebView.loadUrlInPage(loadUrl);
    }


    @Override
    protected void onPause() {
        mLoadingWebView.reload();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mLoadingWebView.clearWebCache();
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // Only when the web view has no earlier page does back fall through to the default, which
        // leaves the activity.
        if (mLoadingWebView.canGoBack())
            mLoadingWebView.goBack();
        else
            super.onBackPressed();
    }

}
