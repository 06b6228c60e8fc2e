/*
 * Shows one of three like lists, chosen by type "1", "2" or "3", each fetched page by page from
 * its own URL, and lets the user toggle a like on a row or open that row's profile. Pulls and
 * scroll-to-end loads post a delayed MSG_REQUEST; onWorkerMessage picks the URL, requestList posts
 * it, and onUiMessage parses the body into items and updates paging. A finished like or cancel
 * updates the row, dismisses the loading dialog and posts a LikeEvent2, which onEventMainThread in
 * each registered instance of this fragment uses to patch matching rows or reload.
 */
package com.norvalia.ehome.app.ui.message.fragment;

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
import de.greenrobot.event.EventBus;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LikeAdapter;
import com.norvalia.ehome.app.LikeEvent2;
import com.norvalia.ehome.app.PraiseItem;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;
import com.norvalia.ehome.app.ui.marriage.activity.PersonMarriageActivity;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class LikeMineLikeFragment extends BaseWorkerFragment {
    private static final int MSG_REQUEST = 5;
    private static final int MSG_SUCCESS = 3;
    private static final int MSG_EMPTY = 4;

    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.swipe_container)
    RefreshLayout mSwipeContainer;
    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;

    /**
     * type selects the URL in onWorkerMessage and the handling in onEventMainThread, and is handed
     * to the adapter; an instance built with the no-argument constructor keeps it null and so
     * requests nothing.
     */
    private String type;
    private View rootView;
    private LikeAdapter adapter;
    private LoadingDialog loadingDialog;
    private int page = 1;
    private int pageSize = 10;
    private boolean canLoadMore;
    /**
     * items is the single list the adapter shows; page 1 results replace it and later pages are
     * appended.
     */
    private ArrayList<PraiseItem> items = new ArrayList<>();

    public LikeMineLikeFragment() {
    }

    public LikeMineLikeFragment(String type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_like_minelike, container, false);
        }
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    private void initViews() {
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
                // Here the request is posted with a delay of 100, unlike the retry tap above,
                // which posts at once.
                sendEmptyWorkerMessageDelayed(MSG_REQUEST, 100);
                mSwipeContainer.setRefreshing(false);
            }
        });
        mSwipeContainer.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                page++;
                sendEmptyWorkerMessageDelayed(MSG_REQUEST, 100);

            }
        });
        loadingDialog = new LoadingDialog(getContext());
        adapter = new LikeAdapter(getContext());
        mListView.setAdapter(adapter);
        adapter.type = type;
        adapter.setClickListener(new RecyclerCallback() {
            @Override
            public void onItemChildClick(int viewId, int position) {
                // While the dialog is showing, further taps do nothing, so a second add or cancel
                // can't start until the running one dismisses it.
                if (loadingDialog.isShowing()) {
                } else {
                    // Status "1" is what a successful add sets, so such a tap cancels; any other
                    // status adds.
                    if ("1".equals(items.get(position).getLikeStatus())) {
                        loadingDialog.setMessage("取消中...");
                        loadingDialog.show();
                        cancelLike(items.get(position));
                    } else {
                        loadingDialog.setMessage("喜欢中...");
                        loadingDialog.show();
                        addLike(items.get(position));
                    }
                }
            }

            @Override
            public void onItemViewClick(int ordinal, View view, int start, int count, int type) {

            }

            @Override
            public void onItemExtraClick(int viewId, int position, int extra) {
                // The profile opened is that row's appUserId.
                Intent intent = new Intent(getContext(), PersonMarriageActivity
                        .class);
                intent.putExtra("appUserId", items.get(position).getAppUserId());
                getContext().startActivity(intent);
            }
        });
        // The isRegistered check keeps a repeated initViews, when the view is recreated, from
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST:
                // Any other type value matches no branch and sends no request.
                if ("1".equals(type)) {
                    requestList(ApiUrls.GET_MESSAGE_MINELIKE);
                } else if ("2".equals(type)) {
                    requestList(ApiUrls.GET_MESSAGE_LIKE_ME);
                } else if ("3".equals(type)) {
                    requestList(ApiUrls.GET_MESSAGE_LIKE_EACH);
                }
                break;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        mSwipeContainer.setLoading(false);
        mSwipeContainer.setRefreshing(false);
        switch (msg.what) {
            case MSG_SUCCESS:
                mTlLoading.hideTips();
                List<PraiseItem> responseItems = ResponseParser.getInstance
                        ().parsePraiseItems(msg.obj
                        .toString());
                // Clearing only on page 1 makes a refresh replace the list while load-more
                // appends; the adapter is given the same items list each time.
                if (page == 1) items.clear();
                if (responseItems != null && responseItems.size() > 0) {
                    // A full page allows another load: with pageSize 10, a reply of 10 rows keeps
                    // loading on, while 7 rows turn it off.
                    canLoadMore = responseItems.size() < pageSize ? false : true;
                    mSwipeContainer.setCanLoad(canLoadMore);
                    items.addAll(responseItems);
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                } else {
                    // A null or empty result stops further loads; on page 1 the list was already
                    // cleared above, so it shows empty.
                    mSwipeContainer.setCanLoad(false);
                    adapter.notifyDataSetChanged();
                }
                break;
            case MSG_EMPTY:
                // Same rule as the first page check: e.g. an empty page 4 sets page to 3, so the
                // next load asks for 4 again.
                if (page == 1) mTlLoading.setTipsState(2);
                else page--;
                break;
        }
    }

    private void requestList(String url) {
        // With no user id no UI message follows, so the swipe spinners are not reset here.
        if (StringUtils.isEmpty(AppDataCache.getInstance().getUserId()))
            return;
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        params.put("page", page);
        params.put("rows", pageSize);
        HttpTask.post(url, params, new HttpHandler<String>("", String.class) {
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

    private void addLike(final PraiseItem item) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        // The row's appUserId is sent as arrayId here, while cancelLike sends it as loveAppUserId.
        params.put("arrayId", item.getAppUserId());
        HttpTask.post(ApiUrls.GET_MESSAGE_ADD_LIKE, params, new HttpHandler<String>("", String
                .class) {
            @Override
            public void onResult(String rlt, ResponseError error) {
                // isFailedResponse, not the strict check used for lists, decides failure; on
                // failure only the dialog closes and the row keeps its status.
                if (ApiResponseUtils.isFailedResponse(rlt, error)) {
                    loadingDialog.dismiss();
                } else {
                    // The row is changed in place; it is the same PraiseItem held in items, so
                    // notifyDataSetChanged redraws it with the new status.
                    item.setLikeStatus("1");
                    adapter.notifyDataSetChanged();
                    loadingDialog.dismiss();
                    // The event carries getTargetId(), which onEventMainThread compares with each row's
                    // getTargetId(). Type 1 is the only type handled there.
                    EventBus.getDefault().post(new LikeEvent2("add", item.getTargetId(), 1));
                }
            }
        }, false, false, true);
    }

    private void cancelLike(final PraiseItem item) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        params.put("loveAppUserId", item.getAppUserId());
        HttpTask.post(ApiUrls.GET_MESSAGE_CANCEL_LIKE, params, new HttpHandler<String>("", String
                .class) {
            @Override
            public void onResult(String rlt, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(rlt, error)) {
                    loadingDialog.dismiss();
                } else {
                    item.setLikeStatus("0");
                    adapter.notifyDataSetChanged();
                    loadingDialog.dismiss();
                    // Any action other than "add" or "all" counts as a cancel in
                    // onEventMainThread, so this event sets matching rows to status 0.
                    EventBus.getDefault().post(new LikeEvent2("caadncel", item.getTargetId(), 1));
                }
            }
        }, false, false, true);
    }

    /**
     * Runs for each LikeEvent2 posted, including those from this instance's own addLike and
     * cancelLike, so a row just changed here is set again to the same status, and after an add
     * here lists "1" and "3" reload from page 1.
     */
    public void onEventMainThread(LikeEvent2 event) {
        int flag = event.getType();
        // An event that arrives while the list view is not bound is dropped.
        if (items == null || mListView == null) return;
        if (flag == 1) {
            String id = event.getId();
            String type = event.getAction();
            if ("1".equals(this.type) || "3".equals(this.type)) {
                // For lists "1" and "3", an "add" or "all" action requests the first page again
                // instead of patching rows. Other lists only patch the matching rows.
                if ("all".equals(type) || "add".equals(type)) {
                    refresh();
                } else {
                    for (int i = 0; i < items.size(); i++) {
                        // Every row whose target id equals the event's is set, so duplicate rows
                        // for one target all change, and the adapter is notified once per match.
                        if (items.get(i).getTargetId().equals(id)) {
                            if ("add".equals(type)) {
                                items.get(i).setLikeStatus("1");
                            } else {
                                items.get(i).setLikeStatus("0");
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getTargetId().equals(id)) {
                        if ("add".equals(type)) {
                            items.get(i).setLikeStatus("1");
                        } else {
                            items.get(i).setLikeStatus("0");
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Restarts paging at 1 and posts at once, without the delay used by pull and load-more.
     */
    public void refresh() {
        page = 1;
        sendEmptyWorkerMessage(MSG_REQUEST);
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register in initViews, so events stop reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
