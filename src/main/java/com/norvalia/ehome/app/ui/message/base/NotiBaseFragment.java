/*
 * Provides a paged message list whose subclasses supply the adapter, the message type sent to the
 * server and the handling of each response body. Retry taps, pulls and scroll-to-end loads set
 * page and post a MSG_REQUEST worker message. onWorkerMessage runs requestList, whose HTTP
 * callback reports MSG_SUCCESS with the raw body or MSG_EMPTY, and onUiMessage applies that result
 * to the views. The first request is sent either when the fragment first becomes visible to the
 * user or, for one fixed type string, right after the views are set up; isFirst keeps it from
 * being sent twice.
 */
package com.norvalia.ehome.app.ui.message.base;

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
import de.greenrobot.event.EventBus;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.Hashtable;

public abstract class NotiBaseFragment extends BaseWorkerFragment {
    private static final int MSG_REQUEST = 5;
    private static final int MSG_SUCCESS = 3;
    private static final int MSG_EMPTY = 4;

    @BindView(R.id.list_view)
    protected ListView mListView;
    @BindView(R.id.swipe_container)
    protected RefreshLayout mSwipeContainer;
    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;

    private String type;
    private View rootView;
    /**
     * page is 1-based and grows by one per load-more; pageSize is sent as the rows parameter.
     */
    protected int page = 1;
    protected int pageSize = 10;
    public boolean isFirst = true;
    protected boolean loaded;

    public NotiBaseFragment() {
    }

    public NotiBaseFragment(String type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is recreated, but binding and
        // setUpViews still run on every call, so every listener is set again each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_like_minelike, container, false);
        }
        ButterKnife.bind(this, rootView);
        setUpViews();
        return rootView;
    }

    private void setUpViews() {
        mSwipeContainer.setColorSchemeResources(R.color.colorAccent);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int actionId) {
                switch (actionId) {
                    // A tap on the failure area restarts from page 1 and puts the tips back into
                    // state 1, the same state set before the first load.
                    case R.id.layout_load_faile:
                        page = 1;
                        sendEmptyWorkerMessage(MSG_REQUEST);
                        mTlLoading.setTipsState(1);
                        break;
                }
            }
        });
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                sendEmptyWorkerMessage(MSG_REQUEST);
                // The pull spinner is hidden at once, before the request has answered.
                mSwipeContainer.setRefreshing(false);
            }
        });
        mSwipeContainer.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // page is raised before the request; if that page comes back empty, onUiMessage
                // steps it back.
                page++;
                sendEmptyWorkerMessage(MSG_REQUEST);
            }
        });
        setUpAdapter();
        mTlLoading.setTipsState(1);
        // For this one type the list loads at once instead of waiting for setUserVisibleHint;
        // clearing isFirst stops that hint from requesting again.
        if ("赞过我".equals(type)) {
            isFirst = false;
            sendEmptyWorkerMessage(MSG_REQUEST);
        }
    }

    protected abstract void setUpAdapter();

    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST:
                requestList();
                break;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        // Both spinners are stopped for either outcome before the result is handled.
        mSwipeContainer.setLoading(false);
        mSwipeContainer.setRefreshing(false);
        switch (msg.what) {
            case MSG_SUCCESS:
                mTlLoading.hideTips();
                onResponse(msg.obj.toString());
                break;
            case MSG_EMPTY:
                // An empty first page shows tips state 2; an empty later page undoes the
                // increment, e.g. an empty page 3 sets page back to 2, so the next load asks for 3
                // again.
                if (page == 1) mTlLoading.setTipsState(2);
                else page--;
                break;
        }
    }

    protected abstract void onResponse(String string);

    private void requestList() {
        // Without a user id nothing is posted, so no UI message follows and the spinners are left
        // as they are.
        if (StringUtils.isEmpty(AppDataCache.getInstance().getUserId())) return;
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        params.put("type", getMessageType());
        params.put("rows", pageSize);
        params.put("page", page);
        HttpTask.post(ApiUrls.GET_MESSAGE_PARISE_LIST, params, new HttpHandler<String>("",
                String.class) {
            @Override
            public void onResult(String rlt, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(rlt, error)) {
                    sendEmptyUiMessage(MSG_EMPTY);
                } else {
                    Message message = new Message();
                    message.obj = rlt;
                    message.what = MSG_SUCCESS;
                    sendUiMessage(message);
                }
            }
        }, false, false, true);
    }

    //获取消息类型
    protected abstract String getMessageType();

    public void refresh() {
        page = 1;
        sendEmptyWorkerMessage(MSG_REQUEST);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first time the fragment becomes visible triggers a request; later visibility
        // changes don't reload.
        if (isVisibleToUser && isFirst) {
            sendEmptyWorkerMessage(MSG_REQUEST);
            isFirst = false;
        }
    }
}
