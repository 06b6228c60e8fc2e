/*
 * Shows the signed-in user's purchased tickets in a paged list, ten per page, fetched from the
 * ticket endpoint. A worker message of STATE_IDLE requests the current pageNum in load-more mode,
 * and STATE_EMPTY requests it in refresh mode; each shown trigger sets pageNum before sending. The
 * HTTP callback passes the raw response to the UI side as message 1 (load more), 4 (refresh) or 2
 * (failure). showTickets then parses it and either replaces or extends the shared tickets list.
 * canLoadMore is derived from the size of the last page and gates the scroll listener, so only one
 * further page is requested at a time.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.TicketInfo;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.me.adapter.TicketAdapter;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心 - 我的购票
 */

public class MineTicketActivity extends BaseWorkerActivity {

    Toolbar toolbar;
    TextView titleView;
    RecyclerView recycleView;
    RefreshLayout refreshLayout;
    TipsLayout tipsLayout;

    /**
     * Made visible only when a parsed page is empty and the list would be left with nothing to
     * show.
     */
    private TextView noTicketView;

    /**
     * Holds every page loaded since the last refresh; the adapter is handed this same list object.
     */
    List<TicketInfo> tickets = new ArrayList<>();
    private TicketAdapter ticketAdapter;
    /**
     * Signed request body for the next post, rebuilt in requestTickets on each call.
     */
    private String requestData;
    /**
     * 1-based page sent with the next request; refresh paths reset it to 1, and the scroll
     * listener increments it before a load-more.
     */
    private int pageNum = 1;

    /**
     * Chooses whether a result replaces (refresh) or extends (load more) the list, and which UI
     * message code carries it.
     */
    protected static final int MODE_REFRESH = 7;
    protected static final int MODE_LOAD_MORE = 8;
    /**
     * Becomes true only after a page of at least 10 items arrives, so a first page of 7 tickets
     * ends paging.
     */
    private boolean canLoadMore = false;

    /**
     * The values run from 0 to 6; onWorkerMessage acts only on STATE_IDLE (load more) and
     * STATE_EMPTY (refresh).
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = STATE_IDLE + 1;
    private static final int STATE_LOADED = STATE_LOADING + 1;
    private static final int STATE_EMPTY = STATE_LOADED + 1;
    private static final int STATE_ERROR = STATE_EMPTY + 1;
    private static final int STATE_RETRY = STATE_ERROR + 1;
    private static final int STATE_CANCELLED = STATE_RETRY + 1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_goupiao;
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        tipsLayout = (TipsLayout) findViewById(R.id.tl_loading);
        recycleView = (RecyclerView) findViewById(R.id.recycleView);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        noTicketView = (TextView) findViewById(R.id.no_ticket_tv);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("我的购票");

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recycleView.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is dismissed at once rather than when the response arrives; pageNum
                // is reset first so the refresh asks for page 1.
                refreshLayout.setRefreshing(false);
                pageNum = 1;
                sendEmptyWorkerMessage(STATE_EMPTY);
            }
        });

        tipsLayout.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int id) {
                // Only the load-failure view in the tips reacts: it puts the tips into state 1 and
                // reloads page 1 in refresh mode.
                switch (id) {
                    case R.id.layout_load_faile:
                        tipsLayout.setTipsState(1);
                        pageNum = 1;
                        sendEmptyWorkerMessage(STATE_EMPTY);
                        break;
                }
            }
        });

        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires on every scroll callback that reaches the end, but only when canLoadMore
                // is set. A hit advances the page, clears canLoadMore until the page arrives and
                // queues a load after 500 ms.
                if (isScrolledToEnd(recycleView)) {
                    if (canLoadMore) {
                        canLoadMore = false;
                        pageNum++;
                        sendEmptyWorkerMessageDelayed(STATE_IDLE, 500);
                    }
                }
            }
        });

        loadFirstPage();
    }

    /**
     * The first load goes through STATE_IDLE, i.e. load-more mode with pageNum 1, so the page is
     * appended to the still-empty list.
     */
    private void loadFirstPage() {
        sendEmptyWorkerMessage(STATE_IDLE);
    }

    @Override
    protected void onWorkerMessage(Message msg) {

        // Translates the two trigger codes into request modes; super.onWorkerMessage is still
        // called afterwards for every code.
        switch (msg.what) {
            case STATE_IDLE:
                requestTickets(MODE_LOAD_MORE);
                break;
            case STATE_EMPTY:
                requestTickets(MODE_REFRESH);
                break;
            default:
                break;
        }
        super.onWorkerMessage(msg);
    }

    @Override
    protected void onUiMessage(Message msg) {

        super.onUiMessage(msg);
        // Codes 1 and 4 come from the requestTickets callback with the raw response in obj; code 2
        // marks a failed request and carries no body.
        switch (msg.what) {
            case 1:
                tipsLayout.hideTips();
                showTickets(msg.obj.toString(), MODE_LOAD_MORE);
                break;
            case 2:
                showToastResource(R.string.load_fail_pl);
                // On failure the tips switch to state 2; clicking the layout_load_faile view in
                // the tips then reloads page 1.
                tipsLayout.setTipsState(2);
                break;
            case 4:
                tipsLayout.hideTips();
                showTickets(msg.obj.toString(), MODE_REFRESH);
                break;
        }

    }

    /**
     * An empty parsed page shows noTicketView when no tickets remain in the list. The adapter is
     * created once and then reused.
     */
    private void showTickets(String response, int mode) {
        List<TicketInfo> ticketInfos = ResponseParser.getInstance().parseTicketInfos(response);
        if (ticketAdapter == null) {
            ticketAdapter = new TicketAdapter(this);
        }
        // A refresh that returns 0 items shows the empty view even if tickets were listed before,
        // since the list is cleared below; a load-more returning 0 while tickets are shown keeps
        // it hidden.
        if (ticketInfos.size() < 1 && (mode == MODE_REFRESH || tickets.isEmpty())) {
            noTicketView.setVisibility(View.VISIBLE);
        } else
            noTicketView.setVisibility(View.GONE);
        // The adapter is set again on every call, so the first response also attaches it to the
        // RecyclerView.
        recycleView.setAdapter(ticketAdapter);
        if (mode == MODE_REFRESH) {
            tickets.clear();
        }
        tickets.addAll(ticketInfos);
        // A full page of 10, matching pageSize in requestTickets, re-enables paging; e.g. 10 items
        // gives true, 9 gives false.
        canLoadMore = ticketInfos.size() >= 10;
        ticketAdapter.setTickets(tickets);
        ticketAdapter.notifyDataSetChanged();
    }

    /**
     * Posts userId, the current pageNum and pageSize 10 as signed JSON; mode only decides which UI
     * message code the response travels under.
     */
    public void requestTickets(final int mode) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", AppDataCache.getInstance().getUserId());
            json.put("pageNum", pageNum);
            json.put("pageSize", 10);
            // Exceptions from building or signing are only printed; the post below still runs with
            // whatever requestData holds at that moment.
            requestData = CommonUtil.buildSignedJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Hashtable<String, Object> params = new Hashtable<>();
        params.put("data", requestData);

        HttpTask.post(ApiUrls.TICKETDETAIL, params, new HttpHandler<String>("", String.class) {

            @Override
            public void onResult(String response, ResponseError error) {
                // Failures send code 2 without the response, so the UI side cannot tell which mode
                // failed.
                if (ApiResponseUtils.isFailedResponse(response, error)) {
                    Message msg = new Message();
                    msg.what = 2;
                    sendUiMessage(msg);
                    return;
                }
                Message msg = new Message();
                if (mode == MODE_REFRESH) {
                    msg.what = 4;
                } else
                    msg.what = 1;
                msg.obj = response;
                sendUiMessage(msg);
            }
        }, false, false, true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (refreshLayout != null) {
            pageNum = 1;
            sendEmptyWorkerMessageDelayed(STATE_EMPTY, 100);
        }
    }

    /**
     * Treats the list as at its end when extent + offset >= range, e.g. extent 800 + offset 1200
     * >= range 2000; each true result also sets the refresh layout's loading state.
     */
    protected boolean isScrolledToEnd(RecyclerView view) {
        if (view != null) {
            if (view.computeVerticalScrollExtent() + view.computeVerticalScrollOffset() >= view.computeVerticalScrollRange()) {
                refreshLayout.setLoading(true);
                return true;
            }
        }
        return false;
    }
}
