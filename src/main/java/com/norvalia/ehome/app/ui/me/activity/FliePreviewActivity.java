/*
 * Shows a document, whose address comes in the "fileurl" intent extra, inside a WebView, or shows
 * a notice when the document cannot be previewed. initViews sets up the toolbar and configures the
 * WebView with JavaScript, DOM storage and zoom, and with no cache. It installs two clients that
 * both inject the same script to hide the page's second iframe. It then splits the address on "//"
 * and loads it through an external preview page only when the part after "//" starts with "120";
 * every other address shows the nonsupport text view instead.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;

/**
 * 描述：文件预览Activity
 */

public class FliePreviewActivity extends BaseWorkerActivity {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private WebView webView;
    private TextView nonSupportView;
    /**
     * Read once in initViews and never null-checked, so starting the activity without the
     * "fileurl" extra fails at the split below.
     */
    private String fileUrl;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_preview;
    }

    @Override
    protected void initViews() {
        toolbar= (Toolbar)findViewById(R.id.toolbar);
        toolbarTitle= (TextView)findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText("附件预览");
        fileUrl=getIntent().getStringExtra("fileurl");
        webView = (WebView) findViewById(R.id.web_view);
        nonSupportView=(TextView)findViewById(R.id.nonsupport);
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // 增加WebView对缩放的支持
        webView.getSettings().setSupportZoom(true);
        // 初始缩放比例 90%
        webView.setInitialScale(90);
        // 设置可以使用内置缩放机制，这个属性默认是为false
        webView.getSettings().setBuiltInZoomControls(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Runs on every progress update, so the hiding script is injected again and again
                // while the page loads, and once more from onPageFinished when it is done.
                view.loadUrl("javascript:function setTop(){document.getElementsByTagName('iframe')[1].style.display = 'none';}setTop();");
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //强制加载URL
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.loadUrl("javascript:function setTop(){document.getElementsByTagName('iframe')[1].style.display = 'none';}setTop();");
            }
        });
        String[] haster= fileUrl.split("//");
        if(haster.length>=2){
            if(haster[1].startsWith("120")){
                nonSupportView.setVisibility(View.GONE);
                // The whole address is appended unencoded as the furl query parameter of the
                // preview page.
                webView.loadUrl("http://ow365.cn/?i=YOUR_OW365_ID&furl="+fileUrl);
            }else{
                nonSupportView.setVisibility(View.VISIBLE);
                nonSupportView.setText("测试环境,文件不支持预览");
            }
        }else{
            // Keeps whatever text the layout gives the view, unlike the branch above, which sets
            // its own message.
            nonSupportView.setVisibility(View.VISIBLE);
        }

    }
}
