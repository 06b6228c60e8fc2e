/*
 * Shows a paged list of activities for the user's province and city, with pull-to-refresh,
 * load-more, a scroll-to-top button and an empty view. loadActives posts the current page to the
 * server, and its callback turns the result into a UI message. onUiMessage then updates the page
 * counter, the list and the loading tips. Tapping an item's collect icon goes through
 * collectActive, which records the item and the request type in fields that the later success or
 * failure message reads. Collect-state changes sent over the event bus are copied into the shown
 * list.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.ActivityDetail2;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import de.greenrobot.event.EventBus;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.discover.adapter.ActiveAdapter;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ActiveListActivity extends BaseWorkerActivity implements RecyclerCallback {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.toolbar_right)
    TextView mToolbarRight;
    @BindView(R.id.tl_loading)
    TipsLayout mTipLoading;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.ivScrollToTop)
    ImageView ivScrollToTop;

    /**
     * Holds every item loaded so far, in page order; a successful page 1 replaces the contents and
     * later pages append.
     */
    private List<ActivityDetail2> actives;
    private ActiveAdapter adapter;
    /**
     * 1-based page number sent as "start". After a failed load of a later page it is stepped back,
     * so the next attempt asks for the same page again.
     */
    private int page = 1;
    /**
     * True only after a page came back full, with 10 items; the load listener ignores load-more
     * while it is false.
     */
    private boolean canLoadMore = false;
    private static final int MSG_LOAD_FAILED = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    /**
     * Type of the collect request in flight, set in collectActive; while it is -1, neither collect
     * toast is shown.
     */
    private int collectType = -1;
    private static final int MSG_COLLECT_FAILED = 3;
    private static final int MSG_COLLECT_SUCCESS = 4;
    /**
     * Becomes true or false only when the grow or shrink animation ends, not when it starts.
     */
    private boolean scrollTopShown = false;

    /**
     * The item whose collect request is in flight; the success message flips its collect flag.
     */
    private ActivityDetail2 currentActive;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_active_list;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        // Hides the action bar's own title so the text set on titleView is the only title shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("活动列表");
        mToolbarRight.setVisibility(View.VISIBLE);
        mToolbarRight.setText("发布");
        mToolbarRight.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ico_act_pub), null, null, null);
        mToolbarRight.setCompoundDrawablePadding(10);

        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        actives = new ArrayList<>();
        adapter = new ActiveAdapter(this, actives);
        mListView.setAdapter(adapter);
        adapter.setItemListener(this);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts again from page 1, and a successful page 1 clears the
                // list before adding.
                page = 1;
                loadActives();
            }
        });
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Stops load-more after a short page or an empty result.
                if (!canLoadMore) {
                    return;
                }
                page++;
                loadActives();
            }
        });

        ViewCompat.setScaleX(ivScrollToTop, 0);
        ViewCompat.setScaleY(ivScrollToTop, 0);
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // page >= 2 means at least one load-more was requested, so the list holds more
                // than one page.
                if (!scrollTopShown && page >= 2) {
                    ViewPropertyAnimatorCompat animator = ViewCompat.animate(ivScrollToTop).setDuration(200L).scaleX(1).scaleY(1);
                    animator.setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationEnd(View view) {
                            scrollTopShown = true;
                        }

                        @Override
                        public void onAnimationStart(View view) {

                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    });
                    animator.start();
                }
                // Returning false leaves the touch to the ListView so scrolling still works.
                return false;
            }
        });
        ivScrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mListView.smoothScrollToPosition(0);
                // Shrinks the button back to scale 0. When that ends, scrollTopShown is cleared so
                // the next touch can show it again, because page stays at 2 or more.
                ViewPropertyAnimatorCompat animator = ViewCompat.animate(v).setDuration(200L).scaleX(0).scaleY(0);
                animator.setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        scrollTopShown = false;
                    }

                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                });
                animator.start();
            }
        });

        // setEmptyView only switches visibility, so the inflated view is added to the list's
        // parent to become part of the layout.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_active_comment_list, null);
        ((ViewGroup) mListView.getParent()).addView(emptyView);
        mListView.setEmptyView(emptyView);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the list's size has no item behind it and is ignored.
                if (position == actives.size()) {
                    return;
                }
                ActivityDetail2 active = actives.get(position);
                Intent intent = new Intent(ActiveListActivity.this, ActiveDetailActivity.class);
                intent.putExtra("activeId", active.getId());
                startActivity(intent);
            }
        });

        // State 1 is set before each load started from here, and the failure path sets 2. Tapping
        // the tips retries from page 1.
        mTipLoading.setTipsState(1);
        mTipLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int state) {
                mTipLoading.setTipsState(1);
                page = 1;
                loadActives();
            }
        });
        // Registered here and unregistered in onDestroy, so event delivery stops with the
        // activity.
        EventBus.getDefault().register(this);
        loadActives();
    }

    private void loadActives() {
        Hashtable<String, Object> paras = new Hashtable<>();
        paras.put("province", AppDataCache.getInstance().getProvinceId());
        paras.put("city", AppDataCache.getInstance().getCityId());
        paras.put("start", page);
        // The page size of 10 matches the fullness check in onUiMessage.
        paras.put("limit", 10);
        HttpTask.post(ApiUrls.GET_ALL_ACTIVES, paras, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                // The callback only builds a message; all view changes happen in onUiMessage via
                // sendUiMessage.
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    Message message = new Message();
                    // A failed load is sent as MSG_LOAD_FAILED, which shows the error tip. The error
                    // text in obj is not read there.
                    message.what = MSG_LOAD_FAILED;
                    message.obj = ApiResponseUtils.getErrorMessage(ActiveListActivity.this, result, error);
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
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_FAILED:
                mTipLoading.setTipsState(2);
                // Rolls back the page++ made by onLoad. For example, a failed page 3 leaves page
                // at 2, so the next load-more asks for 3 again; page 1 stays 1.
                if (page > 1) {
                    page--;
                }
                break;
            case MSG_LOAD_SUCCESS:
                mTipLoading.hideTips();
                List<ActivityDetail2> newActives = ResponseParser.getInstance().parseHomeActives(msg.obj.toString());
                // A null or empty result stops load-more and leaves the current items in place,
                // even on page 1.
                if (newActives == null || newActives.size() <= 0) {
                    canLoadMore = false;
                    mRefreshLayout.setCanLoad(canLoadMore);
                } else {
                    if (page == 1) {
                        actives.clear();
                    }
                    // Example: 10 items leave load-more on; 7 items mean this was the last page,
                    // so load-more is turned off.
                    canLoadMore = newActives.size() < 10 ? false : true;
                    mRefreshLayout.setCanLoad(canLoadMore);
                    actives.addAll(newActives);
                    adapter.notifyDataSetChanged();
                }
                break;
            case MSG_COLLECT_FAILED:
                // Uses the type recorded by collectActive: 2 was a removal, 1 an addition.
                if (collectType == 2) {
                    showToast("取消收藏失败");
                } else if (collectType == 1) {
                    showToast("收藏失败");
                }
                break;
            case MSG_COLLECT_SUCCESS:
                if (collectType == 2) {
                    showToast("已取消收藏");
                    // The local flag is changed instead of reloading, and the adapter refresh
                    // below shows the new icon state.
                    currentActive.setIsCollect("0");
                } else if (collectType == 1) {
                    showToast("收藏成功");
                    currentActive.setIsCollect("1");
                }
                adapter.notifyDataSetChanged();
                break;
        }
        // Runs after every message, so both the pull spinner and the load-more indicator stop,
        // whichever request finished.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
    }


    @Override
    public void onItemChildClick(int eventType, int position) {
        switch (eventType) {
            case R.id.ivCollected:
                // Collecting needs a logged-in user; otherwise the login screen opens and nothing
                // is sent.
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(ActiveListActivity.this);
                } else {
                    ActivityDetail2 aActive = adapter.getActive(position);
                    collectActive(aActive);
                }
                break;
        }
    }

    @Override
    public void onItemViewClick(int eventType, View view, int x, int y, int position) {
    }

    @Override
    public void onItemExtraClick(int eventType, int page, int countPerPage) {

    }

    private void collectActive(final ActivityDetail2 active) {
        // mLoadingDialog is created on first use and reused for later requests.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage("请稍等...");
        mLoadingDialog.show();
        // 2 removes the collection, 1 adds it
        collectType = "1".equals(active.getIsCollect()) ? 2 : 1;
        // Stored so the success message can update this same item once the response arrives.
        currentActive = active;
        Hashtable<String, Object> paras = new Hashtable<>();
        paras.put("activeId", active.getId());
        paras.put("appUserId", AppDataCache.getInstance().getUserId());
        paras.put("type", collectType);
        HttpTask.post(ApiUrls.COLLECT_ACTIVE, paras, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                // The dialog is closed before the result is checked, so it goes away on success
                // and failure alike.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    Message message = new Message();
                    message.what = MSG_COLLECT_FAILED;
                    message.obj = ApiResponseUtils.getErrorMessage(ActiveListActivity.this, result, error);
                    sendUiMessage(message);
                } else {
                    Message message = new Message();
                    message.obj = result;
                    message.what = MSG_COLLECT_SUCCESS;
                    sendUiMessage(message);
                }
            }
        }, false, false, true);
    }

    @OnClick(R.id.toolbar_right)
    public void publish() {
        // Publishing opens PublishActiveActivity only for a logged-in user; otherwise the login
        // screen opens.
        if (!AppDataCache.getInstance().isLoggedIn()) {
            LoginHelper.navigateToLogin(this);
        } else {
            Intent intent = new Intent(this, PublishActiveActivity.class);
            startActivity(intent);
        }
    }

    // Called by the event bus to sync the collect state of an active shown in the list
    public void onEventMainThread(ActivityDetail2 changed) {
        // Matches by id and updates only the first matching item, then refreshes the adapter; an
        // id not in the list changes nothing.
        for (ActivityDetail2 active : actives) {
            if (active.getId().equals(changed.getId())) {
                active.setIsCollect(changed.getIsCollect());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no further event reaches this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
