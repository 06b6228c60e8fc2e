/*
 * Shows one Aixin fastcar entry, passed in as the "aixinfastcar" extra, with its content, time and
 * reply state in a list header and its replies listed below. An MSG_LOAD_DETAIL worker message
 * posts the entry's id to ApiUrls.MINE_AIXINFASTCAR_DETIAL. The callback forwards the raw response
 * as MSG_LOAD_SUCCESS or MSG_LOAD_FAIL to onUiMessage, which on success reveals the content and
 * rebuilds the reply list. Pulling up to load more sends the same request again.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvalia.ehome.app.AixinDetailBean;
import com.norvalia.ehome.app.AixinFastcarBean;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.me.adapter.AixinReplyAdapter;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.view.RefreshLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AixinFastcarDetailActivity extends BaseWorkerActivity{

    private Toolbar toolbar;
    private TextView toolbarTitle;

    private static final int MSG_LOAD_DETAIL = 0;
    private static final int MSG_LOAD_FAIL = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private RelativeLayout loadProgressBar;
    private RefreshLayout refreshLayout;
    private ListView listView;
    private FrameLayout contentLayout;

    /**
     * Set once from the intent in initViews; initHeadView and requestDetail both read it, so it
     * must not be null.
     */
    private AixinFastcarBean item;

    private int pageNum = 1;
    private ArrayList<AixinDetailBean> replies = null;
    private AixinReplyAdapter adapter = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_aixinfastcar_detail_layout;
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

        // Must be read before initHeadView and requestDetail, because both dereference item.
        item = (AixinFastcarBean) getIntent().getSerializableExtra("aixinfastcar");
        loadProgressBar = (RelativeLayout) this.findViewById(R.id.load_progress_bar);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        contentLayout = (FrameLayout) this.findViewById(R.id.frameLayout);
        listView = (ListView) findViewById(R.id.listview);

        // The progress view stays up until the first successful load; a failure leaves it visible
        // and the content hidden.
        loadProgressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        // Inflated without a parent and filled from item before being attached as the list header.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_aixinfastcar_detail_head,
                null);
        initHeadView(headView);
        listView.addHeaderView(headView);

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh only stops the spinner; reloading happens only through
                // pull-up loading.
                refreshLayout.setRefreshing(false);
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                pageNum++;
                sendEmptyWorkerMessage(MSG_LOAD_DETAIL);
            }
        });

        sendEmptyWorkerMessage(MSG_LOAD_DETAIL);
    }

    /**
     * Fills the header from item. A getIsReplay() value of 1 selects the first state label, and
     * any other value selects the second.
     */
    private void initHeadView(View headView) {
        TextView contentV = (TextView) headView.findViewById(R.id.mine_aixin_content);
        TextView stateV = (TextView) headView.findViewById(R.id.mine_aixin_stare);
        TextView timeV = (TextView) headView.findViewById(R.id.mine_aixin_mytime);

        contentV.setText(item.getContent());
        // The entry's createtime is shown in the format produced by
        // DisPlayTimeUtil.formatChineseDate.
        timeV.setText(DisPlayTimeUtil.formatChineseDate(item.getCreatetime()));
        if (item.getIsReplay() == 1) {
            stateV.setText("【已回复】");
        } else {
            stateV.setText("【待回复】");
        }
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        // Only MSG_LOAD_DETAIL is handled; any other code is ignored.
        switch (msg.what) {
            case MSG_LOAD_DETAIL: /*加载爱心快车详情*/
                requestDetail();
                break;
        }
    }

    public void requestDetail() {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        // The entry id is the only parameter sent with the request.
        params.put("id", item.getId());
        HttpTask.post(ApiUrls.MINE_AIXINFASTCAR_DETIAL, params, new HttpHandler<String>("", String.class) {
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

    @Override
    protected void onUiMessage(Message msg) {
        // Both indicators are cleared for every result, so a pull-up that fails does not leave the
        // spinner running.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        switch (msg.what) {
            case MSG_LOAD_FAIL:
                // A failure only shows a toast; the reply list already on screen stays as it was.
                showToastResource(R.string.load_fail_pl);
                break;
            case MSG_LOAD_SUCCESS:
                loadProgressBar.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                // msg.obj is the raw response string from requestDetail's callback.
                showReplies(msg.obj.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Each successful load replaces the contents of replies with the returned list and installs
     * a new adapter over it.
     */
    private void showReplies(String info) {

        // Created once and then reused; clear followed by addAll keeps the same list instance
        // across loads.
        if (replies == null) {
            replies = new ArrayList<AixinDetailBean>();
        }
        List<AixinDetailBean> list = ResponseParser.getInstance().parseAixinReplies(info);
        replies.clear();
        replies.addAll(list);
        adapter = new AixinReplyAdapter(this);
        listView.setAdapter(adapter);
        // The freshly created adapter receives the same replies instance on every load.
        adapter.setReplies(replies);
        adapter.notifyDataSetChanged();
    }

}
