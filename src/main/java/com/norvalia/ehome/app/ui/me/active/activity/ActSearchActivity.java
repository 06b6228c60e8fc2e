/*
 * Searches the applicants of one activity by keyword, shows the results as a paged list, and lets
 * a manager audit or sign in an applicant from a row. Refresh, load-more, retry and the search
 * button set pageIndex and post MSG_REFRESH to the worker handler, which calls search. HTTP
 * callbacks post their results back as UI messages, and onUiMessage updates records, the adapter
 * and the loading indicators. A row action stores its index in clickedPosition before sending its
 * request, so the later success message updates that same row.
 */
package com.norvalia.ehome.app.ui.me.active.activity;

import android.app.Activity;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.weibo.sdk.utils.LogUtil;
import com.norvalia.ehome.app.ActivityApplyRecord;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ActManageAdapter;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.google.gson.Gson;
import com.norvalia.ehome.app.KeyValuePair;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.CodecUtils;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ActSearchActivity extends BaseWorkerActivity {

    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.sao_tv)
    TextView mSaoTv;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.swipe_container)
    RefreshLayout mSwipeContainer;
    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;
    @BindView(R.id.key_et)
    EditText mKeyEt;
    /**
     * True when the last page came back full; it decides whether the list offers load-more.
     */
    private boolean canLoadMore;
    /**
     * One-based page number sent as "start". Refresh and search reset it to 1, load-more
     * increments it, and a failed later page decrements it again.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * All loaded pages in order. It is cleared only when page 1 arrives, so its indexes match the
     * adapter rows that the row callbacks report.
     */
    private ArrayList<ActivityApplyRecord> records = new ArrayList<>();
    private ActManageAdapter adapter;
    /**
     * MSG_REFRESH is handled by the worker handler; the other ids are posted back to the UI
     * handler by the HTTP callbacks.
     */
    private static final int MSG_REFRESH = 1;
    private static final int MSG_LOAD_ERROR = 2;
    private static final int MSG_LIST_LOADED = 3;
    private static final int MSG_SIGN_FAILED = 6;
    private static final int MSG_SIGN_SUCCESS = 7;
    private static final int MSG_AUDIT_FAILED = 8;
    private static final int MSG_AUDIT_SUCCESS = 9;
    private String activeId;
    /**
     * Index into records of the row whose audit or sign request is in flight. The success branch
     * in onUiMessage reads it.
     */
    private int clickedPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.act_manage_search;
    }

    @Override
    protected void initViews() {
        // The activity id comes from the "id" extra and is sent with every search; it is null when
        // the extra is absent.
        activeId = getIntent().getStringExtra("id");
        mSwipeContainer.setColorSchemeResources(R.color.colorAccent);
        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int id) {
                // A failed first load retries from page 1. The no-login tips open login when no
                // user is logged in, and otherwise reload.
                switch (id) {
                    case R.id.layout_load_faile:
                        pageIndex = 1;
                        sendEmptyWorkerMessage(MSG_REFRESH);
                        mTlLoading.setTipsState(1);
                        break;
                    case R.id.layout_load_nologin:
                        // Start login activity
                        if (!AppDataCache.getInstance().isLoggedIn()) {
                            LoginHelper.navigateToLogin(ActSearchActivity.this);
                        } else {
                            mTlLoading.setTipsState(1);
                            sendEmptyWorkerMessage(MSG_REFRESH);
                        }
                        break;
                }
            }
        });
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 and hides its spinner at once; onUiMessage
                // clears the indicators again when the reply arrives.
                pageIndex = 1;
                sendEmptyWorkerMessageDelayed(MSG_REFRESH, 100);
                mSwipeContainer.setRefreshing(false);
            }
        });
        mSwipeContainer.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Asks for the next page. If that request fails, MSG_LOAD_ERROR rolls pageIndex
                // back so the next load asks for the same page again.
                ActSearchActivity.this.pageIndex++;
                sendEmptyWorkerMessageDelayed(MSG_REFRESH, 100);
            }
        });

        mLoadingDialog = new LoadingDialog(this);
        adapter = new ActManageAdapter(this);

        mListView.setDividerHeight(20);
        mListView.setAdapter(adapter);
        // The adapter callbacks are reused as row actions. onItemChildClick audits the row at
        // childPosition, and onItemExtraClick signs in the row at fromPosition.
        adapter.setListener(new RecyclerCallback() {
            @Override
            public void onItemChildClick(int group, int childPosition) {
                clickedPosition = childPosition;
                mLoadingDialog.setMessage("审核中..");
                mLoadingDialog.show();
                // records is the list given to the adapter, so the reported row index selects the
                // matching record.
                audit(records.get(childPosition));
            }

            @Override
            public void onItemViewClick(int group, View v, int value, int childPosition, int type) {

            }

            @Override
            public void onItemExtraClick(int group, int fromPosition, int toPosition) {
                // Sign-in is only allowed for audit status "1" or "4"; any other status only shows
                // a toast. A successful audit sets "1", which unlocks this path.
                if ("1".equals(records.get(fromPosition).getAuditStatus())||"4".equals(records.get(fromPosition).getAuditStatus())) {
                    clickedPosition = fromPosition;
                    mLoadingDialog.setMessage("签到中..");
                    mLoadingDialog.show();
                    sign(records.get(fromPosition));
                } else {
                    showToast("未审核通过");
                }
            }
        });
        mTlLoading.setTipsState(1);
        // The first load requests page 1 while the loading tips are shown.
        sendEmptyWorkerMessage(MSG_REFRESH);
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        // Only the search request runs on the worker; every reply comes back through onUiMessage.
        switch (msg.what) {
            case MSG_REFRESH:
                search();
                break;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        // Every reply first clears the refresh and load indicators, hides the loading tips and
        // dismisses the dialog, so no in-flight state outlives a response.
        mSwipeContainer.setLoading(false);
        mSwipeContainer.setRefreshing(false);
        mTlLoading.hideTips();
        // The dialog is only shown for audit and sign, so it is dismissed only when it is visible.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        switch (msg.what) {
            case MSG_LOAD_ERROR:
                // Only a first-page failure shows the failure tips, whose tap retries. A later
                // failure keeps the list; for example, page 3 failing sets pageIndex to 2, so the
                // next load-more asks for page 3 again.
                if (pageIndex == 1) {
                    // The first page request failed
                    mTlLoading.setTipsState(2);
                } else {
                    pageIndex--;
                }
                break;
            case MSG_LIST_LOADED:
                // Page 1 replaces the list, and later pages append to it.
                if (pageIndex == 1) {
                    records.clear();
                }
                List<ActivityApplyRecord> applyList = ResponseParser.getInstance().parseApplyList(msg.obj.toString());
                if (applyList != null && applyList.size() > 0) {
                    // A full page allows another load; for example, 20 of 20 keeps load-more on,
                    // while 7 turns it off.
                    canLoadMore = applyList.size() >= pageSize;
                    mSwipeContainer.setCanLoad(canLoadMore);
                    canLoadMore = !(applyList.size() < pageSize);
                    mSwipeContainer.setCanLoad(canLoadMore);
                    // Each record gets nickname and sign-code rows appended to its info list, only
                    // when those values are non-empty, before it joins records.
                    for (int i = 0; i < applyList.size(); i++) {
                        ActivityApplyRecord record = applyList.get(i);
                        List<KeyValuePair> pairs = record.getApplyInfoListView();
                        if (!StringUtils.isEmpty(record.getUserName())) {
                            KeyValuePair pair = new KeyValuePair();
                            pair.setKey("昵称");
                            pair.setValue(record.getUserName());
                            pairs.add(pair);
                        }
                        if (!StringUtils.isEmpty(record.getSignCode())) {
                            KeyValuePair pair = new KeyValuePair();
                            pair.setKey("签到号");
                            pair.setValue(record.getSignCode());
                            pairs.add(pair);
                        }
                    }
                    records.addAll(applyList);
                    adapter.setItems(records);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty or unparsable page turns load-more off. On page 1, records was
                    // already cleared, so the list shows empty.
                    mSwipeContainer.setCanLoad(false);
                    adapter.notifyDataSetChanged();
                }
                break;
            case MSG_SIGN_FAILED:
                showToast(msg.obj.toString());
                break;
            case MSG_SIGN_SUCCESS:
                // The row is marked signed locally instead of reloading the list.
                records.get(clickedPosition).setSignStatus("1");
                adapter.notifyDataSetChanged();
                break;
            case MSG_AUDIT_FAILED:
                showToast(msg.obj.toString());
                break;
            case MSG_AUDIT_SUCCESS:
                // Marks the row approved locally, which also lets onItemExtraClick accept a
                // sign-in for it.
                records.get(clickedPosition).setAuditStatus("1");
                adapter.notifyDataSetChanged();
                break;
        }
    }

    //搜索
    private void search() {
        // Without a cached user id no request is sent and no UI message follows, so the indicators
        // stay as they were.
        if (!StringUtils.isEmpty(AppDataCache.getInstance().getUserId())) {
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("activeId", activeId);
            params.put("type", 0);
            // The keyword is trimmed, and an empty keyword is still sent as an empty string.
            params.put("keyword", mKeyEt.getText().toString().trim());
            params.put("limit", pageSize);
            params.put("start", pageIndex);
            params.put("start", pageIndex);
            HttpTask.post(ApiUrls.GET_MANAGE_LIST, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String obj, ResponseError error) {
                    if (ApiResponseUtils.isFailedResponseStrict(obj, error)) {
                        sendEmptyUiMessage(MSG_LOAD_ERROR);
                    } else {
                        Message msg = new Message();
                        msg.obj = obj;
                        msg.what = MSG_LIST_LOADED;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);
        }
    }

    /**
     * Bound by the view binder. The search button hides the keyboard and starts a new search from
     * page 1.
     */
    @OnClick({R.id.back_iv, R.id.sao_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.sao_tv:
                hideSoftInput(ActSearchActivity.this);
                pageIndex = 1;
                sendEmptyWorkerMessage(MSG_REFRESH);
                break;
        }
    }

    private void audit(ActivityApplyRecord item) {
        final Hashtable<String, Object> params = new Hashtable<>();
        // The audit request sends the applicant and activity ids as plain fields. Failure posts
        // the error text and success posts an empty message.
        params.put("appUserId", item.getAppUserId());
        params.put("activeId", item.getActiveId());
        HttpTask.post(ApiUrls.MSG_AUDIT_APPLY, params, new HttpHandler<String>("", String.class) {

            @Override
            public void onResult(String response, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(response, error)) {
                    Message message = Message.obtain();
                    message.what = MSG_AUDIT_FAILED;
                    message.obj = ApiResponseUtils.getErrorMessage(ActSearchActivity.this, response, error);
                    sendUiMessage(message);
                } else {
                    sendEmptyUiMessage(MSG_AUDIT_SUCCESS);
                }
            }
        }, false, false, true);
    }

    /**
     * The sign request puts activity, applicant, sign code and the current user as manager into
     * JSON with Gson. It passes that JSON through CodecUtils.encode and sends it as the single
     * "data" field.
     */
    private void sign(ActivityApplyRecord item) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("activeId", item.getActiveId());
        params.put("appUserId", item.getAppUserId());
        params.put("signCode", item.getSignCode());
        params.put("manager", AppDataCache.getInstance().getUserId());
        Gson converter = new Gson();
        final String json = converter.toJson(params);
        Hashtable<String, Object> param = new Hashtable<>();
        LogUtil.e("ActSearch", "参数" + json);
        param.put("data", CodecUtils.encode(json));
        HttpTask.post(ApiUrls.MSG_SIGN_APPLY, param, new HttpHandler<String>("", String.class) {

            @Override
            public void onResult(String response, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(response, error)) {
                    Message message = Message.obtain();
                    message.what = MSG_SIGN_FAILED;
                    message.obj = ApiResponseUtils.getErrorMessage(ActSearchActivity.this, response, error);
                    sendUiMessage(message);
                } else {
                    sendEmptyUiMessage(MSG_SIGN_SUCCESS);
                }
            }
        }, false, false, true);
    }

    @Override
    public void onBackPressed() {
        // Only the system back path sets RESULT_OK; the back_iv button calls finish without
        // setting a result.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
