/*
 * Lists the user's consumption orders ten per page, with pull-to-refresh, load-more and a retry
 * tip. requestRecords posts a signed request straight from the calling thread. It tags the reply
 * message with the page it asked for, so onUiMessage can drop replies for pages that are no longer
 * current. Successful pages are appended to records, the list the adapter was built with. An empty
 * first page swaps the list for a no-record view whose button opens the mall service screen and
 * closes this one.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.OrderInfo;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.home.activity.MallServiceActivity;
import com.norvalia.ehome.app.ui.me.adapter.MyConsumeAdapter;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MyConsumeActivity extends BaseWorkerActivity {

    private static final String TAG = MyConsumeActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;
    @BindView(R.id.rl_no_record)
    RelativeLayout mNoRecordView;

    /**
     * Current 1-based page; each request takes a snapshot of it so that late replies can be
     * recognised.
     */
    private int pageIndex = 1;
    /**
     * True only when the last non-empty page had 10 or more items; load-more does nothing while it
     * is false.
     */
    private boolean hasMore = false;
    
    /**
     * Passed to the adapter at construction. The code changes it in place and then only calls
     * notifyDataSetChanged.
     */
    private List<OrderInfo> records;
    private MyConsumeAdapter adapter;

    private static final int MSG_LOAD_FAILED = 0x000b;
    private static final int MSG_LOAD_SUCCESS = 0x0016;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_consume;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("消费记录");
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                requestRecords();
            }
        });
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if (hasMore) {
                    pageIndex++;
                    requestRecords();
                }
            }
        });

        records = new ArrayList<>();
        adapter = new MyConsumeAdapter(this, records);
        mListView.setAdapter(adapter);
        mTlLoading.setTipsState(1);
        // Any tap on the tips area retries from page 1, whatever the id.
        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int id) {
                mTlLoading.setTipsState(1);
                pageIndex = 1;
                requestRecords();
            }
        });
        requestRecords();
    }

    private void requestRecords() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("userId", AppDataCache.getInstance().getUserId());
        params.put("iDisplayStart", pageIndex);
        params.put("iDisplayLength", 10);
        // Parameters are signed only after all of them are set, and the returned table replaces
        // the original.
        params = CommonUtil.addSignParams(params);
        // Captured for each call because pageIndex can change before the reply arrives. For
        // example, page 2 is loading and the user refreshes: the page-2 reply comes back with arg1
        // 2 while pageIndex is 1, and it is dropped.
        final int requestPage = pageIndex;
        HttpTask.post(ApiUrls.GET_CONSUME_LIST, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    Message msg = new Message();
                    msg.what = MSG_LOAD_FAILED;
                    msg.arg1 = requestPage;
                    msg.obj = ApiResponseUtils.getErrorMessage(MyConsumeActivity.this, result, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_LOAD_SUCCESS;
                    msg.arg1 = requestPage;
                    msg.obj = result;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    @Override
    protected void onUiMessage(Message msg) {

        switch (msg.what) {
            case MSG_LOAD_SUCCESS:
                // A stale reply returns here, before the indicators below are stopped.
                if (msg.arg1 != pageIndex) {
                    return;
                }
                mTlLoading.hideTips();
                if (pageIndex == 1) {
                    records.clear();
                }
                showRecords(msg.obj.toString());
                break;
            case MSG_LOAD_FAILED:
                if (msg.arg1 != pageIndex) {
                    return;
                }
                // Rolls a failed load-more back so the next attempt asks for the same page; page 1
                // stays at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                AppLogger.debug(TAG, msg.obj.toString());
                mTlLoading.setTipsState(2);
                break;
        }

        // Runs for every message that is not stale, whether it succeeded or failed.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
    }

    private void showRecords(String jsonString) {
        List<OrderInfo> newRecords = ResponseParser.getInstance().parseOrderRecords(jsonString);
        if (newRecords != null && newRecords.size() > 0) {
            // Example: 10 items keep load-more on, and 4 items turn it off.
            hasMore = newRecords.size() >= 10;
            mRefreshLayout.setCanLoad(hasMore);
            records.addAll(newRecords);
            adapter.notifyDataSetChanged();
        } else if (pageIndex == 1) {
            mNoRecordView.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        } else {
            hasMore = false;
            mRefreshLayout.setCanLoad(false);
        }
    }

    @OnClick(R.id.no_button)
    public void go2MerchantList(){
        // Starts the mall service screen and then finishes this one, so going back from there
        // skips these records.
        Intent intent = new Intent(this, MallServiceActivity.class);
        startActivity(intent);
        this.finish();
    }
}
