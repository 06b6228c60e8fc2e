/*
 * Shows one publisher's header and a paged list of that publisher's activities, and lets a
 * logged-in user collect or uncollect an activity. The publisher's id, name and portrait come from
 * the launching Intent. initViews builds the header, wires refresh, load-more and retry to
 * loadPublisherPage, and starts the first load. Each HTTP callback posts a Message through
 * sendUiMessage, and onUiMessage applies it to the shared page, hasMore, activities and
 * collectType state. EventBus delivers ActivityDetail2 updates from other screens so matching rows
 * refresh their collect flag.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ActivityDetail2;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import de.greenrobot.event.EventBus;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.discover.adapter.ActiveAdapter;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.RoundImageView;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class PublisherActivity extends BaseWorkerActivity implements RecyclerCallback {
    /**
     * Codes passed from the HTTP callbacks to onUiMessage; the load pair and the collect pair are
     * handled in separate branches.
     */
    private static final int MSG_LOAD_FAILED = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_COLLECT_FAILED = 3;
    private static final int MSG_COLLECT_RESULT = 4;

    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.tl_loading)
    TipsLayout mTiploading;
    /**
     * Count label inside the list header. The binder does not bind it; initViews looks it up in
     * the inflated header instead.
     */
    TextView activeCountView;

    private ActiveAdapter adapter;

    /**
     * The adapter shares this list, so it is changed in place and each change is followed by
     * notifyDataSetChanged rather than a replacement.
     */
    private List<ActivityDetail2> activities;
    /**
     * Item whose collect request is in flight; onUiMessage flips its collect flag once the server
     * confirms.
     */
    private ActivityDetail2 selectedActive;

    private ImageLoader imageLoader;

    /**
     * Filled only when the Intent carries an appUserId extra.
     */
    private String userId;
    private String pubName;
    private String pubPortrait;

    /**
     * 1-based page sent as start. onRefresh and the retry tip reset it to 1 and onLoad advances
     * it. A failed later page rolls it back.
     */
    private int page = 1;
    /**
     * True when the last non-empty page came back full with 10 items, so another page may exist;
     * onLoad checks it before requesting.
     */
    private boolean hasMore = false;
    /**
     * 1 means collect, 2 means uncollect and -1 means no request yet. collectActive sets it and
     * onUiMessage reads it back to choose the toast and the new flag.
     */
    private int collectType = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publisher;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // The name and portrait are read only when appUserId is present; otherwise all three
        // fields stay null.
        if (intent.hasExtra("appUserId")) {
            userId = intent.getStringExtra("appUserId");
            pubName = intent.getStringExtra("pubName");
            pubPortrait = intent.getStringExtra("pubPortrait");
        }

        imageLoader = ImageLoader.getInstance();

        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        activities = new ArrayList<>();

        // The header is added before setAdapter, which older ListView versions require. It then
        // sits at list position 0, above the activity rows.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_publisher_head, null);
        ImageView leftIcon = (ImageView) headView.findViewById(R.id.ivBack);
        RoundImageView imageView = (RoundImageView) headView.findViewById(R.id.ivPubAvatar);
        TextView textView = (TextView) headView.findViewById(R.id.tvPubName);
        activeCountView = (TextView) headView.findViewById(R.id.tvActiveCount);

        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithFade();
            }
        });
        // The portrait is a relative path appended to ApiUrls.HTTP_URL_NEW; with no portrait the
        // image view keeps its default.
        if (!StringUtils.isEmpty(pubPortrait)) {
            imageLoader.displayImage(ApiUrls.HTTP_URL_NEW + pubPortrait, imageView);
        }
        textView.setText(pubName);
        mListView.addHeaderView(headView);

        adapter = new ActiveAdapter(this, activities);
        mListView.setAdapter(adapter);
        // Child clicks inside rows, such as the collect icon, come back through onItemChildClick.
        adapter.setItemListener(this);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPublisherPage();
            }
        });

        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // When the previous page was not full, load-more sends no request and page stays
                // unchanged.
                if (hasMore) {
                    ++page;
                    loadPublisherPage();
                }
            }
        });

        // State 1 is set before every from-scratch load and state 2 after a failed first page (see
        // onUiMessage). Tapping the tip retries from page 1.
        mTiploading.setTipsState(1);
        mTiploading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int type) {
                mTiploading.setTipsState(1);
                page = 1;
                loadPublisherPage();
            }
        });

        // Paired with EventBus.getDefault().unregister(this) in onDestroy; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        loadPublisherPage();
    }

    /**
     * Requests page number page of this publisher's activities, 10 per page. page is read when the
     * request is built, so callers set it first. The result reaches onUiMessage as
     * MSG_LOAD_SUCCESS or MSG_LOAD_FAILED.
     */
    private void loadPublisherPage() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("createUser", userId);
        params.put("start", page);
        params.put("limit", 10);
        // The viewer's own id is sent only when a user is logged in.
        if (AppDataCache.getInstance().isLoggedIn()) {
            params.put("appUserId", AppDataCache.getInstance().getUserId());
        }

        HttpTask.post(ApiUrls.GET_PUBLISHER_INFO, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                // A failure goes out as MSG_LOAD_FAILED, which onUiMessage turns into the error
                // tips state.
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    Message message = new Message();
                    message.what = MSG_LOAD_FAILED;
                    message.obj = ApiResponseUtils.getErrorMessage(PublisherActivity.this, result, error);
                    sendUiMessage(message);
                } else {
                    Message message = new Message();
                    message.obj = result;
                    message.what = MSG_LOAD_SUCCESS;
                    sendUiMessage(message);
                }
            }
        }, false, false, true);
    }

    @Override
    public void onItemChildClick(int type, int position) {
        // Only the collect icon is handled. A guest is sent to login instead of sending a request.
        if (type == R.id.ivCollected) {
            if (!AppDataCache.getInstance().isLoggedIn()) {
                LoginHelper.navigateToLogin(this);
            } else {
                collectActive(adapter.getActive(position));
            }
        }
    }

    /**
     * Required by RecyclerCallback; this screen has nothing to do for these events.
     */
    @Override
    public void onItemExtraClick(int fromPosition, int toPosition, int itemCount) {

    }

    @Override
    public void onItemViewClick(int viewId, View view, int viewType, int oldViewType, int position) {

    }

    /**
     * Toggles one activity's collect state. It shows a blocking dialog, records the requested
     * direction and the item, then posts the request. Example: getIsCollect() of "1" means already
     * collected, so type 2 (uncollect) is sent; any other value, null included, sends type 1.
     */
    private void collectActive(ActivityDetail2 active) {
        // mLoadingDialog is inherited and created lazily on first use.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(PublisherActivity.this);
        }
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();

        collectType = "1".equals(active.getIsCollect()) ? 2 : 1;
        selectedActive = active;

        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("activeId", active.getId());
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        params.put("type", collectType);
        HttpTask.post(ApiUrls.COLLECT_ACTIVE, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                // The dialog is closed in the callback itself, before either outcome is posted to
                // the UI handler.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }

                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    Message message = new Message();
                    message.what = MSG_COLLECT_FAILED;
                    message.obj = ApiResponseUtils.getErrorMessage(PublisherActivity.this, result, error);
                    sendUiMessage(message);
                } else {
                    Message message = new Message();
                    message.obj = result;
                    message.what = MSG_COLLECT_RESULT;
                    sendUiMessage(message);
                }
            }
        }, false, false, true);
    }

    /**
     * Applies the result of a load or collect request on the UI thread, then always stops both
     * refresh indicators.
     */
    @Override
    protected void onUiMessage(Message message) {
        switch (message.what) {
            case MSG_LOAD_FAILED:
                // A failed later page undoes the ++page from onLoad. Example: page 3 fails, page
                // returns to 2, and the next load asks for 3 again while the list stays and only a
                // toast appears. On page 1 the error tip is shown instead.
                if (page > 1) {
                    --page;
                    showToast(String.valueOf(message.obj));
                } else {
                    mTiploading.setTipsState(2);
                }
                break;
            case MSG_LOAD_SUCCESS:
                mTiploading.hideTips();

                // The header count is parsed from the response, not taken from the number of rows
                // loaded so far.
                String count = ResponseParser.getInstance().parseActiveCount(message.obj.toString());
                activeCountView.setText("TA发布了" + count + "个活动");

                List<ActivityDetail2> activities = ResponseParser.getInstance().parseActivityDetail2List(message.obj.toString());
                // A parsed first page always replaces the list. Otherwise an empty or unparsable
                // page changes nothing: the list, hasMore and setCanLoad keep their previous values.
                if (page == 1 && activities != null) {
                    this.activities.clear();
                    adapter.notifyDataSetChanged();
                }
                if (activities != null && activities.size() > 0) {
                    if (page == 1) {
                        this.activities.clear();
                    }
                    // A full page means more may follow. Example: 10 items set hasMore to true; 7
                    // items set it to false, and setCanLoad turns load-more off.
                    hasMore = !(activities.size() < 10);
                    mRefreshLayout.setCanLoad(hasMore);
                    this.activities.addAll(activities);
                    adapter.notifyDataSetChanged();
                }
                break;
            case MSG_COLLECT_FAILED:
                // collectType still holds the value from the latest collectActive call, so the
                // toast matches the requested direction.
                if (collectType == 2) {
                    showToast("取消收藏失败");
                } else if (collectType == 1) {
                    showToast("收藏失败");
                }
                break;
            case MSG_COLLECT_RESULT:
                // The local item's flag changes only here, after the server reports success.
                if (collectType == 2) {
                    showToast("已取消收藏");
                    selectedActive.setIsCollect("0");
                } else if (collectType == 1) {
                    showToast("收藏成功");
                    selectedActive.setIsCollect("1");
                }
                adapter.notifyDataSetChanged();
                break;
        }

        // Every message, collect results included, ends both the pull-to-refresh and the load-more
        // indicators.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
    }

    /**
     * Takes an ActivityDetail2 posted on EventBus and copies its collect flag onto the first row
     * with the same id. Rows are matched by id because the event is a different object from the
     * row. Only the first match is updated.
     */
    public void onEventMainThread(ActivityDetail2 event) {
        for (ActivityDetail2 active : activities) {
            if (active.getId().equals(event.getId())) {
                active.setIsCollect(event.getIsCollect());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
