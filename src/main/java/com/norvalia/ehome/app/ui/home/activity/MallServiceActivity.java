/*
 * Shows a paged, searchable, filterable list of merchants, with a button that scrolls back to the
 * top. initViews wires the widgets and then loads only the category list. A successful category
 * response fills the FilterView and starts the first merchant load. Every later load goes through
 * loadMerchants, which builds its request from the shared keyword, classId, sortType and page
 * fields, so each trigger sets those fields before calling it. HTTP callbacks turn results into
 * Message codes that onUiMessage handles, and renderMerchants merges each page into the list and
 * adapter.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.CurrentSelection;
import com.norvalia.ehome.app.EhomeApplication;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ShopInfo;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.home.adapter.MerchantAdapter;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.ClearEditText;
import com.norvalia.ehome.app.view.FilterView;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 商家列表页
 */
public class MallServiceActivity extends BaseWorkerActivity implements FilterView.OnFilterClickListener,
        FilterView.OnSortByDiscountListener, FilterView.OnSortByDistanceListener {
    private static final String TAG = MallServiceActivity.class.getSimpleName();

    /**
     * These codes are posted from the HTTP callbacks and read in onUiMessage. Failures go out as
     * MSG_CLASS_LIST_ERROR and MSG_MERCHANT_ERROR, and parsed responses as MSG_CLASS_LIST_OK and
     * MSG_MERCHANT_OK, so sender and handler must change together.
     */
    private static final int MSG_CLASS_LIST_ERROR = 1;
    private static final int MSG_CLASS_LIST_OK = 2;
    private static final int MSG_MERCHANT_ERROR = 3;
    private static final int MSG_MERCHANT_OK = 4;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.etSearch)
    ClearEditText etSearch;
    @BindView(R.id.toolbar_search)
    TextView toolbarSearch;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.filter_view)
    FilterView filterView;
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.empty_view)
    RelativeLayout emptyView;
    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;
    @BindView(R.id.fab_up)
    FloatingActionButton fabUp;

    /**
     * Rows already shown; onUiMessage clears it before a page-1 result is rendered, and it is
     * handed to the adapter when the adapter is first created.
     */
    private List<ShopInfo> merchants;
    private MerchantAdapter adapter;

    /**
     * Query state read by every loadMerchants call; all three start empty and are sent as they are
     * until a search, category or sort choice sets them.
     */
    private String keyword = "";
    private String classId = "";
    private String sortType = "";
    /**
     * One-based page number sent as the start parameter; every new query resets it to 1, and only
     * a pull-up load with hasMore increments it.
     */
    private int page = 1;
    /**
     * Set in renderMerchants when the last page came back full; it gates pull-up loading.
     */
    private boolean hasMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_service;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //隐藏搜索
        toolbarSearch.setVisibility(View.GONE);

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        merchants = new ArrayList<>();
        mListView.setEmptyView(emptyView);
        // The touch listener only watches vertical drags to show or hide fabUp and does not
        // consume events.
        mListView.setOnTouchListener(fabScrollListener);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MallServiceActivity.this, MallDetailActivity.class);
                // The clicked position indexes the adapter's rows, and that row's id and distance
                // are passed to the detail screen.
                intent.putExtra("merchantId", adapter.getMerchant(position).getId());
                intent.putExtra("merchantDistance", adapter.getMerchant(position).getDistance());
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from the first page with the current keyword, category
                // and sort.
                page = 1;
                loadMerchants();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Pull-up does nothing unless the last page was full, so a short page ends paging.
                if (hasMore) {
                    page++;
                    loadMerchants();
                }
            }
        });
        etSearch.setHint("搜索商家名称、标签");
        etSearch.setHintTextColor(Color.parseColor("#999999"));
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search; returning false lets the
                // editor's default handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchMerchants();
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the box becomes empty, for example after the last character is deleted, the
                // keyword is dropped and page 1 reloads, which restores the unfiltered list
                // without pressing search.
                if (StringUtils.isEmpty(s.toString())) {
                    hideSoftInput(MallServiceActivity.this);
                    keyword = "";
                    page = 1;
                    loadMerchants();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The tips layout is put in state 1 before the first load, and again when it is tapped to
        // retry, which reloads page 1.
        mTlLoading.setTipsState(1);
        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int position) {
                mTlLoading.setTipsState(1);
                page = 1;
                loadMerchants();
            }
        });
        filterView.setOnFilterClickListener(this);
        filterView.setOnSortByDistanceListener(this);
        filterView.setOnSortByDiscountListener(this);

        // Merchants are not loaded here; the first merchant load waits for the category list in
        // renderFilters.
        loadClasses();
    }

    @OnClick(R.id.fab_up)
    public void scrollToTop(){
        mListView.smoothScrollToPosition(0);
    }

    /**
     * Tracks the finger over the list and slides fabUp away when the finger moves up, and back
     * when it moves down.
     */
    View.OnTouchListener fabScrollListener = new View.OnTouchListener() {
        int scrollThreshold = 20;
        float downY = 0f;
        float moveY = 0f;
        int prevDelta = 0;
        int delta = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    moveY = event.getY();
                    delta = 0;
                    prevDelta = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float currentY = event.getY();
                    // Moves of 20 pixels or less are ignored. For example, with downY at 500, a
                    // move to 515 does nothing, a move to 530 gives delta 30 and shows the button,
                    // and a move to 470 gives -30 and hides it.
                    if (Math.abs(currentY - downY) > scrollThreshold) {
                        moveY = currentY;

                        delta = (int) (moveY - downY);
                        if (prevDelta != delta) {
                            if (delta < 0) {
                                hideFab();
                            } else {
                                showFab();
                            }
                        }
                        // The reference point advances after each counted move, so each step is
                        // measured from the last one rather than from the touch-down.
                        downY = moveY;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    delta = 0;
                    prevDelta = 0;
                    break;
            }
            return false;
        }
    };

    AnimatorSet showAnimator, hideAnimator;

    private void showFab() {
        // A running hide is cancelled, so the two animations never drive translationY at the same
        // time.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        // A new animation starts from the current offset only if no show is already running, so
        // repeated downward drags do not restart it.
        if (showAnimator == null || !showAnimator.isRunning()) {
            showAnimator = new AnimatorSet();
            ObjectAnimator transY = ObjectAnimator.ofFloat(fabUp, "translationY", fabUp.getTranslationY(), 0);
            List<Animator> animators = new ArrayList<>();
            animators.add(transY);
            showAnimator.setDuration(300);
            showAnimator.playTogether(animators);
            showAnimator.start();
        }
    }

    private void hideFab() {
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (hideAnimator == null || !hideAnimator.isRunning()) {
            hideAnimator = new AnimatorSet();
            // The end offset is the button height plus the fab margin. For example, a 56-pixel
            // button with a 16-pixel margin ends 72 pixels below its resting place.
            ObjectAnimator transY = ObjectAnimator.ofFloat(fabUp, "translationY", fabUp.getTranslationY(),
                    fabUp.getHeight() + getResources().getDimensionPixelOffset(R.dimen.fab_margin));
            List<Animator> animators = new ArrayList<>();
            animators.add(transY);
            hideAnimator.setDuration(300);
            hideAnimator.playTogether(animators);
            hideAnimator.start();
        }
    }

    /**
     * 加载业态分类
     */
    private void loadClasses() {
        // The request carries only the signing parameters added by CommonUtil.addSignParams.
        Hashtable params = new Hashtable();
        params = CommonUtil.addSignParams(params);
        HttpTask.post(ApiUrls.GET_CLASS_LIST, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String response, ResponseError error) {
                // Results are posted as messages instead of updating views here; the error text
                // goes in obj for onUiMessage to log.
                if (ApiResponseUtils.isFailedResponse(response, error)) {
                    Message message = new Message();
                    message.what = MSG_CLASS_LIST_ERROR;
                    message.obj = ApiResponseUtils.getErrorMessage(MallServiceActivity.this, response, error);
                    sendUiMessage(message);
                } else {
                    Message message = new Message();
                    message.what = MSG_CLASS_LIST_OK;
                    message.obj = response;
                    sendUiMessage(message);
                }
            }
        }, false, false, true);
    }

    @Override
    protected void onUiMessage(Message message) {
        switch (message.what) {
            case MSG_CLASS_LIST_ERROR:
                // A category failure is only logged, so no merchant load follows and the list
                // stays empty until a refresh or retry.
                AppLogger.error(TAG, message.obj.toString());
                break;
            case MSG_CLASS_LIST_OK:
                renderFilters(message.obj.toString());
                break;
            case MSG_MERCHANT_ERROR:
                // A merchant failure puts the tips layout in state 2 and stops both the refresh
                // and the load-more indicators.
                mTlLoading.setTipsState(2);
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                AppLogger.error(TAG, message.obj.toString());
                break;
            case MSG_MERCHANT_OK:
                mTlLoading.hideTips();
                // A page-1 result replaces rather than extends the list, so old rows are cleared
                // before rendering and the button is made visible.
                if (page == 1) {
                    fabUp.setVisibility(View.VISIBLE);
                    merchants.clear();
                }
                renderMerchants(message.obj.toString());
                break;
        }
    }

    /**
     * 渲染店铺列表
     *
     * @param json
     */
    private void renderMerchants(String json) {
        // This local list holds only the current page; the field of the same name holds every row
        // shown.
        List<ShopInfo> merchants = ResponseParser.getInstance().parseMerchantList(json);
        // A full page of 10, matching the limit sent in loadMerchants, means more may follow: 10
        // rows enable pull-up loading, while 7 rows disable it.
        hasMore = (merchants.size() >= 10);
        refreshLayout.setCanLoad(hasMore);
        if (merchants != null && merchants.size() > 0) {
            // The first non-empty page creates the adapter over the field list; later pages are
            // added through the adapter.
            if (adapter == null) {
                this.merchants.addAll(merchants);
                adapter = new MerchantAdapter(this, this.merchants);
                mListView.setAdapter(adapter);
            } else {
                adapter.addMerchants(merchants);
            }
        } else {
            // An empty page 1 with an existing adapter redraws the list after the clear in
            // onUiMessage, so the empty view can appear.
            if (page == 1 && adapter != null)
                adapter.notifyDataSetChanged();
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    /**
     * 渲染筛选列表 加载业态分类
     *
     * @param json
     */
    private void renderFilters(String json) {
        List<CurrentSelection> filters = ResponseParser.getInstance().parseClassList(json);
        filterView.setDatas(filters);
        loadMerchants();
    }

    /**
     * 查询店铺
     */
    private void searchMerchants() {
        hideSoftInput(this);
        // The trimmed text becomes the keyword, so a blank search sends an empty keyword.
        keyword = etSearch.getText().toString().trim();
        // The dialog is created once and then reused; the loadMerchants callback dismisses it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage("正在搜索...");
        mLoadingDialog.show();
        page = 1;
        loadMerchants();
    }

    @Override
    public void onCategorySelected(String businessId) {
        // Choosing a category clears the sort order but keeps the keyword.
        classId = businessId;
        page = 1;
        sortType = "";
        loadMerchants();
    }

    @Override
    public void onSortByDiscount() {
        // Sort codes sent to the server are 2 here, 1 for distance, and empty after a category
        // change; category and keyword are kept.
        sortType = "2";
        page = 1;
        loadMerchants();
    }

    @Override
    public void onSortByDistance() {
        sortType = "1";
        page = 1;
        loadMerchants();
    }

    private void loadMerchants() {
        Hashtable params = new Hashtable();
        params.put("keyword", keyword);
        // start carries the page number, not a row offset, and limit sets the page size that
        // renderMerchants compares against.
        params.put("start", page);
        params.put("limit", 10);
        params.put("sortType", sortType);
        // Location is read each time a request is built, so each page uses the latest coordinates.
        params.put("lat", String.valueOf(EhomeApplication.getLatitude()));
        params.put("lng", String.valueOf(EhomeApplication.getLongitude()));
        params.put("classId", classId);
        params.put("isMember", AppDataCache.getInstance().isMember() ? "1" : "0");
        // The table returned here, not the original one, is what gets posted.
        params = CommonUtil.addSignParams(params);
        HttpTask.post(ApiUrls.GET_MERCHANT_LIST, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String response, ResponseError error) {
                // The search dialog is dismissed before the outcome is checked, so it also closes
                // on failure.
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                if (ApiResponseUtils.isFailedResponse(response, error)) {
                    Message message = new Message();
                    message.what = MSG_MERCHANT_ERROR;
                    message.obj = ApiResponseUtils.getErrorMessage(MallServiceActivity.this, response, error);
                    sendUiMessage(message);
                } else {
                    Message message = new Message();
                    message.what = MSG_MERCHANT_OK;
                    message.obj = response;
                    sendUiMessage(message);
                }
            }
        }, false, false, true);
    }
}
