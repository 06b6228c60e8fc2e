/*
 * Lists the applications to one activity, filtered by a type code, and lets a manager approve an
 * applicant, check an applicant in, or open the dialer with the applicant's number. List loads are
 * queued as MSG_REQUEST_LIST and handled by onWorkerMessage, which calls requestList. The HTTP
 * callbacks of the list, audit and sign requests report back through UI messages, which
 * onUiMessage dispatches to loadList, a toast, or a local row update. The state these paths share
 * is page and items for paging, and selectedPosition, which a tap sets before an audit or sign
 * request and which the success message reads to update that row. Audit and sign successes also
 * reload page 1 and ask the host ActManageActivity to reload its tab counts.
 */
package com.norvalia.ehome.app.ui.me.active.fragment;

import android.content.Intent;
import android.net.Uri;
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

import com.norvalia.ehome.app.ActManageAdapter;
import com.norvalia.ehome.app.ActivityApplyRecord;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import de.greenrobot.event.EventBus;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.KeyValuePair;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;
import com.norvalia.ehome.app.ui.me.active.activity.ActManageActivity;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ActManageFragment extends BaseWorkerFragment {
    /**
     * MSG_AUDIT_FAILED and MSG_SIGN_FAILED carry the error text of a failed request.
     */
    private static final int MSG_AUDIT_FAILED = 1;//审核失败提示
    /**
     * The HTTP callbacks send these codes and onUiMessage handles them. MSG_REQUEST_LIST is the
     * only code onWorkerMessage handles.
     */
    private static final int MSG_AUDIT_SUCCESS = 2;//审核成功
    private static final int MSG_LIST_DATA = 3;//列表数据
    private static final int MSG_LIST_FAILED = 4;//列表数据失败
    private static final int MSG_REQUEST_LIST = 5;//请求列表数据
    private static final int MSG_SIGN_FAILED = 6;//签到失败提示
    private static final int MSG_SIGN_SUCCESS = 7;//签到成功

    @BindView(R.id.list_view)
    protected ListView mListView;
    @BindView(R.id.swipe_container)
    protected RefreshLayout mSwipeContainer;
    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;

    private View rootView;
    private ActManageAdapter adapter;
    /**
     * Holds the row index of the last audit or sign tap. The matching success message marks items
     * at this index.
     */
    private int selectedPosition;
    private LoadingDialog loadingDialog;
    protected boolean hasMore;
    protected int page = 1;
    protected int pageSize = 10;
    /**
     * Holds the rows of every page loaded so far. loadList clears it when page is 1.
     */
    private List<ActivityApplyRecord> items = new ArrayList<>();
    private String type;
    private String activeId;

    public ActManageFragment() {
        super();
    }

    /**
     * Only this constructor sets type and activeId. It keeps them in the arguments too, so a
     * fragment that the system restores through the no-argument constructor gets them back.
     */
    public ActManageFragment(String type, String activeId) {
        this.type = type;
        this.activeId = activeId;
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("activeId", activeId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read on every view creation, so their values replace whatever type and
        // activeId held before.
        if (getArguments() != null) {
            type = getArguments().getString("type");
            activeId = getArguments().getString("activeId");
        }
        // The root view is inflated only once and then reused. Each later call rebinds it and runs
        // initView again, which registers the listeners again and queues a load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_like_minelike, container, false);
        }
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        //设置刷新颜色
        mSwipeContainer.setColorSchemeResources(R.color.colorAccent);
        //设置点击无动作
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        //设置点击重新加载
        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int type) {
                switch (type) {
                    case R.id.layout_load_faile:
                        // Retrying from the failure tip restarts at page 1 and switches the tip
                        // back to state 1 while the request runs.
                        page = 1;
                        sendEmptyWorkerMessage(MSG_REQUEST_LIST);
                        mTlLoading.setTipsState(1);
                        break;
                }
            }
        });
        // The dialog must exist before setupAdapter, because the row callbacks show it, and before
        // any UI message arrives, because onUiMessage checks and dismisses it.
        loadingDialog = new LoadingDialog(getContext());
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                sendEmptyWorkerMessage(MSG_REQUEST_LIST);
                mSwipeContainer.setRefreshing(false);
            }
        });
        mSwipeContainer.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more raises page before queuing. A failed later page does not lower it
                // again, so the next load-more asks for the page after it.
                page++;
                sendEmptyWorkerMessage(MSG_REQUEST_LIST);
            }
        });
        // A 15dp divider with header dividers enabled, after an empty header view, leaves a gap
        // above the first row.
        mListView.setDividerHeight(DisplayUtils.dpToPx(15.0F));
        mListView.setHeaderDividersEnabled(true);
        View view = new View(getContext());
        mListView.addHeaderView(view);
        //初始化适配器
        setupAdapter();
        //开始加载数据
        mTlLoading.setTipsState(1);
        sendEmptyWorkerMessage(MSG_REQUEST_LIST);
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST_LIST:
                requestList();
                break;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        // Every UI message, list or action result alike, stops both spinners, hides the tip and
        // closes the loading dialog, so any reply ends the busy state.
        mSwipeContainer.setLoading(false);
        mSwipeContainer.setRefreshing(false);
        mTlLoading.hideTips();//取消刷新
        if(loadingDialog.isShowing())
            loadingDialog.dismiss();
        switch (msg.what) {
            case MSG_AUDIT_FAILED:    //审核结果,请求失败
                showToast(msg.obj.toString());
                break;
            case MSG_AUDIT_SUCCESS:    //审核成功本地刷新
                // The row is marked as approved and redrawn at once. refresh() then reloads page 1
                // from the server. The host must be an ActManageActivity, or the cast throws
                // ClassCastException.
                items.get(selectedPosition).setAuditStatus("1");
                adapter.notifyDataSetChanged();
                refresh();
                ((ActManageActivity)getActivity()).loadTabCounts();
                break;
            case MSG_LIST_DATA: //活动列表数据
                loadList(msg.obj.toString());
                break;
            case MSG_LIST_FAILED:     //活动列表失败
                // A list failure shows the failure tip only on page 1. On later pages the rows
                // already loaded stay.
                if (page == 1)
                    mTlLoading.setTipsState(2);
                break;
            case MSG_SIGN_FAILED://签到结果
                showToast(msg.obj.toString());
                break;
            case MSG_SIGN_SUCCESS:
                // Same pattern as an approval: mark the row, redraw it, reload page 1, then
                // refresh the host's tab counts.
                items.get(selectedPosition).setSignStatus("1");
                adapter.notifyDataSetChanged();
                refresh();
                ((ActManageActivity)getActivity()).loadTabCounts();
                break;
            default:
                break;
        }
    }

    /**
     * 请求活动列表
     */
    private void requestList() {
        // No request is sent without a stored user id or without an activeId.
        if (StringUtils.isEmpty(AppDataCache.getInstance().getUserId())) {
            return;
        }
        if(activeId == null) return;
        final Hashtable<String, Object> params = new Hashtable<>();
        params.put("activeId", activeId);
        params.put("type", type);
        // limit carries pageSize, and start is given the page number itself, for example 3 for the
        // third page.
        params.put("limit", pageSize);
        params.put("start", page);
        HttpTask.post(ApiUrls.GET_MANAGE_LIST, params,
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError error) {
                        // The list uses the strict failure check. On success the raw response text
                        // travels in msg.obj to onUiMessage, which passes it to loadList.
                        if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            sendEmptyUiMessage(MSG_LIST_FAILED);
                        } else {
                            //拿到列表
                            Message msg = new Message();
                            msg.obj = result;
                            msg.what = MSG_LIST_DATA;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }

    protected void setupAdapter() {
        adapter = new ActManageAdapter(getContext());
        mListView.setAdapter(adapter);
        adapter.setListener(new RecyclerCallback() {
            @Override
            public void onItemChildClick(int count, int position) {
                // The tapped position is stored before the request so that the success message can
                // mark the right row. The dialog stays up until any UI message dismisses it.
                selectedPosition = position;
                loadingDialog.setMessage("审核中..");
                loadingDialog.show();
                auditApply(items.get(position));
            }

            @Override
            public void onItemExtraClick(int action, int position, int extra) {
                // Check-in is allowed only when the audit status is "1" or "4". Any other status
                // gets a toast and sends no request.
                if("1".equals(items.get(position).getAuditStatus()) || "4".equals(items.get(position).getAuditStatus())){
                    selectedPosition = position;
                    loadingDialog.setMessage("签到中..");
                    loadingDialog.show();
                    signApply(items.get(position));
                }else{
                    showToast("未审核通过");
                }
            }

            @Override
            public void onItemViewClick(int state, View targetView, int position, int x, int y) {
                List<KeyValuePair> kvPairs = items.get(position).getApplyInfoListView();
                // Every pair whose key is "手机" and whose value is non-empty starts ACTION_DIAL
                // with that number. ACTION_DIAL opens the dialer with the number filled in but
                // does not place the call.
                for(KeyValuePair pair : kvPairs){
                    if("手机".equals(pair.getKey()) && !StringUtils.isEmpty(pair.getValue())){
                        Intent intent =new Intent( Intent.ACTION_DIAL, Uri.parse("tel:"+pair.getValue()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 加载列表
     */
    protected void loadList(String result) {
        // Page 1 starts a new list, so rows from earlier loads are dropped before parsing.
        if (page == 1)
            items.clear();
        List<ActivityApplyRecord> list = ResponseParser.getInstance().parseApplyList(result);
        // An empty or unparsable page turns off load-more; after page 1 the cleared list is shown.
        if (list == null || list.size() <= 0) {
            mSwipeContainer.setCanLoad(false);
            adapter.notifyDataSetChanged();
            return;
        }
        // A full page means more may follow. With pageSize 10, a page of 10 rows keeps load-more
        // on, while 7 rows turns it off.
        hasMore = !(list.size() < pageSize);
        mSwipeContainer.setCanLoad(hasMore);

        // For each record, a pair for the user name and a pair for the sign code are appended
        // after the existing pairs, each only when its value is non-empty.
        for(int i=0; i<list.size(); i++) {
            ActivityApplyRecord activityApplyRecord = list.get(i);
            List<KeyValuePair> kvPairs = activityApplyRecord.getApplyInfoListView();
            if (!StringUtils.isEmpty(activityApplyRecord.getUserName())) {
                KeyValuePair kv = new KeyValuePair();
                kv.setKey("昵称");
                kv.setValue(activityApplyRecord.getUserName());
                kvPairs.add(kv);
            }
            if(!StringUtils.isEmpty(activityApplyRecord.getSignCode())) {
                KeyValuePair kv1 = new KeyValuePair();
                kv1.setKey("签到号");
                kv1.setValue(activityApplyRecord.getSignCode());
                kvPairs.add(kv1);
            }
        }
        // The new rows are appended, and the whole accumulated list is handed to the adapter
        // again.
        items.addAll(list);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**审核活动报名*/
    private void auditApply(ActivityApplyRecord applyRecord){
        // The applicant and the activity come from the record, and the current user is sent as the
        // manager.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", applyRecord.getAppUserId());// 申请人
        params.put("activeId", applyRecord.getActiveId());// 活动编号
        params.put("manager", AppDataCache.getInstance().getUserId());// 管理人

        HttpTask.post(ApiUrls.MSG_AUDIT_APPLY, params, new HttpHandler<String>("",String.class) {
            public void onResult(String result, ResponseError error) {
                // Uses isFailedResponse rather than the strict check used for the list. The text
                // from getErrorMessage goes in msg.obj and is shown as a toast.
                if(ApiResponseUtils.isFailedResponse(result, error)){
                    Message msg = Message.obtain();
                    msg.what = MSG_AUDIT_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(getActivity(), result, error);
                    sendUiMessage(msg);
                }else{
                    sendEmptyUiMessage(MSG_AUDIT_SUCCESS);
                }
            }
        }, false, false, true);
    }

    /**签到报名*/
    private void signApply(ActivityApplyRecord applyRecord){
        // Unlike auditApply, the manager comes from the record, and the activity end time and sign
        // code are sent as well.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("activeId", applyRecord.getActiveId());// 活动编号
        params.put("appUserId", applyRecord.getAppUserId());// 申请人
        params.put("manager", applyRecord.getManager());// 管理人
        params.put("activeEndTime", applyRecord.getActiveEndTime());// 活动结束时间
        params.put("sign", applyRecord.getSign());// 签到号

        HttpTask.post(ApiUrls.MSG_SIGN_APPLY, params, new HttpHandler<String>("",String.class) {
            public void onResult(String result, ResponseError error) {
                if(ApiResponseUtils.isFailedResponse(result, error)){
                    Message msg = Message.obtain();
                    msg.what = MSG_SIGN_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(getActivity(), result, error);
                    sendUiMessage(msg);
                }else{
                    sendEmptyUiMessage(MSG_SIGN_SUCCESS);
                }
            }
        }, false, false, true);
    }

    public void refresh() {
        // Resetting to page 1 makes loadList clear items before the reloaded rows arrive.
        page = 1;
        sendEmptyWorkerMessage(MSG_REQUEST_LIST);
    }

    /**
     * 销毁该页面
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This load is in addition to the one initView queues on view creation.
        if (isVisibleToUser) {
            // Each time the page becomes visible, the list is requested again from page 1.
            page = 1;
            sendEmptyWorkerMessage(MSG_REQUEST_LIST);
        }
    }
}
