/*
 * Shows the life services offered in one city as a grid. initViews reads city and cityId from the
 * intent, sets up an empty list and adapter, and queues a worker message. requestCityServes posts
 * the city id with a page and a row count, and its callback sends either an error code or the raw
 * response to the UI thread. onUiMessage parses the response into serveList and hands that list to
 * the adapter. A tap opens either a web page or an order screen, depending on the service's
 * isStart value.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LifeRegionConfig;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.home.adapter.LifeServerAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class LifeServeActivity extends BaseWorkerActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_lifeserve_layout;
    }

    private Toolbar toolbar;
    private TextView titleView;

    //消息标识
    protected static final int MSG_REQUEST_SERVES = 0x0101;
    protected static final int MSG_NETWORK_ERROR = 0x0102;
    protected static final int MSG_SERVES_LOADED = 0x0103;

    //控件
    private GridView gridView;

    private ArrayList<LifeRegionConfig> serveList;
    private LifeServerAdapter adapter;

    /**
     * Nothing in this class changes currentPage, so every load asks for page 1 and replaces the
     * list, and a single request asks for up to 1000 services.
     */
    protected int currentPage = 1;// 页数
    protected int pageSize = 1000;// 每页的数量

    private String cityName;
    private String cityId;

    @Override
    protected void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        initSystemBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("生活服务");

        cityName = getIntent().getStringExtra("city");
        cityId = getIntent().getStringExtra("cityId");

        gridView = (GridView) findViewById(R.id.gridview);
        // The adapter is set before any data arrives; it receives the list through setServers once
        // a response has been parsed.
        adapter = new LifeServerAdapter(LifeServeActivity.this);
        serveList = new ArrayList<LifeRegionConfig>();

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // serveList is the same list that was handed to the adapter, so grid positions
                // index it directly. The grid stays empty until that list is filled.
                LifeRegionConfig serve = serveList.get(position);

                // An isStart of "0" opens the web detail with the service's URL and name. Any
                // other value, including null, opens the order screen with the whole config.
                if ("0".equals(serve.getIsStart())) {
                    Intent i = new Intent(LifeServeActivity.this,
                            LifeServeDetailActivity.class);
                    i.putExtra("serveUrl", serve.getUrl());
                    i.putExtra("title", serve.getLifeName());
                    startActivity(i);
                } else {
                    Intent i = new Intent(LifeServeActivity.this,
                            OnlineOrderActivity.class);
                    i.putExtra("serveBean", serve);
                    startActivity(i);
                }
            }
        });

        sendEmptyWorkerMessage(MSG_REQUEST_SERVES);

    }

    @Override
    protected void onWorkerMessage(Message message) {
        switch (message.what) {
            case MSG_REQUEST_SERVES:
                requestCityServes();
                break;
        }
    }

    private void requestCityServes() {

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        // city_id comes straight from the intent extra cityId.
        params.put("city_id", cityId);
        params.put("rows", pageSize);
        params.put("page", currentPage);

        HttpTask.post(ApiUrls.GET_CITY_SERVE, params,
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String response, ResponseError error) {
                        // Any failure that the strict check detects becomes a single network error
                        // message without details.
                        boolean success = !ApiResponseUtils.isFailedResponseStrict(
                                response, error);
                        if (!success) {

                            sendEmptyUiMessage(MSG_NETWORK_ERROR);
                        } else {

                            Message msg = new Message();
                            msg.obj = response;
                            msg.what = MSG_SERVES_LOADED;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }

    @Override
    protected void onUiMessage(Message message) {
        switch (message.what) {
            case MSG_NETWORK_ERROR:
                // The grid keeps whatever it showed before.
                showToast("网络出错,请稍后重试");
                break;
            case MSG_SERVES_LOADED:
                List<LifeRegionConfig> list = ResponseParser
                        .getInstance().parseLifeConfigPids(
                                message.obj.toString());
                // Page 1 clears the old entries before adding, so a repeated load does not
                // duplicate services.
                if (currentPage == 1) {
                    serveList.clear();
                }
                serveList.addAll(list);
                adapter.setServers(serveList);
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
