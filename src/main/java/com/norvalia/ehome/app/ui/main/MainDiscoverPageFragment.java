/*
 * Shows a list of activities under a header that holds an auto-rotating banner and two shortcut
 * icons, with a scroll-to-top button, and lets a logged-in user collect or uncollect items. Each
 * network call (banners, paged activities, collect toggle) hands its result to sendUiMessage as a
 * Message. onUiMessage then applies the result to the views and stops the refresh and load-more
 * indicators. pageIndex, hasMorePages, collectAction and selectedActive are shared between the
 * request methods and onUiMessage, so each response is read with whatever values those fields hold
 * when it arrives. EventBus events keep collect flags in sync, and a one-time welcome dialog is
 * picked by login state.
 */
package com.norvalia.ehome.app.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvalia.ehome.app.ActivityDetail2;
import com.norvalia.ehome.app.ActivityFunctionItem;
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
import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;
import de.greenrobot.event.EventBus;
import com.norvalia.ehome.app.ui.discover.activity.ActiveDetailActivity;
import com.norvalia.ehome.app.ui.discover.activity.ActiveListActivity;
import com.norvalia.ehome.app.ui.discover.activity.WelfareListActivity;
import com.norvalia.ehome.app.ui.discover.adapter.ActiveAdapter;
import com.norvalia.ehome.app.ui.home.activity.WebViewActivity;
import com.norvalia.ehome.app.ui.home.adapter.BannerAdapter;
import com.norvalia.ehome.app.ui.other.login.LoginActivity;
import com.norvalia.ehome.app.ui.other.register.RegisterActivity;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 发现页面
 */
public class MainDiscoverPageFragment extends BaseWorkerFragment implements RecyclerCallback {

    /**
     * Covers the list while loading. It is set to state 1 when a request starts and to state 2
     * after a failed activity load, and a click on it retries from page one.
     */
    @BindView(R.id.tl_loading)
    public TipsLayout mTlLoading; //加载控件
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.swipe_container)
    RefreshLayout mRefreshLayout;

    @BindView(R.id.ivScrollToTop)
    ImageView ivScrollToTop;

    private static final String TAG = MainDiscoverPageFragment.class.getSimpleName();

    /**
     * Message codes handled in onUiMessage; each network callback picks one to tell the UI side
     * what happened.
     */
    private static final int MSG_HIDE_BANNER = 1;

    // 广告、活动列表
    private static final int MSG_BANNERS_LOADED = 2;
    private static final int MSG_ACTIVES_FAILED = 3;
    private static final int MSG_ACTIVES_LOADED = 4;
    private static final int MSG_SCROLL_BANNER = 5;

    // 收藏、取消收藏
    private static final int MSG_COLLECT_FAILED = 6;
    private static final int MSG_COLLECT_SUCCEEDED = 7;


    private LayoutInflater inflater;
    private RelativeLayout bannerLayout; // 广告页
    private ViewPager bannerPager;
    private LinearLayout dotLayout;

    /**
     * Written by setUserVisibleHint. Together with viewCreated it decides whether the welcome
     * dialog may be checked, because that dialog needs the inflater set in initViews.
     */
    private boolean visibleToUser = false; //页面是否可见
    private boolean viewCreated = false;
    /**
     * Checked alongside the "first_login" and "first_unlogin" preference flags in
     * showWelcomeDialog.
     */
    private boolean firstLoginPending = true;
    private boolean firstUnloginPending = true;

    /**
     * Page number sent as "start", counting from 1. When it is 1, the next successful load
     * replaces the list; higher values append to it.
     */
    private int pageIndex = 1;
    /**
     * True only when the last non-empty page held the full 10 items; onLoad ignores load-more
     * requests while it is false.
     */
    private boolean hasMorePages = false;

    // Banner
    private int bannerIndex = 0;
    private List<ActivityFunctionItem> bannerList;
    private BannerAdapter bannerAdapter;

    // 活动列表
    private List<ActivityDetail2> activeList;
    private ActiveAdapter activeAdapter;

    // 收藏/取消收藏
    private int collectAction = -1;
    private ActivityDetail2 selectedActive;
    private LoadingDialog loadingDialog;

    private Dialog welcomeDialog;

    /**
     * Set true when the show animation ends and false when the tap-to-top shrink ends; while it is
     * true, touches do not start the show animation again.
     */
    private boolean scrollTopHidden = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_main_discover_page, container, false);
        ButterKnife.bind(this, layout);
        // Marks the views as ready so that a later setUserVisibleHint(true) may show the welcome
        // dialog.
        viewCreated = true;
        initViews(layout);
        return layout;
    }

    /**
     * Builds the list header and wires the refresh, load-more, scroll-to-top and retry handlers.
     * It then registers with EventBus, starts the first banner and page-one loads, and checks the
     * welcome dialog. It must run after ButterKnife.bind, because it uses the bound fields.
     */
    private void initViews(View view) {
        inflater = LayoutInflater.from(getContext());
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        View headView = inflater.inflate(R.layout.layout_head_discover, null);
        bannerLayout = (RelativeLayout) headView.findViewById(R.id.rlBanner);
        bannerPager = (ViewPager) headView.findViewById(R.id.vp_discover);
        dotLayout = (LinearLayout) headView.findViewById(R.id.ll_broad_container);
        ImageView ivActive = (ImageView) headView.findViewById(R.id.ivActive);
        ivActive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActiveListActivity.class));
            }
        });
        ImageView ivGift = (ImageView) headView.findViewById(R.id.ivGift);
        ivGift.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), WelfareListActivity.class));
            }
        });
        // Scale 0 keeps the scroll-to-top button invisible until the touch handler grows it.
        ViewCompat.setScaleX(ivScrollToTop, 0.0F);
        ViewCompat.setScaleY(ivScrollToTop, 0.0F);
        // The header is added before setAdapter, the order that older ListView versions require
        // for header views.
        mListView.addHeaderView(headView);
        bannerList = new ArrayList<>();
        activeList = new ArrayList<>();
        activeAdapter = new ActiveAdapter(getContext(), activeList);
        mListView.setAdapter(activeAdapter);
        activeAdapter.setItemListener(this);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page one, so MSG_ACTIVES_LOADED clears the list
                // instead of appending to it.
                pageIndex = 1;
                // 同时刷新广告、活动
                loadBanners();
                loadActives();
            }
        });
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Advances only when the last page was full. If that request fails,
                // MSG_ACTIVES_FAILED steps pageIndex back so the next attempt asks for the same
                // page. For example, page 3 fails, pageIndex drops to 2, and the next onLoad
                // requests page 3 again.
                if (hasMorePages) {
                    pageIndex++;
                    loadActives();
                }
            }
        });
        // 列表滑动时更新“返回顶部”按钮可见值
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!scrollTopHidden) {
                    // The button is offered only once a second page has been requested, that is,
                    // once more than 10 items may be listed. Returning false leaves the touch to
                    // the ListView's own scrolling.
                    if (pageIndex >= 2) {
                        ViewPropertyAnimatorCompat anim =
                                ViewCompat.animate(ivScrollToTop).setDuration(200L).scaleX(1.0F).scaleY(1.0F);
                        anim.setListener(new ViewPropertyAnimatorListener() {
                            @Override
                            public void onAnimationCancel(View view) {
                            }

                            @Override
                            public void onAnimationEnd(View view) {
                                scrollTopHidden = true;
                            }

                            @Override
                            public void onAnimationStart(View view) {

                            }
                        });
                        anim.start();
                    }
                }
                return false;
            }
        });
        ivScrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Scrolls back to the first row (the header) and shrinks the button to scale 0.
                // When the shrink ends it clears scrollTopHidden, so the next touch can show the
                // button again.
                mListView.smoothScrollToPosition(0);
                ViewPropertyAnimatorCompat anim =
                        ViewCompat.animate(view).setDuration(200L).scaleX(0.0F).scaleY(0.0F);
                anim.setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationCancel(View view) {
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        scrollTopHidden = false;
                    }

                    @Override
                    public void onAnimationStart(View view) {

                    }
                });
                anim.start();
            }
        });

        mTlLoading.setTipsState(1);
        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int i) {
                // Retrying from the tips layout always reloads page one, which replaces any
                // content already in the list.
                mTlLoading.setTipsState(1);
                pageIndex = 1;
                loadActives();
            }
        });
        // initViews runs each time the view is created. This check avoids a second registration,
        // which EventBus rejects with an exception; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadBanners();
        loadActives();
        showWelcomeDialog();
    }

    /**
     * Requests banners for the cached province and city. A failed response hides the banner area
     * through MSG_HIDE_BANNER; otherwise the raw result string goes to MSG_BANNERS_LOADED and is
     * parsed on the UI side.
     */
    private void loadBanners() {
        // banner to server
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        AppDataCache dataCache = AppDataCache.getInstance();
        params.put("provinceId", dataCache.getProvinceId());
        params.put("cityId", dataCache.getCityId());
        params.put("type", 3);
        HttpTask.post(ApiUrls.GET_ACTIVE_BANNERS, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    // 失败
                    Message msg = new Message();
                    msg.what = MSG_HIDE_BANNER;
                    msg.obj = ApiResponseUtils.getErrorMessage(getActivity(), result, error);
                    sendUiMessage(msg);
                } else {
                    // 获取广告
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = MSG_BANNERS_LOADED;
                    sendUiMessage(msg);

                }
            }
        }, false, false, true);
    }

    /**
     * Requests page pageIndex with 10 activities per page. This limit must stay equal to the 10
     * checked in MSG_ACTIVES_LOADED, which treats a shorter page as the last one. pageIndex is
     * read when the request is built, so callers set it first.
     */
    private void loadActives() {
        // to server
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("province", AppDataCache.getInstance().getProvinceId());
        params.put("city", AppDataCache.getInstance().getCityId());
        params.put("start", pageIndex);
        params.put("limit", 10);
        HttpTask.post(ApiUrls.GET_DISCOVER_ACTIVES, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    // 失败
                    Message msg = new Message();
                    msg.what = MSG_ACTIVES_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(getActivity(), result, error);
                    sendUiMessage(msg);

                } else {
                    // 获取数据
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = MSG_ACTIVES_LOADED;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE_BANNER:
                bannerLayout.setVisibility(View.GONE);
                break;
            case MSG_BANNERS_LOADED:
                // An empty or null parse result hides the banner area and leaves the previous
                // bannerList untouched.
                List<ActivityFunctionItem> banners = ResponseParser.getInstance().parseAdBanners(msg.obj.toString());
                if (banners != null && banners.size() > 0) {
                    bannerLayout.setVisibility(View.VISIBLE);
                    bannerList.clear();
                    dotLayout.removeAllViews();
                    // Drops any pending rotation tick before setupBanner schedules a new one, so
                    // repeated refreshes do not stack several 5-second loops.
                    mUiHandler.removeMessages(MSG_SCROLL_BANNER);
                    bannerList.addAll(banners);
                    //开始设置banner
                    setupBanner();
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
                break;
            case MSG_ACTIVES_FAILED:
                // Undoes the page advance made by onLoad so that a retry asks for the same page;
                // page one is never decremented.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                mTlLoading.setTipsState(2);
                break;
            case MSG_ACTIVES_LOADED:
                mTlLoading.hideTips();
                // An empty or null page changes nothing, so hasMorePages and the list keep their
                // previous values.
                List<ActivityDetail2> parsedActives = ResponseParser.getInstance().parseHomeActives(
                        msg.obj.toString());
                if (parsedActives != null && parsedActives.size() > 0) {
                    if (pageIndex == 1) {
                        activeList.clear();
                    }
                    // Fewer than the requested 10 items marks the last page. For example, 7 items
                    // set hasMorePages to false and disable load-more. Exactly 10 keep load-more
                    // enabled, even if the next page turns out to be empty.
                    if (parsedActives.size() < 10) {
                        hasMorePages = false;
                    } else {
                        hasMorePages = true;
                    }
                    mRefreshLayout.setCanLoad(hasMorePages);
                    activeList.addAll(parsedActives);
                    activeAdapter.notifyDataSetChanged();
                }
                break;
            case MSG_SCROLL_BANNER:
                // Queues the next tick before moving, so rotation continues every 5 seconds. The
                // modulo wraps to the first page: with 3 banners, page 2 advances to (2+1)%3 = 0.
                sendEmptyUiMessageDelayed(MSG_SCROLL_BANNER, 5000L);
                bannerPager.setCurrentItem((bannerPager.getCurrentItem() + 1) % bannerList.size(),
                        true);
                break;
            case MSG_COLLECT_FAILED:
                // collectAction still holds the value set by the latest toggleCollect, so the
                // toast matches the requested direction.
                if (collectAction == 2) {
                    showToast("取消收藏失败");
                } else if (collectAction == 1) {
                    showToast("收藏失败");
                }
                break;
            case MSG_COLLECT_SUCCEEDED:
                if (collectAction == 2) {
                    showToast("已取消收藏");
                    // Only the local item's flag changes; the adapter refresh below redraws the
                    // row.
                    selectedActive.setIsCollect("0");
                } else if (collectAction == 1) {
                    showToast("收藏成功");
                    selectedActive.setIsCollect("1");
                }
                activeAdapter.notifyDataSetChanged();
                break;
        }
        // Runs after every message, rotation ticks included, so any refresh or load-more indicator
        // stops once a response has been handled.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
    }

    /**
     * Builds the dot row, binds bannerList to the pager and starts auto-rotation. bannerList must
     * already hold the new banners. The caller empties dotLayout first, because dots are appended
     * here.
     */
    private void setupBanner() {
        // 设置备选点
        if (bannerList != null
                && bannerList.size() > 1) {
            LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(
                    DisplayUtils.dpToPx(6.0F), DisplayUtils.dpToPx(6.0F));
            rParams.setMargins(DisplayUtils.dpToPx(3.0F), 0, DisplayUtils.dpToPx(3.0F),
                    0);
            ImageView dotView;
            for (int i = 0; i < bannerList.size(); i++) {
                dotView = new ImageView(getActivity());
                if (i == 0) {
                    dotView.setImageResource(R.drawable.dot_focused);
                } else {
                    dotView.setImageResource(R.drawable.dot_normal);
                }
                dotView.setScaleType(ImageView.ScaleType.FIT_XY);
                dotLayout.addView(dotView, rParams);
            }
        }

        // 更新广告
        if (bannerAdapter == null) {
            bannerAdapter = new BannerAdapter(bannerList);
            bannerAdapter.setClickListener(new RecyclerCallback() {
                @Override
                public void onItemChildClick(int viewId, int position) {
                    ActivityFunctionItem item = bannerList.get(position);
                    if (item != null) {
                        // A non-empty frgId takes priority and opens the activity detail.
                        // Otherwise a URL other than "#" opens the web view, titled "详情" when the
                        // item has no title. Items with neither do nothing.
                        if (!StringUtils.isEmpty(item.getFrgId())) {
                            Intent detailIntent = new Intent(getActivity(), ActiveDetailActivity.class);
                            detailIntent.putExtra("activeId", item.getFrgId());
                            startActivity(detailIntent);
                        } else if (!StringUtils.isEmpty(item.getUrl()) && !"#".equals(item.getUrl())) {
                            // 打开相应的网页
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("url", item.getUrl());
                            if (StringUtils.isEmpty(item.getTitle())) {
                                intent.putExtra("title", "详情");
                            } else {
                                intent.putExtra("title", item.getTitle());
                            }
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onItemExtraClick(int i, int i1, int i2) {

                }

                @Override
                public void onItemViewClick(int i, View view, int i1, int i2, int i3) {

                }
            });
            bannerPager.setAdapter(bannerAdapter);
        } else {
            // 更新广告UI
            bannerIndex = 0;
            bannerPager.setCurrentItem(bannerIndex);
            bannerAdapter.notifyDataSetChanged();
        }
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Moves the focused dot from bannerIndex to the selected page, then remembers that
                // page for the next change.
                ImageView imageView = (ImageView) dotLayout.getChildAt(bannerIndex);
                imageView.setImageResource(R.drawable.dot_normal);
                imageView = (ImageView) dotLayout.getChildAt(position);
                imageView.setImageResource(R.drawable.dot_focused);
                bannerIndex = position;
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 自动轮播
        if (bannerList.size() > 0) {
            // First tick after 5 seconds; each MSG_SCROLL_BANNER then schedules the next one.
            sendEmptyUiMessageDelayed(MSG_SCROLL_BANNER, 5000L);
        }
    }

    @Override
    public void onItemChildClick(int id, int i) {
        // Only the collect icon inside a row is handled; a logged-out user is sent to login
        // instead of toggling.
        if (id == R.id.ivCollected) {
            // 收藏
            if (!AppDataCache.getInstance().isLoggedIn()) {
                LoginHelper.navigateToLogin(getActivity());
            } else {
                toggleCollect(activeAdapter.getActive(i));
            }
        }
    }

    @Override
    public void onItemExtraClick(int i, int i1, int i2) {

    }

    @Override
    public void onItemViewClick(int i, View view, int i1, int i2, int i3) {

    }

    /**
     * Shows a progress dialog and picks the direction from the item's current flag: "1" means it
     * is collected, so the request cancels. It then posts the request. The callback dismisses the
     * dialog, and onUiMessage uses collectAction and selectedActive to update that item.
     */
    private void toggleCollect(ActivityDetail2 active) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setMessage("请稍等...");
        loadingDialog.show();
        if ("1".equals(active.getIsCollect())) {
            // 取消收藏
            collectAction = 2;
        } else {
            collectAction = 1;
        }
        // Remembered so that the success message can update this same list item.
        selectedActive = active;
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("activeId", active.getId()); // 活动id
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        params.put("type", collectAction);
        HttpTask.post(ApiUrls.COLLECT_ACTIVE, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    Message msg = new Message();
                    msg.what = MSG_COLLECT_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(getActivity(), result, error);
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = MSG_COLLECT_SUCCEEDED;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    // EventBus通知
    public void onEventMainThread(ActivityDetail2 active) {
        // Copies the collect flag from a posted item onto the first list entry with the same id,
        // then refreshes the list; ids not in the list are ignored.
        for (ActivityDetail2 o : activeList) {
            if (o.getId().equals(active.getId())) {
                o.setIsCollect(active.getIsCollect());
                activeAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Picks the welcome layout by login state and uses flags in the "phone" preferences so each
     * layout shows at most once per install. It needs the inflater from initViews, so it must run
     * only after the view exists.
     */
    private void showWelcomeDialog() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("phone", Context.MODE_PRIVATE);
        if (welcomeDialog == null) {
            welcomeDialog = new Dialog(getActivity(), R.style.dialog);
        }
        if (AppDataCache.getInstance().isLoggedIn() && firstLoginPending) {
            if (sharedPreferences.getBoolean("first_login", true)) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("first_login", false);
                // The flag is written synchronously with commit before the dialog appears, so any
                // later call already sees it as false.
                editor.commit();
                firstLoginPending = true;
                View view = inflater.inflate(R.layout.layout_active_dialog_1, null);
                welcomeDialog.setContentView(view);
                view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        welcomeDialog.dismiss();
                    }
                });
                view.findViewById(R.id.tvCheckGift).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getContext(), WelfareListActivity.class));
                        welcomeDialog.dismiss();
                    }
                });
                // Not cancelable, so only the close button or the action button in the layout
                // dismisses it.
                welcomeDialog.setCancelable(false);
                welcomeDialog.show();
            }
        } else {
            if (sharedPreferences.getBoolean("first_unlogin", true) && firstUnloginPending) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("first_unlogin", false);
                editor.commit();
                // 未登录
                firstUnloginPending = false;
                View view = inflater.inflate(R.layout.layout_active_dialog, null);
                welcomeDialog.setContentView(view);
                view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        welcomeDialog.dismiss();
                    }
                });
                view.findViewById(R.id.tvRegister).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getContext(), RegisterActivity.class));
                        welcomeDialog.dismiss();
                    }
                });
                view.findViewById(R.id.tvLogin).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                        welcomeDialog.dismiss();
                    }
                });
                // As in the logged-in branch, only ivClose, tvRegister or tvLogin dismiss this
                // dialog.
                welcomeDialog.setCancelable(false);
                welcomeDialog.show();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visibleToUser = true;
        } else {
            visibleToUser = false;
        }
        // Both conditions are required because the inflater used by showWelcomeDialog is still
        // null before onCreateView runs.
        if (visibleToUser && viewCreated) {
            showWelcomeDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initViews, so posted events stop reaching this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
