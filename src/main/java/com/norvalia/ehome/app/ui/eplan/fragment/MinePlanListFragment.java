/*
 * Shows the current user's own plans as a paged list with pull-to-refresh and load-more. Each load
 * path sets page and posts MSG_RELOAD to the worker handler, where loadPlans sends the user id,
 * page and page size. The HTTP callback forwards the raw response to the UI handler as
 * MSG_LOAD_SUCCESS or MSG_LOAD_FAILED. onUiMessage parses the response, replaces or extends plans,
 * and updates the adapter and the load-more switch. The page field is shared by the listeners, the
 * request and the result handling, so it must be set before MSG_RELOAD is posted.
 */
package com.norvalia.ehome.app.ui.eplan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.EplanBean;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;
import com.norvalia.ehome.app.ui.eplan.activity.EplanDetailActivity;
import com.norvalia.ehome.app.ui.eplan.activity.EplanSureActivity;
import com.norvalia.ehome.app.ui.eplan.adapter.MineItemAdapter;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MinePlanListFragment extends BaseWorkerFragment {
    /**
     * MSG_RELOAD goes to the worker handler. The two load codes come back to the UI handler.
     */
    private static final int MSG_LOAD_SUCCESS = 3;
    private static final int MSG_LOAD_FAILED = 4;
    private static final int MSG_RELOAD = 5;

    private MineItemAdapter adapter;

    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.swipe_container)
    RefreshLayout mSwipeContainer;
    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;

    private View rootView;
    /**
     * One-based page number. It is reset to 1 to reload, raised by load-more, and lowered again
     * when a later page fails.
     */
    private int page = 1;
    /**
     * Sent as "rows" in the request, and compared with the returned row count to decide whether
     * more pages exist.
     */
    private int pageSize = 10;
    private boolean hasMore;
    /**
     * Rows of every page loaded so far, in list order. The click listener indexes this list by
     * list position.
     */
    private ArrayList<EplanBean> plans = new ArrayList<>();
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, so the layout is inflated only once.
        // Binding and setup still run every time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_eplan_minelist, container, false);
        }
        ButterKnife.bind(this, rootView);
        setupViews();
        return rootView;
    }

    private static final int REQUEST_CODE_PLAN = 5;

    private void setupViews() {
        mSwipeContainer.setColorSchemeResources(R.color.colorAccent);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The status string decides the screen: "0" opens the confirm screen for a result,
                // "5" only shows a toast, and any other value opens the detail screen.
                if ("0".equals(plans.get(position).getStatus())) {
                    Intent intent = new Intent(getContext(), EplanSureActivity.class);
                    intent.putExtra("eplan", (Serializable) plans.get(position));
                    intent.putExtra("isMine", "1");
                    // A RESULT_OK from this screen reaches onActivityResult, which reloads from
                    // page 1.
                    startActivityForResult(intent, REQUEST_CODE_PLAN);
                } else if ("5".equals(plans.get(position).getStatus())) {
                    showToast("该计划已违规");
                } else {
                    Intent intent = new Intent(getContext(), EplanDetailActivity.class);
                    intent.putExtra("eplan", (Serializable) plans.get(position));
                    startActivity(intent);
                }
            }
        });

        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int viewId) {
                switch (viewId) {
                    // A retry from the failure tip always restarts at page 1 and switches the tip
                    // to state 1 while the request runs.
                    case R.id.layout_load_faile:
                        page = 1;
                        sendEmptyWorkerMessage(MSG_RELOAD);
                        mTlLoading.setTipsState(1);
                        break;
                    // If the user is still logged out, this opens login. Otherwise it hides the
                    // tip and reloads, keeping the current page value.
                    case R.id.layout_load_nologin:
                        if (!AppDataCache.getInstance().isLoggedIn()) {
                            LoginHelper.navigateToLogin(getActivity());
                        } else {
                            mTlLoading.hideTips();
                            sendEmptyWorkerMessage(MSG_RELOAD);
                        }
                        break;
                }
            }
        });

        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                sendEmptyWorkerMessageDelayed(MSG_RELOAD, 100);
                // The refresh spinner is stopped at once. The reload itself is posted 100 ms
                // later.
                mSwipeContainer.setRefreshing(false);
            }
        });
        mSwipeContainer.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The page is raised before the request. If that request fails, onUiMessage lowers
                // it back.
                page++;
                sendEmptyWorkerMessageDelayed(MSG_RELOAD, 100);
            }
        });

        // Created here but never shown in this class.
        loadingDialog = new LoadingDialog(getContext());

        adapter = new MineItemAdapter(getContext());
        mListView.setAdapter(adapter);
        mListView.setDividerHeight(20);
        adapter.setItemClickListener(new RecyclerCallback() {
            @Override
            public void onItemViewClick(int type, View v, int flag, int position, int newPosition) {

            }

            @Override
            public void onItemChildClick(int positionStart, int itemCount) {
                if (loadingDialog.isShowing()) {

                } else {

                }
            }

            @Override
            public void onItemExtraClick(int positionStart, int toPosition, int itemCount) {

            }
        });

        // Every view creation starts a fresh first-page load.
        page = 1;
        sendEmptyWorkerMessage(MSG_RELOAD);
    }

    @Override
    protected void onWorkerMessage(Message msg) {

        switch (msg.what) {
            case MSG_RELOAD:
                loadPlans();
                break;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        // Every UI message first clears the tip and both the load-more and refresh indicators.
        mTlLoading.hideTips();
        mSwipeContainer.setLoading(false);
        mSwipeContainer.setRefreshing(false);

        switch (msg.what) {
            case MSG_LOAD_SUCCESS:
                mTlLoading.hideTips();
                List<EplanBean> be = ResponseParser.getInstance().parseEplans(msg.obj.toString());

                // A first-page result replaces the list instead of appending to it.
                if (page == 1) {
                    plans.clear();
                }
                if (be != null && be.size() > 0) {
                    // With pageSize 10, a page of 10 rows keeps load-more on. A page of 7 rows
                    // means the end was reached, so load-more is switched off.
                    hasMore = be.size() < pageSize ? false : true;
                    mSwipeContainer.setCanLoad(hasMore);
                    plans.addAll(be);
                    adapter.setItems(plans);
                    adapter.notifyDataSetChanged();

                } else {
                    // A null or empty page turns load-more off. On page 1 the list was already
                    // cleared above, so it shows empty.
                    mSwipeContainer.setCanLoad(false);
                    adapter.notifyDataSetChanged();
                }
                break;
            case MSG_LOAD_FAILED:
                // A failed first page shows tip state 2. A failed later page lowers page, so the
                // next load-more asks for the same page again: page 3 fails, page becomes 2, and
                // onLoad raises it back to 3.
                if (page == 1) {
                    mTlLoading.setTipsState(2);
                } else {
                    page--;
                }
                break;
        }
    }

    private void loadPlans() {
        // Hashtable accepts no null values, so a null user id makes put throw.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        params.put("page", page);
        params.put("rows", pageSize);

        HttpTask.post(ApiUrls.EPLAN_MINE_PLAN, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                // The strict check decides failure. On success the raw string is passed on and
                // only parsed in onUiMessage.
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
    }

    /**
     * Lets outside callers force a reload from page 1.
     */
    public void refresh() {
        page = 1;
        sendEmptyWorkerMessage(MSG_RELOAD);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK from a screen opened with REQUEST_CODE_PLAN triggers a reload. Every result is
        // still passed on to super.
        if (requestCode == REQUEST_CODE_PLAN && resultCode == Activity.RESULT_OK) {

            page = 1;
            sendEmptyWorkerMessage(MSG_RELOAD);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
