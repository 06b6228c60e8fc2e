/*
 * Shows the current user's Aixin fastcar records as a paged list, ten records per request to
 * ApiUrls.MINE_AIXINFASTCAR_LIST. A request starts as an MSG_LOAD_LIST worker message, and the
 * HTTP callback posts MSG_LOAD_SUCCESS or MSG_LOAD_FAIL back to the UI side. On the UI side the
 * progress view gives way to the content, and each returned page is appended to bookList. pageNum
 * is the shared state: pulling up to load more increments it before the request, and a failure
 * rolls it back. Tapping a row opens AixinFastcarDetailActivity with the chosen bean.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvalia.ehome.app.AixinFastcarBean;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.me.adapter.AixinFastcarAdapter;
import com.norvalia.ehome.app.view.RefreshLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AixinFastcarActivity extends BaseWorkerActivity{
    private Toolbar toolbar;
    private TextView toolbarTitle;

    /**
     * MSG_LOAD_LIST is handled in onWorkerMessage, while the other two codes are handled in
     * onUiMessage.
     */
    private static final int MSG_LOAD_LIST = 0;
    private static final int MSG_LOAD_FAIL = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private RelativeLayout loadProgressBar;
    private RefreshLayout refreshLayout;
    private ListView listView;
    private RelativeLayout contentLayout;

    /**
     * The 1-based page requested most recently, sent as pageNum alongside pageSize 10.
     */
    private int pageNum = 1;
    private AixinFastcarAdapter adapter = null;
    /**
     * Holds every record loaded so far across all pages; it is created on the first successful
     * load.
     */
    private ArrayList<AixinFastcarBean> bookList = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_aixinfastcar_layout;
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText("爱心快车");

        loadProgressBar = (RelativeLayout) this.findViewById(R.id.load_progress_bar);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        contentLayout = (RelativeLayout) this.findViewById(R.id.allinfo);
        listView = (ListView) findViewById(R.id.bookmessage_listview);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headView = inflater.inflate(R.layout.book_message_header, null);
        // The header sits at list position 0, so every adapter entry is shifted by one position;
        // see the click handler.
        listView.addHeaderView(headView);

        adapter = new AixinFastcarAdapter(this);
        listView.setAdapter(adapter);

        // The progress view stays up until the first successful page; a failure leaves it visible
        // and the content hidden.
        loadProgressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh does not reload anything; it only stops the spinner, so new
                // data comes only from pull-up loading.
                refreshLayout.setRefreshing(false);
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Incremented before the request. After page 1, a pull asks for page 2; if that
                // fails, onUiMessage resets this to 1, so the next pull asks for page 2 again.
                pageNum++;
                sendEmptyWorkerMessage(MSG_LOAD_LIST);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                if (position != 0) {
                    // Subtracting one removes the header offset, so list position 1 maps to
                    // adapter entry 0.
                    AixinFastcarBean bean = adapter.getEntry(position - 1);
                    Intent intent = new Intent(AixinFastcarActivity.this, AixinFastcarDetailActivity.class);
                    intent.putExtra("aixinfastcar", bean);
                    startActivity(intent);
                }
            }
        });
        sendEmptyWorkerMessage(MSG_LOAD_LIST);
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_LIST:
                requestList();
                break;

            default:
                break;
        }
    }

    @Override
    public void onUiMessage(Message message) {
        // Both the refresh and the load-more indicators are cleared for every result, success or
        // failure.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        switch (message.what) {
            case MSG_LOAD_FAIL:
                // The counter never drops below 1, so after a failed first load the next request
                // is still for page 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                showToastResource(R.string.load_fail_pl);
                break;
            case MSG_LOAD_SUCCESS:
                loadProgressBar.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                // message.obj is the raw response string that requestList's callback attached.
                showBooks(message.obj.toString());
                break;
            default:
                break;
        }

    }

    private void showBooks(String info) {
        if (bookList == null) {
            bookList = new ArrayList<AixinFastcarBean>();
        }
        List<AixinFastcarBean> list = ResponseParser.getInstance().parseAixinFastcars(info);
        // Pages are appended rather than replaced, so the list on screen keeps the order in which
        // pages arrived.
        bookList.addAll(list);
        // The list is empty only when every page so far returned nothing, and the toast then
        // appears on each such load.
        if (bookList.size() == 0)
            showToast("你还没有搭乘过爱心快车哦!");
        adapter.setRecords(bookList);
        adapter.notifyDataSetChanged();
    }

    public void requestList() {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        // The userId comes from AppDataCache rather than from the intent.
        String id = AppDataCache.getInstance().getUserId();
        params.put("userId", id);
        params.put("pageSize", 10);
        params.put("pageNum", pageNum);
        // The callback does no UI work itself; it only wraps the response in a Message and hands
        // it to sendUiMessage, and onUiMessage handles it from there.
        HttpTask.post(ApiUrls.MINE_AIXINFASTCAR_LIST, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String val, ResponseError err) {
                if (ApiResponseUtils.isFailedResponse(val, err)) {
                    Message message = new Message();
                    message.what = MSG_LOAD_FAIL;
                    // val is attached on failure too, but onUiMessage does not read obj for
                    // MSG_LOAD_FAIL.
                    message.obj = val;
                    sendUiMessage(message);
                    return;
                }
                Message message = new Message();
                message.what = MSG_LOAD_SUCCESS;
                message.obj = val;
                sendUiMessage(message);
            }
        }, false, false, true);
    }

}
