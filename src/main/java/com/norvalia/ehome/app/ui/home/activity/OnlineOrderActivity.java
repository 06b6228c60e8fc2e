/*
 * Shows the sub-services of one service entry, which is passed in as the "serveBean" extra. The
 * header shows that entry's icon, name and provider, and a grid lists the sub-services fetched
 * from the server. initViews sets up the views and posts MSG_LOAD_DETAIL, and onWorkerMessage
 * turns that into requestServeDetail. The HTTP callback in requestServeDetail posts
 * MSG_LOAD_SUCCESS or MSG_NETWORK_ERROR back through sendUiMessage. onUiMessage parses the
 * response into serveList, which both the grid adapter and the item click listener read, and
 * tapping an item opens LifeServeDetailActivity with that item's URL.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LifeConfig;
import com.norvalia.ehome.app.LifeRegionConfig;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.home.adapter.RegistrationAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class OnlineOrderActivity extends BaseWorkerActivity implements View.OnClickListener {
    /**
     * MSG_LOAD_DETAIL is handled in onWorkerMessage and the other two codes in onUiMessage, so the
     * three values only need to differ from each other.
     */
    protected static final int MSG_LOAD_DETAIL = 0x101;
    protected static final int MSG_NETWORK_ERROR = 0x102;
    protected static final int MSG_LOAD_SUCCESS = 0x103;

    private Toolbar toolbar;
    private TextView titleView;
    private TextView lastOneText;
    private ImageView lastOneIcon;
    private LinearLayout lastOneLayout;
    private RegistrationAdapter adapter;
    /**
     * Items behind the grid, where a grid position indexes this list directly. It must match what
     * the adapter was last given, which excludes any odd last item moved to lastOneLayout.
     */
    private ArrayList<LifeConfig> serveList;
    private LifeRegionConfig serveBean;

    /**
     * Sent as "rows" and "page". While pageIndex is 1, onUiMessage replaces serveList instead of
     * appending to it.
     */
    private int pageSize = 10;
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_onlineorder_layout;
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        lastOneText = (TextView) findViewById(R.id.lastone_tv);
        lastOneIcon = (ImageView) findViewById(R.id.icon_iv);
        lastOneLayout = (LinearLayout) findViewById(R.id.lastone_ll);
        GridView gridView = (GridView) findViewById(R.id.gridview);

        initSystemBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        adapter = new RegistrationAdapter(this);
        gridView.setAdapter(adapter);

        // serveBean must be present, because its fields are read right away for the header and
        // later for the request's life_config_pid.
        serveBean = (LifeRegionConfig) getIntent().getSerializableExtra("serveBean");

        ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_NEW_FILE + serveBean.getIcon()
                , (ImageView) findViewById(R.id.herd_iv));
        ((TextView) findViewById(R.id.server_name)).setText(serveBean.getLifeName());
        ((TextView) findViewById(R.id.life_dept)).setText("服务提供: " + serveBean.getLifeDept());

        titleView.setText(serveBean.getLifeName());

        // Created before the first load is posted, so onUiMessage and the click listener have a
        // list to use.
        serveList = new ArrayList<>();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OnlineOrderActivity.this, LifeServeDetailActivity.class);

                // position maps straight to serveList because serveList is the list handed to the
                // adapter in onUiMessage.
                intent.putExtra("serveUrl", serveList.get(position).getUrl());
                intent.putExtra("title", serveList.get(position).getLifeName());

                startActivity(intent);
            }
        });

        // Loading starts on the worker thread, and onWorkerMessage routes it to requestServeDetail.
        sendEmptyWorkerMessage(MSG_LOAD_DETAIL);
    }

    @Override
    protected void onWorkerMessage(Message message) {
        switch (message.what) {
            case MSG_LOAD_DETAIL:
                requestServeDetail();
                break;
        }
    }

    private void requestServeDetail() {
        Hashtable<String, Object> params = new Hashtable<>();
        // Asks for one page of the sub-services belonging to serveBean.
        params.put("life_config_pid", serveBean.getLifeConfigPid());
        params.put("rows", pageSize);
        params.put("page", pageIndex);

        HttpTask.post(ApiUrls.GET_CITY_SERVE_DETAIL, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String content, ResponseError error) {
                // Only content and error decide the branch here. The raw string is passed on
                // unparsed, and parsing happens in onUiMessage.
                if (ApiResponseUtils.isFailedResponseStrict(content, error)) {
                    sendEmptyUiMessage(MSG_NETWORK_ERROR);
                } else {
                    Message msg = new Message();
                    msg.obj = content;
                    msg.what = MSG_LOAD_SUCCESS;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    @Override
    protected void onUiMessage(Message message) {
        switch (message.what) {
            case MSG_NETWORK_ERROR:
                showToast("网络出错,请稍后重试");
                break;
            case MSG_LOAD_SUCCESS:
                // Parsing happens after the message arrives, so serveList is only modified inside
                // onUiMessage.
                List<LifeConfig> list = ResponseParser.getInstance().parseLifeConfigs(message.obj.toString());

                if (pageIndex == 1) {
                    serveList.clear();
                }
                serveList.addAll(list);

                // An odd item count leaves the last entry out of the grid and shows it on its own row
                if (serveList.size() % 2 == 1) {
                    lastOneLayout.setVisibility(View.VISIBLE);
                    final LifeConfig lastOne = serveList.get(serveList.size() - 1);
                    lastOneText.setText(lastOne.getLifeName());
                    ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_NEW_FILE + lastOne.getIcon(), lastOneIcon);
                    // The item is removed only after it is read, which keeps the grid count even
                    // so grid positions still match serveList.
                    serveList.remove(serveList.size() - 1);

                    // The listener captures lastOne, so it still opens the removed item even
                    // though that item is no longer in serveList.
                    lastOneLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(OnlineOrderActivity.this, LifeServeDetailActivity.class);

                            intent.putExtra("serveUrl", lastOne.getUrl());

                            startActivity(intent);
                        }
                    });
                } else {
                    lastOneLayout.setVisibility(View.GONE);
                }

                // serveList is passed after any odd item was removed, and notifyDataSetChanged
                // then makes the grid redraw.
                adapter.setRegistrations(serveList);
                adapter.notifyDataSetChanged();

                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }
}
