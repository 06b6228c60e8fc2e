/*
 * Shows a paged list of the current user's activities for the type code that getType() returns.
 * Subclasses supply the adapter, the type code and the rendering of one page of raw response text
 * through showList. A load starts from initial setup, pull-to-refresh, load-more, a tap on the
 * failure tip, or refresh(). Each of these first resets or advances page and then queues loadMsg,
 * which onWorkerMessage turns into a POST to the URL chosen by the type code. The HTTP callback
 * posts its outcome to the UI thread itself, stopping both spinners and then either calling
 * showList or handling the failure.
 */
package com.norvalia.ehome.app.ui.me.active.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.AppDataCache;
import de.greenrobot.event.EventBus;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.Hashtable;

public abstract class MineActBaseFragment extends BaseWorkerFragment {
    /**
     * onWorkerMessage handles only loadMsg, and onUiMessage acts on loadSuccessMsg and
     * loadFailMsg. The codes must stay distinct so that each handler's switch picks the right
     * case.
     */
    protected static final int loadSuccessMsg = 85;//请求数据成功
    protected static final int loadMsg = 5;//请求数据
    protected static final int loadFailMsg = 84;//请求数据失败

    @BindView(R.id.list_view)
    protected ListView mListView;
    @BindView(R.id.swipe_container)
    protected RefreshLayout mSwipeContainer;
    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;

    private View rootView;
    /**
     * Pages are counted from 1. Page 1 is a fresh load and is the only case that shows the failure
     * tip, while load-more raises page before its request goes out.
     */
    protected int page = 1;
    protected int pageSize = 10;
    public boolean isFirst = true;
    protected boolean hasMore;
    private String type;

    public MineActBaseFragment() {
        super();
    }

    public MineActBaseFragment(String type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and then reused. Later calls rebind the same views
        // and run initView again, which registers the listeners again and starts a new load.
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
        //设置点击重新加载
        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int type) {
                switch (type) {
                    case R.id.layout_load_faile:
                        // Retrying from the failure tip restarts at page 1 and switches the tip
                        // back to state 1 while the request runs.
                        page = 1;
                        sendEmptyWorkerMessage(loadMsg);
                        mTlLoading.setTipsState(1);
                        break;
                }
            }
        });
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                sendEmptyWorkerMessage(loadMsg);
                mSwipeContainer.setRefreshing(false);
            }
        });
        mSwipeContainer.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more raises page before queuing the request. If that later page fails,
                // requestList steps page back, so the next load-more asks for the same page again:
                // page 2 fails, page drops to 1, and the next load-more requests 2 again.
                page++;
                sendEmptyWorkerMessage(loadMsg);
            }
        });
        // A 15dp divider with header dividers enabled, after an empty header view, leaves a gap
        // above the first row. The count check stops a reused root view from getting a second
        // header.
        mListView.setDividerHeight(DisplayUtils.dpToPx(15.0F));
        mListView.setHeaderDividersEnabled(true);
        if (mListView.getHeaderViewsCount() == 0) {
            View view = new View(getContext());
            mListView.addHeaderView(view);
        }
        //初始化适配器
        setupAdapter();
        //开始加载数据
        mTlLoading.setTipsState(1);
        sendEmptyWorkerMessage(loadMsg);
    }

    protected abstract void setupAdapter();

    /**
     * 请求后台数据
     */
    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case loadMsg:
                // Only the type codes "1" to "4" map to a URL. Any other value sends no request.
                switch (getType()) {
                    case "1": //参与
                        requestList(ApiUrls.GET_ACTJOIN_LIST);
                        break;
                    case "2": //发起
                        requestList(ApiUrls.GET_PUBLISH_LIST);
                        break;
                    case "3": //收藏
                        requestList(ApiUrls.GET_COOLECT_LIST);
                        break;
                    case "4": //点评
                        requestList(ApiUrls.GET_REVIEW_LIST);
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 取回数据显示在界面中
     */
    @Override
    protected void onUiMessage(Message msg) {
        // Every UI message first stops both spinners and hides the tip, whatever its code.
        mSwipeContainer.setLoading(false);
        mSwipeContainer.setRefreshing(false);
        mTlLoading.hideTips();//取消刷新
        switch (msg.what) {
            case loadSuccessMsg: //加载数据成功
                String items = msg.obj.toString();
                //解析数据
                showList(items);
                break;
            case loadFailMsg: //加载数据失败
                // A failure shows the failure tip only on page 1. On later pages the rows already
                // shown stay visible.
                if (page == 1)
                    mTlLoading.setTipsState(2);
                break;
            default:
                break;
        }
    }

    /**
     * 展示数据列表
     */
    protected abstract void showList(String items);

    protected abstract String getType();

    /**
     * 请求活动列表
     */
    private void requestList(String apiUrl) {
        // Without a stored user id no request is sent at all.
        if (StringUtils.isEmpty(AppDataCache.getInstance().getUserId())) {
            return;
        }

        final Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        // rows carries the page size and page carries the page number counted from 1.
        params.put("rows", pageSize);
        params.put("page", page);

        HttpTask.post(apiUrl, params,
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError error) {
                        // If the fragment has been detached, getActivity() is null and the result
                        // is dropped.
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        // Both outcomes are applied on the UI thread through runOnUiThread here,
                        // not through onUiMessage.
                        if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mSwipeContainer.setLoading(false);
                                    mSwipeContainer.setRefreshing(false);
                                    if (page == 1)
                                        mTlLoading.setTipsState(2);
                                    else
                                        page--;
                                }
                            });
                        } else {
                            final String responseResult = result;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mSwipeContainer.setLoading(false);
                                    mSwipeContainer.setRefreshing(false);
                                    mTlLoading.hideTips(); //取消刷新
                                    showList(responseResult);
                                }
                            });
                        }
                    }
                }, false, false, true);
    }

    /**
     * Reloads from page 1 through the same worker message that pull-to-refresh uses.
     */
    public void refresh() {
        page = 1;
        sendEmptyWorkerMessage(MineActBaseFragment.loadMsg);
    }

    /**
     * 销毁该页面
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
