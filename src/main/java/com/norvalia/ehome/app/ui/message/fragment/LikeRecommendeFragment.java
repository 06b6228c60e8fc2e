/*
 * Shows users recommended to the current user, who can like or unlike them one at a time, like all
 * of them at once, or ask for a new batch. The first load is queued as a worker message that
 * onWorkerMessage turns into loadRecommend. The request callback hands the raw response to
 * onUiMessage, which parses it into recommendList and the LikeAdapter. Like and cancel requests
 * change the item's status in place, redraw the list and post a LikeEvent2, and onEventMainThread
 * applies such events to matching items. The view must be bound before initViews runs, and the
 * EventBus registration made there is removed in onDestroy.
 */
package com.norvalia.ehome.app.ui.message.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class LikeRecommendeFragment extends BaseWorkerFragment implements View.OnClickListener {

    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.change_tv)
    TextView mChangeTv;
    @BindView(R.id.likeAll_tv)
    TextView mLikeAllTv;
    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;
    @BindView(R.id.operate_ll)
    LinearLayout mOperateLl;
    /**
     * rootView is kept across onCreateView calls, so the layout is inflated only once and later
     * calls rebind the same views.
     */
    private View rootView;
    /**
     * Sent as the request's page number. It starts at 1 and is only ever set back to 1, so every
     * load asks for the first page and replaces the list.
     */
    private int page = 1;

    private static final int MSG_RECOMMEND_LOADED = 3;

    private static final int MSG_LOAD_FAILED = 4;

    private static final int MSG_ALL_LIKED = 5;

    private static final int MSG_ADD_LIKE_DONE = 6;

    private LikeAdapter adapter;

    /**
     * The click callbacks index this list by adapter position, so it must hold the same items, in
     * the same order, as the adapter shows.
     */
    private ArrayList<PraiseItem> recommendList = new ArrayList<>();

    /**
     * Shares the value 5 with MSG_ALL_LIKED. This request code is only sent as a worker message
     * and read in onWorkerMessage, while MSG_ALL_LIKED is only sent as a UI message and read in
     * onUiMessage. A new code must not reuse 5 in either handler.
     */
    private static final int MSG_REQUEST_RECOMMEND = 5;

    /**
     * Sent as rows. A returned page with at least this many items sets hasMore.
     */
    private int pageSize = 8;

    private boolean hasMore;

    private String type;

    /**
     * Set only by the change button and after a successful like-all, so the empty-result toast
     * follows only those actions. It is cleared after the next parsed page.
     */
    private boolean showEmptyTip;

    /**
     * Also acts as a busy flag: the click handlers do not start a new request while it is showing.
     */
    private LoadingDialog loadingDialog;

    public LikeRecommendeFragment() {

    }

    /**
     * type is handed to the adapter in initViews; the no-argument constructor leaves it null.
     */
    public LikeRecommendeFragment(String type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_like_recom, container, false);
        }
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    /**
     * Runs on every onCreateView, so each recreated view gets a new adapter and queues a fresh
     * load.
     */
    private void initViews() {
        loadingDialog = new LoadingDialog(getContext());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int id) {
                switch (id) {
                    case R.id.layout_load_faile:
                        // Retrying resets the page so the reloaded page replaces the list.
                        page = 1;
                        sendEmptyWorkerMessage(MSG_REQUEST_RECOMMEND);
                        mTlLoading.setTipsState(1);
                        break;
                }
            }
        });

        loadingDialog = new LoadingDialog(getContext());

        adapter = new LikeAdapter(getContext());

        mListView.setAdapter(adapter);
        adapter.type = type;
        adapter.setClickListener(new RecyclerCallback() {
            @Override
            public void onItemChildClick(int viewId, int position) {
                // While the dialog is showing, an earlier request is still pending, so the tap is
                // ignored rather than sent twice.
                if (!loadingDialog.isShowing()) {
                    // A status of "1" means already liked, so the tap cancels. Any other value,
                    // including null, sends a like.
                    if ("1".equals(recommendList.get(position).getLikeStatus())) {
                        loadingDialog.setMessage("取消中...");
                        loadingDialog.show();
                        cancelLike(recommendList.get(position));
                    } else {
                        loadingDialog.setMessage("喜欢中...");
                        loadingDialog.show();
                        addLike(recommendList.get(position));
                    }
                }
            }

            @Override
            public void onItemExtraClick(int viewId, int position, int extra) {
                Intent intent = new Intent(getContext(), PersonMarriageActivity.class);
                intent.putExtra("appUserId", recommendList.get(position).getAppUserId());
                getContext().startActivity(intent);
            }

            @Override
            public void onItemViewClick(int group, View view, int position, int index, int extra) {

            }
        });


        mChangeTv.setOnClickListener(this);
        mLikeAllTv.setOnClickListener(this);
        // The guard stops a recreated view from registering the same fragment a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        sendEmptyWorkerMessage(MSG_REQUEST_RECOMMEND);
    }


    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST_RECOMMEND:
                loadRecommend(ApiUrls.GET_MESSAGE_LIKE_RECOMMEND);
                break;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        // Every UI message closes the dialog first, so each request that ends in a UI message also
        // ends the busy state.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        switch (msg.what) {
            case MSG_RECOMMEND_LOADED:
                mTlLoading.hideTips();
                // msg.obj carries the unparsed response string set in loadRecommend.
                List<PraiseItem> list = ResponseParser.getInstance().parsePraiseItems(msg.obj.toString());
                if (page == 1) {
                    recommendList.clear();
                }
                if (list != null) {
                    // With pageSize 8, a page of 8 items sets hasMore to true and a page of 5 sets
                    // it to false.
                    hasMore = list.size() >= pageSize;
                    recommendList.addAll(list);
                    adapter.setItems(recommendList);
                    adapter.notifyDataSetChanged();
                    if (list.size() == 0 && showEmptyTip)
                        showToast("暂时没有给你推荐喜欢的人");
                    showEmptyTip = false;
                } else {
                    // A null parse result adds nothing; on page 1 the list was already cleared, so
                    // the redraw shows it empty.
                    adapter.notifyDataSetChanged();
                }
                break;
            case MSG_LOAD_FAILED:
                // Only a failure on the first page leaves the tips layout visible; failures on
                // other pages hide it.
                if (page == 1) {
                    mTlLoading.setTipsState(2);
                } else {
                    mTlLoading.hideTips();
                }
                break;
            case MSG_ALL_LIKED:
                // After all are liked, a fresh batch is requested with the empty toast enabled,
                // and an "all" LikeEvent2 is posted to other subscribers.
                showEmptyTip = true;
                sendEmptyWorkerMessage(MSG_REQUEST_RECOMMEND);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast("已全部喜欢");
                EventBus.getDefault().post(new LikeEvent2("all", 1));
                break;
            case MSG_ADD_LIKE_DONE:
                // A failed like-all only ends the busy state; item statuses are left unchanged.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                break;
        }
    }

    private void loadRecommend(String url) {
        // Without a user id no request is sent and no UI message follows.
        if (!StringUtils.isEmpty(AppDataCache.getInstance().getUserId())) {
            Hashtable<String, Object> pairs = new Hashtable<>();
            pairs.put("appUserId", AppDataCache.getInstance().getUserId());
            pairs.put("page", page);
            pairs.put("rows", pageSize);
            HttpTask.post(url, pairs, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String s, ResponseError error) {
                    // On failure MSG_LOAD_FAILED is sent; on success the raw string goes to the UI
                    // side, where it is parsed.
                    if (ApiResponseUtils.isFailedResponseStrict(s, error)) {
                        sendEmptyUiMessage(MSG_LOAD_FAILED);
                    } else {
                        Message msg = new Message();
                        msg.obj = s;
                        msg.what = MSG_RECOMMEND_LOADED;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);
        }
    }


    private void cancelLike(final PraiseItem user) {
        Hashtable<String, Object> pairs = new Hashtable<>();
        pairs.put("appUserId", AppDataCache.getInstance().getUserId());
        pairs.put("loveAppUserId", user.getAppUserId());
        HttpTask.post(ApiUrls.GET_MESSAGE_CANCEL_LIKE, pairs, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String response, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(response, error)) {
                    loadingDialog.dismiss();
                } else {
                    // The item is changed in place, so a redraw shows the new status without a
                    // reload. The event posted next lets other subscribers update their copies,
                    // matched by target id.
                    user.setLikeStatus("0");
                    adapter.notifyDataSetChanged();
                    loadingDialog.dismiss();
                    EventBus.getDefault().post(new LikeEvent2("cancel", user.getTargetId(), 1));
                }
            }
        }, false, false, true);
    }

    /**
     * Sends one like request for every listed user whose status is not "1", as a comma-separated
     * id list in arrayId.
     */
    private void likeAll() {
        Hashtable<String, Object> pairs = new Hashtable<>();
        StringBuilder sb = new StringBuilder();
        for (PraiseItem user : recommendList) {
            // Example: users A, B and C with statuses "1", "0" and null build "B,C,", and dropping
            // the last comma sends "B,C".
            if (!"1".equals(user.getLikeStatus())) {
                sb.append(user.getAppUserId());
                sb.append(",");
            }
        }
        String appids = sb.toString();
        // If every item is already liked, the string is empty, nothing is sent and the dialog is
        // closed here.
        if (!StringUtils.isEmpty(appids)) {
            pairs.put("arrayId", appids.substring(0, appids.length() - 1));
            pairs.put("appUserId", AppDataCache.getInstance().getUserId());
            HttpTask.post(ApiUrls.GET_MESSAGE_ADD_LIKE, pairs, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String response, ResponseError error) {
                    if (ApiResponseUtils.isFailedResponse(response, error)) {
                        sendEmptyUiMessage(MSG_ADD_LIKE_DONE);
                    } else {
                        sendEmptyUiMessage(MSG_ALL_LIKED);
                    }
                }
            }, false, false, true);
        } else {
            loadingDialog.dismiss();
        }
    }

    private void addLike(final PraiseItem user) {
        Hashtable<String, Object> pairs = new Hashtable<>();
        pairs.put("appUserId", AppDataCache.getInstance().getUserId());
        // Uses the same endpoint as likeAll, with a single id in arrayId.
        pairs.put("arrayId", user.getAppUserId());
        HttpTask.post(ApiUrls.GET_MESSAGE_ADD_LIKE, pairs, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String response, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(response, error)) {
                    loadingDialog.dismiss();
                } else {
                    user.setLikeStatus("1");
                    adapter.notifyDataSetChanged();
                    loadingDialog.dismiss();
                    EventBus.getDefault().post(new LikeEvent2("add", user.getTargetId(), 1));
                }
            }
        }, false, false, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_tv:
                if (!loadingDialog.isShowing()) {
                    loadingDialog.setMessage("获取中...");
                    loadingDialog.show();
                }
                // The change button calls loadRecommend directly, not through the worker queue. It
                // enables the empty toast for the reply.
                showEmptyTip = true;
                loadRecommend(ApiUrls.GET_MESSAGE_LIKE_RECOMMEND);
                break;
            case R.id.likeAll_tv:
                // With no recommendations loaded, a toast is shown and no dialog or request
                // follows.
                if (recommendList == null || recommendList.size() == 0) {
                    showToast("没有推荐用户");
                    return;
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.setMessage("喜欢中...");
                    loadingDialog.show();
                    likeAll();
                }
                break;

        }
    }

    // Invoked by the event bus on the main thread
    public void onEventMainThread(LikeEvent2 event) {
        // Returns early until the list view is bound. Events whose type code is 1 update every
        // item with the matching target id: action "add" sets status "1" and any other action sets
        // "0". This fragment also receives the events it posts itself; setting the same status
        // again changes nothing.
        int code = event.getType();
        if (recommendList == null || mListView == null) {
            return;
        }
        //喜欢和取消
        if (code == 1) {
            String targetId = event.getId();
            String type = event.getAction();
            for (int i = 0; i < recommendList.size(); i++) {
                if (recommendList.get(i).getTargetId().equals(targetId)) {
                    if ("add".equals(type)) {
                        recommendList.get(i).setLikeStatus("1");
                    } else {
                        recommendList.get(i).setLikeStatus("0");
                    }
                    // The adapter is redrawn once for each matching item.
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Lets callers outside the fragment reload the first page through the worker queue.
     */
    public void refresh() {
        page = 1;
        sendEmptyWorkerMessage(MSG_REQUEST_RECOMMEND);
    }

    @Override
    public void onDestroy() {
        // Removes the registration made in initViews. Events keep arriving while only the view is
        // torn down, which is why the handler checks mListView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
