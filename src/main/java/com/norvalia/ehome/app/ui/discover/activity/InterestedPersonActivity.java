/*
 * Lists, ten per request, the people recorded as interested in one activity, with pull-to-refresh,
 * load-more and a tap-to-retry tip. initViews wires the adapter to the shared persons list and
 * makes the first call to loadInterestedPeople. That method posts activeId and the current page,
 * and its callback forwards the result to onUiMessage as MSG_LOAD_DATA or MSG_LOAD_FAILED.
 * pageIndex and hasMore are shared by the refresh, load-more and retry listeners and the response
 * handler. Refresh and retry go back to page 1, load-more moves forward only while hasMore is
 * true, and a full page of ten turns hasMore on.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.norvalia.ehome.app.ActiveJoinRecord;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.discover.adapter.InterestedAdapter;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 类 名 称：
 * InterestedPersonActivity
 */

public class InterestedPersonActivity extends BaseWorkerActivity {

    private static final int MSG_LOAD_FAILED = 1;
    private static final int MSG_LOAD_DATA = 2;
    /**
     * The same list object the adapter shows, so it is cleared and refilled in place and then
     * followed by notifyDataSetChanged.
     */
    private List<ActiveJoinRecord> persons;
    private String activeId;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView titleView;


    @BindView(R.id.tl_loading)
    TipsLayout mTipLoading;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.listview)
    ListView mListView;

    private InterestedAdapter adapter;

    /**
     * Page number sent as start. A response for page 1 replaces the list, and later pages are
     * appended.
     */
    private int pageIndex = 1;

    /**
     * Set only by a non-empty page: true when that page had at least 10 rows. It gates onLoad and
     * the refresh layout's load-more.
     */
    private boolean hasMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interested_person;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        titleView.setText("感兴趣的人");

        // When the extra is missing, activeId stays null and the Hashtable.put in loadInterestedPeople
        // throws.
        if (getIntent().hasExtra("activeId")) {
            activeId = getIntent().getStringExtra("activeId");
        }
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        persons = new ArrayList<ActiveJoinRecord>();
        adapter = new InterestedAdapter(this, persons);
        mListView.setAdapter(adapter);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadInterestedPeople();
            }
        });
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if (hasMore) {
                    pageIndex++;
                    loadInterestedPeople();
                }
            }
        });

        mTipLoading.setTipsState(1);
        // A tap on the tips layout puts it back into the state it had before the first load and
        // restarts from page 1.
        mTipLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int action) {
                mTipLoading.setTipsState(1);
                pageIndex = 1;
                loadInterestedPeople();
            }
        });
        loadInterestedPeople();
    }

    private void loadInterestedPeople() {

        // start carries pageIndex and limit is fixed at 10, the same count onUiMessage uses to
        // decide hasMore.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("activeId", activeId);
        params.put("start", pageIndex);
        params.put("limit", 10);

        HttpTask.post(ApiUrls.GET_INTERESTED_PEOPLE, params,
                new HttpHandler<String>("", String.class) {

                    @Override
                    public void onResult(String response, ResponseError error) {

                        // Both outcomes go to onUiMessage as a Message, so the views are only
                        // touched there.
                        if (ApiResponseUtils.isFailedResponse(response, error)) {
                            Message msg = new Message();
                            msg.what = MSG_LOAD_FAILED;
                            msg.obj = ApiResponseUtils.getErrorMessage(InterestedPersonActivity.this, response, error);
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.obj = response;
                            msg.what = MSG_LOAD_DATA;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_FAILED:
                // Shows the failure tip; the error text in msg.obj is not displayed.
                mTipLoading.setTipsState(2);
                break;
            case MSG_LOAD_DATA:
                mTipLoading.hideTips();
                List<ActiveJoinRecord> temps = ResponseParser.getInstance().parseInterestedPeople(msg.obj.toString());
                // A null or empty page shows the empty-state tip only on page 1. A later empty
                // page leaves the list and hasMore unchanged.
                if (temps == null || temps.size() <= 0) {
                    if (pageIndex == 1) {
                        mTipLoading.showStateWithTip(5, "暂时还没有人对该活动感兴趣哦！");
                    }
                } else {
                    if (pageIndex == 1) {
                        persons.clear();
                    }
                    // Example: a page of 10 rows sets hasMore, so the next load-more asks for
                    // pageIndex plus 1. A page of 7 rows ends paging.
                    if (temps.size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    mRefreshLayout.setCanLoad(hasMore);
                    persons.addAll(temps);
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
        // Runs for every message code, so the pull spinner and the load-more footer stop after
        // each response, whether it succeeded or failed.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
    }


}
