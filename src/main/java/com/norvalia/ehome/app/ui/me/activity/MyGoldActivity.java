/*
 * Shows the user's gold-coin history as a paged list, with the coin total in a list header,
 * fetched from the server one page at a time. initViews sets up the toolbar, the retry,
 * pull-to-refresh and load-more listeners and the header, then asks for page 1. A MSG_REQUEST goes
 * to onWorkerMessage, which posts the current page and sends the raw response to onUiMessage,
 * tagged with the page it asked for. onUiMessage drops responses for a page that is no longer
 * current, replaces the list on page 1 and appends on later pages. page and hasMore are shared by
 * the listeners and both message handlers.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.GoldCoinsRecord;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.me.adapter.GoldRecordAdapter;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的金币页
 */
public class MyGoldActivity extends BaseWorkerActivity {
    /**
     * MSG_REQUEST is handled in onWorkerMessage; the other two come back to onUiMessage.
     */
    private static final int MSG_REQUEST = 0x01;
    private static final int MSG_LOAD_SUCCESS = 0x02;
    private static final int MSG_NETWORK_ERROR = 0x03;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.toolbar_right)
    TextView mToolbarRight;

    @BindView(R.id.list_view)
    ListView mListview;
    @BindView(R.id.swipe_container)
    RefreshLayout mSwipeContainer;
    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;
    private TextView goldTotalView;
    /**
     * Volatile because onWorkerMessage reads it when building a request, while the listeners
     * change it. It is also compared in onUiMessage to spot stale responses.
     */
    private volatile int page = 1;
    private int pageSize = 10;
    /**
     * True only when the last non-empty page came back with a full pageSize rows; onLoad fetches
     * nothing more while it is false.
     */
    private boolean hasMore;

    private GoldRecordAdapter adapter;
    private ArrayList<GoldCoinsRecord> goldItems = new ArrayList<>();

    @OnClick(R.id.toolbar_right)
    public void onClick() {
        startActivity(new Intent(this, GoldRuleActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbarTitle.setText("金币明细");
        mToolbarRight.setVisibility(View.VISIBLE);
        mToolbarRight.setText("金币规则");
        mSwipeContainer.setColorSchemeResources(R.color.colorAccent);

        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int clickId) {
                switch (clickId) {
                    case R.id.layout_load_faile:
                        // Retrying after a failure restarts at page 1, so the response clears and
                        // rebuilds the list.
                        page = 1;
                        // state 1: loading
                        mTlLoading.setTipsState(1);
                        sendEmptyWorkerMessage(MSG_REQUEST);
                        break;
                }
            }
        });
        mSwipeContainer.setColorSchemeResources(R.color.colorAccent);
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh also restarts at page 1, and the page-1 response replaces
                // goldItems rather than appending to it.
                page = 1;
                sendEmptyWorkerMessage(MSG_REQUEST);
            }
        });


        mSwipeContainer.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // For example, with pageSize 10, a last page of 7 rows left hasMore false, so
                // scrolling to the end sends no request.
                if (hasMore) {
                    page++;
                    sendEmptyWorkerMessage(MSG_REQUEST);
                }
            }
        });

        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT);
        // Centers the title inside the toolbar instead of leaving it at the start edge.
        params.gravity = Gravity.CENTER;
        mToolbarTitle.setLayoutParams(params);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.mine_glod_header, null);
        goldTotalView = (TextView) headerView.findViewById(R.id.allGold_tv);
        // Added before setAdapter, which older ListView versions require; the header also takes
        // list position 0.
        mListview.addHeaderView(headerView);

        adapter = new GoldRecordAdapter(this);
        mListview.setAdapter(adapter);

        // The loading tip stays up until the first response arrives.
        mTlLoading.setTipsState(1);
        sendEmptyWorkerMessage(MSG_REQUEST);
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST:
                Hashtable<String, Object> params = new Hashtable<>();
                params.put("appUserId", AppDataCache.getInstance().getUserId());
                // The page is captured now so that the response reports the page it was asked for,
                // even if page changes while the call is in flight.
                final int requestPage = page;
                params.put("page", requestPage);
                params.put("rows", pageSize);
                HttpTask.post(ApiUrls.GET_MINE_GOLDCOIN, params, new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError error) {
                        // Failures send only MSG_NETWORK_ERROR. Success passes the raw JSON text
                        // in obj and the requested page in arg1.
                        if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            sendEmptyUiMessage(MSG_NETWORK_ERROR);
                        } else {
                            Message message = new Message();
                            message.obj = result;
                            message.what = MSG_LOAD_SUCCESS;
                            message.arg1 = requestPage;
                            sendUiMessage(message);
                        }
                    }
                }, false, false, true);
                break;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        // Both spinners stop for every UI message, including a stale response that is then
        // ignored.
        mSwipeContainer.setLoading(false);
        mSwipeContainer.setRefreshing(false);
        switch (msg.what) {
            case MSG_LOAD_SUCCESS:
                // For example, a pull-to-refresh sets page to 1 while a page-3 request is in
                // flight; its reply carries arg1 3 and is discarded.
                if (msg.arg1 != page) {
                    break;
                }
                mTlLoading.hideTips();
                List<GoldCoinsRecord> items = ResponseParser.getInstance().parseGoldDetails(msg.obj.toString());
                // The total is read from data.totalNum separately. A missing data object or key
                // throws, and the exception is swallowed, so the list below is still updated.
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    JSONObject data = object.optJSONObject("data");
                    String gold = data.getString("totalNum");
                    if (!StringUtils.isEmpty(gold)) {
                        goldTotalView.setText(gold);
                        AppDataCache.getInstance().setMyGold(gold);
                    }
                } catch (Exception e) {
                }
                // Page 1 replaces the list; any later page is appended to it.
                if (msg.arg1 == 1) {
                    goldItems.clear();
                }
                if (items != null && items.size() > 0) {
                    // With pageSize 10, a page of 10 rows keeps load-more enabled, while a page of
                    // 9 turns it off.
                    hasMore = items.size() < pageSize ? false : true;
                    mSwipeContainer.setCanLoad(hasMore);
                    goldItems.addAll(items);
                    adapter.setItems(goldItems);
                    adapter.notifyDataSetChanged();
                } else {
                    // On an empty or unparsable page, load-more is turned off. The adapter is
                    // still refreshed, so a cleared page-1 list shows as empty.
                    mSwipeContainer.setCanLoad(false);
                    adapter.setItems(goldItems);
                    adapter.notifyDataSetChanged();
                }
                break;
            case MSG_NETWORK_ERROR:
                // state 2: load failed
                mTlLoading.setTipsState(2);
                page = 1;
                hasMore = false;
                showToast("网络出错");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super, which finishes the activity, so the caller receives
        // RESULT_OK when the user backs out.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
