/*
 * Shows one plan feed, picked by the type string, as a paged list with pull-to-refresh, load-more,
 * liking and commenting. onWorkerMessage maps type to an endpoint and loadList posts the page
 * request. The HTTP callback sends the raw result to onUiMessage, which replaces or extends plans
 * and sets the load-more switch. For type "3", every load path first checks login and shows tip
 * state 6 instead of loading when the user is logged out. A like stores the row index in
 * clickedPosition, shows the loading dialog and calls likePlan. The UI success message then raises
 * that row's like count and marks it liked.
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
import com.norvalia.ehome.app.ui.eplan.activity.EplanCommentActivity;
import com.norvalia.ehome.app.ui.eplan.activity.EplanDetailActivity;
import com.norvalia.ehome.app.ui.eplan.adapter.EplanItemAdapter;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class PlanListFragment extends BaseWorkerFragment {
    private static final int MSG_LOAD_SUCCESS = 3;
    private static final int MSG_LOAD_FAILED = 4;
    private static final int MSG_RELOAD = 5;
    /**
     * Results of the like request, handled on the UI side.
     */
    private static final int MSG_LIKE_FAILED = 6;
    private static final int MSG_LIKE_SUCCESS = 7;

    private EplanItemAdapter adapter;

    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.swipe_container)
    RefreshLayout mSwipeContainer;
    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;

    private View rootView;
    /**
     * An empty type matches no endpoint in onWorkerMessage, so nothing is loaded.
     */
    private String type = "";
    private int page = 1;
    private int pageSize = 10;
    private boolean hasMore;
    /**
     * Row index of the last like click. MSG_LIKE_SUCCESS uses it to find the row to update.
     */
    private int clickedPosition;
    /**
     * Rows from all pages loaded so far. Clicks and like results index it by position.
     */
    private ArrayList<EplanBean> plans = new ArrayList<>();
    private LoadingDialog loadingDialog;

    /**
     * A public no-argument constructor is required for the system to re-create a fragment. type
     * then comes from the arguments in onCreateView.
     */
    public PlanListFragment() {
    }

    /**
     * type selects the endpoint and is also set on the adapter. It is kept in the arguments too, so
     * a fragment that the system restores through the no-argument constructor gets it back.
     */
    public PlanListFragment(String type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores type from the arguments, which covers a fragment re-created without the
        // one-argument constructor.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        // Inflates only once and reuses the same root when the view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_eplan_list, container, false);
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

                // A click on an empty list does nothing.
                if (plans != null && plans.size() == 0)
                    return;

                // A position one past the last plan has no row in plans, so it is ignored.
                if (position == plans.size()) {
                    return;
                }
                Intent intent = new Intent(getContext(), EplanDetailActivity.class);
                intent.putExtra("eplan", (Serializable) plans.get(position));
                // Opened for a result, so a RESULT_OK return reloads the list in onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_PLAN);
            }
        });

        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int viewId) {
                switch (viewId) {
                    case R.id.layout_load_faile:
                        // For the follow list while logged out, retry only shows tip state 6
                        // again, without a request.
                        if (type.equals("3") && !AppDataCache.getInstance().isLoggedIn()) {
                            mTlLoading.setTipsState(6);
                        } else {
                            page = 1;
                            sendEmptyWorkerMessage(MSG_RELOAD);
                            mTlLoading.setTipsState(1);
                        }
                        break;
                    case R.id.layout_load_nologin:
                        if (!AppDataCache.getInstance().isLoggedIn()) {
                            LoginHelper.navigateToLogin(getActivity());
                        } else {
                            mTlLoading.hideTips();
                            if (type.equals("3") && !AppDataCache.getInstance().isLoggedIn()) {
                                mTlLoading.setTipsState(6);
                            } else
                                sendEmptyWorkerMessage(MSG_RELOAD);
                        }
                        break;
                }
            }
        });

        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh on the logged-out follow list shows tip 6 and does not clear the
                // spinner here. onUiMessage, which clears it, is not reached because no request is
                // made.
                if (type.equals("3") && !AppDataCache.getInstance().isLoggedIn()) {
                    mTlLoading.setTipsState(6);
                } else {
                    page = 1;
                    sendEmptyWorkerMessageDelayed(MSG_RELOAD, 100);
                    mSwipeContainer.setRefreshing(false);
                }
            }
        });
        mSwipeContainer.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The same login gate applies to load-more. page is raised only when a request is
                // actually sent.
                if (type.equals("3") && !AppDataCache.getInstance().isLoggedIn()) {
                    mTlLoading.setTipsState(6);
                } else {
                    page++;
                    sendEmptyWorkerMessageDelayed(MSG_RELOAD, 100);
                }
            }
        });

        loadingDialog = new LoadingDialog(getContext());

        adapter = new EplanItemAdapter(getContext());
        // The adapter gets the same type as the fragment before any rows are set.
        adapter.type = type;
        mListView.setDividerHeight(20);
        mListView.setAdapter(adapter);
        adapter.setItemClickListener(new RecyclerCallback() {
            @Override
            public void onItemViewClick(int type, View v, int flag, int position, int newPosition) {

            }

            @Override
            public void onItemChildClick(int viewId, int position) {

                // Stored before the checks, so it always names the row last clicked.
                clickedPosition = position;
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(getContext());
                    return;
                }

                // A user's own plan cannot be liked
                if (plans.get(position).getAppUserId().equals(AppDataCache.getInstance().getUserId()))
                    return;

                // An isLike of "1" only shows a toast and sends no request.
                if ("1".equals(plans.get(position).getIsLike())) {
                    showToast("已点赞");
                    return;
                }

                // While the dialog is showing, a further click sends nothing, so only one like
                // request runs at a time.
                if (loadingDialog.isShowing()) {

                } else {
                    loadingDialog.setMessage("点赞中...");
                    loadingDialog.show();
                    // The row is passed as an object, and its id becomes planId in likePlan.
                    likePlan(plans.get(position));
                }
            }

            @Override
            public void onItemExtraClick(int viewId, int position, int count) {
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(getContext());
                    return;
                }

                // Logged-in users open the comment screen for a result. A RESULT_OK return reloads
                // the list.
                Intent intent = new Intent(getContext(), EplanCommentActivity.class);
                intent.putExtra("eplan", (Serializable) plans.get(position));
                startActivityForResult(intent, REQUEST_CODE_PLAN);
            }
        });

        // The follow list ("3") needs a logged-in user
        if (type.equals("3") && !AppDataCache.getInstance().isLoggedIn()) {
            mTlLoading.setTipsState(6);
        } else {
            page = 1;
            sendEmptyWorkerMessage(MSG_RELOAD);
        }
    }

    @Override
    protected void onWorkerMessage(Message msg) {

        switch (msg.what) {
            case MSG_RELOAD:
                // Maps type to its endpoint: "1", "2", "3" and "look". Any other value sends no
                // request.
                if ("1".equals(type)) {
                    loadList(ApiUrls.GET_EPLAN_HOT_LIST);
                } else if ("2".equals(type)) {
                    loadList(ApiUrls.GET_EPLAN_NEW_LIST);
                } else if ("3".equals(type)) {
                    loadList(ApiUrls.GET_EPLAN_FOLLOW_LIST);
                } else if ("look".equals(type)) {
                    loadList(ApiUrls.EPLAN_MINE_JOIN);
                }
                break;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        // Every UI message first clears the tip and both spinners, including the like results.
        mTlLoading.hideTips();
        mSwipeContainer.setLoading(false);
        mSwipeContainer.setRefreshing(false);

        switch (msg.what) {
            case MSG_LOAD_SUCCESS:
                mTlLoading.hideTips();
                List<EplanBean> be = ResponseParser.getInstance().parseEplans(msg.obj.toString());

                if (page == 1) {
                    plans.clear();
                }
                if (be != null && be.size() > 0) {
                    // With pageSize 10, 10 rows leave load-more on, while fewer rows, for example
                    // 4, turn it off.
                    hasMore = be.size() < pageSize ? false : true;
                    mSwipeContainer.setCanLoad(hasMore);
                    plans.addAll(be);
                    adapter.setItems(plans);
                    adapter.notifyDataSetChanged();

                } else {
                    // A null or empty page turns load-more off. On page 1 the list is already
                    // cleared, so it shows empty.
                    mSwipeContainer.setCanLoad(false);
                    adapter.notifyDataSetChanged();
                }
                break;
            case MSG_LOAD_FAILED:
                // Only a failed first page shows the tip; rows from earlier pages stay, and a
                // later load-more asks for the failed page again.
                if (page == 1) {
                    mTlLoading.setTipsState(2);
                } else {
                    page--;
                }
                break;
            case MSG_LIKE_FAILED:
                // Dismisses the dialog shown in onItemChildClick, whatever the outcome.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast("点赞失败");
                break;
            case MSG_LIKE_SUCCESS:
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                EplanBean plan = plans.get(clickedPosition);
                // An empty like count counts as "0". "" becomes 0 + 1 = "1", and "12" becomes
                // "13", because the int sum is built before the string is appended.
                plan.setLikes(Integer.parseInt(StringUtils.isEmpty(plan.getLikes()) ? "0" : plan.getLikes()) + 1 + "");
                // Marking the row liked makes later clicks on it stop at the "1" check in
                // onItemChildClick.
                plan.setIsLike("1");
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void loadList(String url) {
        Hashtable<String, Object> params = new Hashtable<>();
        // Hashtable rejects null values, so put throws if the user id is null.
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        params.put("page", page);
        params.put("rows", pageSize);

        HttpTask.post(url, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                // Uses the strict failure check. The like request below uses isFailedResponse
                // instead.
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

    private void likePlan(EplanBean bean) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        // Only the user id and the plan id are sent. The UI update depends on clickedPosition, not
        // on this bean.
        params.put("planId", bean.getId());

        HttpTask.post(ApiUrls.EPLAN_LIKE, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(result, error)) {
                    sendEmptyUiMessage(MSG_LIKE_FAILED);
                } else {
                    sendEmptyUiMessage(MSG_LIKE_SUCCESS);
                }
            }
        }, false, false, true);

    }

    /**
     * mTlLoading is null until views are bound, so it is checked here. The else branch only posts
     * a worker message.
     */
    public void refresh() {
        if (type.equals("3") && !AppDataCache.getInstance().isLoggedIn()) {
            if (mTlLoading != null)
                mTlLoading.setTipsState(6);
        } else {
            page = 1;
            sendEmptyWorkerMessage(MSG_RELOAD);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK for REQUEST_CODE_PLAN reloads. The reload is posted 100 ms later and
        // keeps the follow-list login gate.
        if (requestCode == REQUEST_CODE_PLAN && resultCode == Activity.RESULT_OK) {
            if (type.equals("3") && !AppDataCache.getInstance().isLoggedIn()) {
                mTlLoading.setTipsState(6);
            } else {
                page = 1;
                sendEmptyWorkerMessageDelayed(MSG_RELOAD, 100);
            }
        }
    }
}
