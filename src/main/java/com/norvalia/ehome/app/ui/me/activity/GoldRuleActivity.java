/*
 * Shows the gold-coin rules in a list that is fetched from the server when the screen opens.
 * initViews configures the toolbar, pull-to-refresh and tips layout, creates an empty list and
 * adapter, then posts MSG_LOAD_RULES to the worker handler. onWorkerMessage sends an HTTP request
 * and reports back either MSG_LOAD_FAILED or MSG_LOAD_SUCCESS, which carries the raw response.
 * onUiMessage parses that response and appends the rules to the shared rules list that the adapter
 * shows. Tapping the load-failed tip repeats the same request.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.GoldChangeItem;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.me.adapter.GoldChangeAdapter;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 描述：金币规则界面
 */

public class GoldRuleActivity extends BaseWorkerActivity {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_right)
    TextView mToolbarRight;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.list_view)
    ListView mListview;
    @BindView(R.id.swipe_container)
    RefreshLayout mSwipeContainer;
    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;
    /**
     * The adapter is given the rules list in initRulesList, and onUiMessage fills that same list
     * in place.
     */
    private GoldChangeAdapter adapter;
    private ArrayList<GoldChangeItem> rules;

    //分页
    public int mCurPageIndex;
    //金币规则获取成功
    private final static int MSG_LOAD_SUCCESS = 2;
    //金币规则获取失败
    private final static int MSG_LOAD_FAILED = 3;
    //加载金币规则
    private final static int MSG_LOAD_RULES = 1;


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
        mToolbarRight.setVisibility(View.GONE);
        mSwipeContainer.setColorSchemeResources(R.color.colorAccent);
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh only hides the spinner; it sends no new load request.
                mSwipeContainer.setRefreshing(false);
            }
        });
        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int viewId) {
                switch (viewId) {
                    case R.id.layout_load_faile:
                        // 重新加载
                        mCurPageIndex = 1;
                        mTlLoading.setTipsState(1);
                        sendEmptyWorkerMessage(MSG_LOAD_RULES);
                        break;
                }
            }
        });
        Toolbar.LayoutParams  layoutParams = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        mToolbarTitle.setLayoutParams(layoutParams);
        mToolbarTitle.setText("金币规则");
        mTlLoading.setTipsState(1);
        initRulesList();
        sendEmptyWorkerMessage(MSG_LOAD_RULES);

    }

    /**
     * Creates an empty rules list and binds it to a new adapter so the list view has data before
     * any response arrives; it also hides the tips layout.
     */
    private void initRulesList() {
        mTlLoading.hideTips();
        rules=new ArrayList<GoldChangeItem>();
        adapter = new GoldChangeAdapter(this);
        mListview.setAdapter(adapter);
        adapter.setItems(rules);
        adapter.notifyDataSetChanged();
    }
    @Override
    protected void onWorkerMessage(Message msg) {
        // 处理线上请求
        switch (msg.what) {
            //从服务器获取金币规则
            case MSG_LOAD_RULES:{
                // The request sends no parameters; the endpoint alone selects the rules.
                Hashtable<String, Object> params = new Hashtable<>();
                HttpTask.post(ApiUrls.GET_GOLDCOIN_RULES, params, new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError error) {
                        // A failure sends only the message code, while a success wraps the raw
                        // response string in msg.obj so the UI side can parse it.
                        if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            sendEmptyUiMessage(MSG_LOAD_FAILED);
                        } else {
                            Message msg = new Message();
                            msg.obj = result;
                            msg.what = MSG_LOAD_SUCCESS;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
                break;
            }


        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        // Both indicators are stopped for every UI message, whether it reports success or failure.
        mSwipeContainer.setLoading(false);
        mSwipeContainer.setRefreshing(false);

        switch (msg.what) {
            case MSG_LOAD_FAILED:
                showToast("网络出错");
                break;
            //规则获取成功
            case MSG_LOAD_SUCCESS:
                // msg.obj is the response string placed there by onWorkerMessage.
                List<GoldChangeItem> ruleList= ResponseParser.getInstance().parseGoldRules(msg.obj.toString());
                if(rules==null){
                       rules=new ArrayList<>();
                }
                // Parsed rules are appended rather than replacing earlier ones, so each successful
                // load adds to what the list already holds.
                rules.addAll(ruleList);
                adapter.setItems(rules);
                adapter.notifyDataSetChanged();
                break;


        }
    }


}
