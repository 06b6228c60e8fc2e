/*
 * Shows the detail of the project passed as the "bean" extra. initViews sets up the toolbar and a
 * JavaScript-enabled WebView, titles the screen with the project name and calls loadDetail.
 * loadDetail posts the project id to the detail endpoint and sends the outcome to itself as a UI
 * message. onUiMessage then either shows an error toast or loads the returned HTML into the
 * WebView, and links tapped inside that HTML open in LifeServeDetailActivity rather than the
 * WebView.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ProjectInfo;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;

import java.util.Hashtable;

import org.json.JSONObject;

public class AssistDetailActivity extends BaseWorkerActivity {

    private Toolbar toolbar;
    private TextView titleView;
    private WebView webView;
    private ProjectInfo bean;


    /**
     * Message codes sent from the HTTP callback in loadDetail and handled in onUiMessage.
     */
    private static final int MSG_NETWORK_ERROR = 2;
    private static final int MSG_DETAIL_LOADED = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_preview;
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Required: both the title and loadDetail dereference it, so a missing extra throws.
        bean = (ProjectInfo) getIntent().getSerializableExtra("bean");

        webView = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            // Returning true for every URL keeps the WebView on the loaded HTML; only URLs
            // starting with www or http open LifeServeDetailActivity with that URL and a fixed
            // title, and any other scheme is dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("www") || url.startsWith("http")){

                    Intent i=new Intent(AssistDetailActivity.this, LifeServeDetailActivity.class);
                    i.putExtra("serveUrl", url);
                    i.putExtra("title", "详情");
                    startActivity(i);
                }

                return true;
            }


        });

        titleView.setText(bean.getProjectName());
        loadDetail();
    }

    private void loadDetail(){
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("projectId", bean.getId());
        // The callback does not touch views; it hands the result to onUiMessage as a message,
        // which updates the WebView.
        HttpTask.post(ApiUrls.CATEGORY_ITEM_DETAIL, params,
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String s, ResponseError responseError) {
                        // On failure only the error code is sent; otherwise the raw response
                        // string travels in msg.obj for parsing in onUiMessage.
                        if (ApiResponseUtils.isFailedResponseStrict(s, responseError)) {
                            sendEmptyUiMessage(MSG_NETWORK_ERROR);
                        } else {
                            Message msg = new Message();
                            msg.obj = s;
                            msg.what = MSG_DETAIL_LOADED;
                            sendUiMessage(msg);

                        }
                    }
                }, false, false, true);
    }

    @Override
    protected void onUiMessage(Message msg) {

        switch (msg.what) {
            case MSG_NETWORK_ERROR:
                showToast("网络出错");
                break;
            case MSG_DETAIL_LOADED:

                // Expects a response of the form {"data":{"projectDetail":"<html>"}}. Any parse
                // failure is printed and shown with the same toast as a network error.
                try {
                    //加载详情的html

                    String data = new JSONObject(msg.obj.toString()).getJSONObject("data").getString("projectDetail");


                    // With a null base URL the HTML is treated as loaded from about:blank, so
                    // relative links in it have no base.
                    webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);


                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("网络出错");
                }
                break;
        }
    }
}
