/*
 * Shows the paged list of assistance projects for one category passed in the intent, with a header
 * image, a checkbox that switches the filter type between 0 and 1, a label popup, and a share
 * board. Pull-to-refresh, scrolling to the bottom, the checkbox and label confirmation each set
 * page and call loadItems. loadItems posts the category, location, page, filter and selected
 * labels. The reply comes back as a UI message to onUiMessage, which replaces or extends items,
 * sets hasMore, and on the first reply carrying labels builds the popup. The fields page, hasMore,
 * filterType, popupShowing and labelItems are shared across all these callbacks.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.CategoryInfo;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.google.gson.Gson;
import com.norvalia.ehome.app.ProjectInfo;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.SelectableItem;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.google.gson.reflect.TypeToken;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.home.adapter.AssistRecyclerAdapter;
import com.norvalia.ehome.app.ui.home.adapter.SelectTabAdapter;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.MyCoordinatorLayout;
import com.norvalia.ehome.app.view.RefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssistItemActivity extends BaseWorkerActivity {
    /**
     * Message codes passed from the HTTP callback to onUiMessage; these two are the only ones it
     * handles.
     */
    private static final int MSG_NETWORK_ERROR = 2;
    private static final int MSG_DATA_LOADED = 3;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.swipe_container)
    RefreshLayout mSwipeContainer;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.select_ll)
    LinearLayout mSelectLl;
    @BindView(R.id.coordinator_layout)
    MyCoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.line_v)
    View mLineV;
    @BindView(R.id.pic_iv)
    ImageView mPicIv;
    @BindView(R.id.cbYue)
    CheckBox mCbYue;
    @BindView(R.id.select_tv)
    TextView mSelectTv;
    @BindView(R.id.rotate_iv)
    ImageView mRotateIv;
    @BindView(R.id.toolbar_imageview)
    ImageView mToolbarImageview;
    @BindView(R.id.toolbar_right)
    TextView mToolbarRight;
    @BindView(R.id.nodata_tv)
    TextView mNodataTv;

    /**
     * Set after each page loads: true only when the last page came back with a full pageSize rows.
     * Cleared while the next page is being fetched.
     */
    private boolean hasMore;
    /**
     * Page number sent as page, starting at 1. It is reset to 1 for every fresh query, advanced by
     * the scroll listener, and stepped back in onUiMessage after a failed next page.
     */
    private int page = 1;
    /**
     * Rows requested per page; a reply shorter than this marks the last page.
     */
    private int pageSize = 10;
    private CategoryInfo category;
    private AssistRecyclerAdapter adapter;
    private DisplayImageOptions displayOptions;
    /**
     * Sent as type: 0 while mCbYue is unchecked and 1 while checked. It also picks which
     * empty-list message is shown.
     */
    private int filterType = 0;
    private PopupWindow popupWindow;
    private boolean popupShowing;//是否显示popupwindow
    private ArrayList<String> chooseLabels;//可选标签
    /**
     * Label choices shown in the popup. It stays null until the popup is built, and from then on
     * loadItems reads it to build the labels parameter.
     */
    private ArrayList<SelectableItem> labelItems;
    private SelectTabAdapter labelAdapter;//选择标签
    /**
     * Backing list shared with the adapter; the item click handler also reads it to find the
     * tapped project by position.
     */
    private ArrayList<ProjectInfo> items = new ArrayList<>();
    /**
     *  友盟分享回调
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            AppLogger.debug("platform", "platform:" + platform);
            // Every share started from this screen reports here. A successful share shows a toast,
            // except for the WEIXIN_FAVORITE platform, which stays silent.
            if (!platform.name().equals("WEIXIN_FAVORITE")) {
                showToast("分享成功");
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败");
            if (t != null) {
                AppLogger.debug("onError", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("取消分享");
            AppLogger.debug("onCancel", "platform:" + platform);

        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.activity_assistitem_head;
    }

    @Override
    protected void initViews() {
        // The toolbar becomes the action bar with a custom back icon. The built-in title is hidden
        // because mToolbarTitle shows the category name.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        adapter = new AssistRecyclerAdapter(this);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.setAdapter(adapter);

        // The category must arrive as a Serializable extra named bean. Its name, id and listUrl
        // drive the title, the queries, the header image and the share links.
        category = (CategoryInfo) getIntent().getSerializableExtra("bean");
        mToolbarTitle.setText(category.getCategoryName());
        // Loading starts enabled; onUiMessage later sets it from hasMore after each reply.
        mSwipeContainer.setCanLoad(true);
        mSwipeContainer.setColorSchemeResources(R.color.colorAccent);
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh restarts at page 1, so onUiMessage clears items before adding the
                // reply.
                page = 1;

                loadItems();
            }
        });
        mToolbarRight.setText(" ");
        mToolbarRight.setVisibility(View.VISIBLE);
        // The right toolbar text view acts as the share button: its background is the share
        // drawable, and a click opens the share board.
        mToolbarRight.setBackgroundResource(R.drawable.btn_title_share);
        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // hasMore is cleared before the request so that further scroll events cannot fetch
                // the same page again. onUiMessage sets it again from the reply.
                if (isAtBottom(mRecyclerview)) {
                    if (hasMore) {
                        hasMore = false;
                        page++;


                        loadItems();
                    }
                }
            }
        });
        adapter.setListener(new AssistRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent2 = new Intent(AssistItemActivity.this, AssistDetailActivity.class);
                // position indexes items, the same list handed to the adapter in onUiMessage.
                intent2.putExtra("bean", (Serializable) items.get(position));
                startActivity(intent2);
            }
        });

        displayOptions = ImageOptionsCache.getOptions(R.drawable.default_dingyue);
        ViewGroup.LayoutParams params = mPicIv.getLayoutParams();
        // The header height is 40% of the screen width minus 30dp. For example, a 1080px-wide
        // screen at density 3 gives 0.4 × (1080 − 90) = 396px.
        params.height = (int) (0.4 * (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(30.0F)));
        mPicIv.setLayoutParams(params);
        // The image URL is the file base URL with the category's listUrl appended; the share board
        // uses the same URL as the share image.
        ImageLoader.getInstance()
                .displayImage(ApiUrls.HTTP_URL_NEW_FILE + category.getListUrl(), mPicIv, displayOptions);
        mToolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareBoard();
            }
        });

        mCbYue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // An open label popup is closed first, and the coordinator layout's touch tag is
                // reset to the same empty value used by the other close paths.
                if (popupWindow != null && popupShowing) {

                    popupShowing = false;
                    mCoordinatorLayout.setTouch("");
                    popupWindow.dismiss();

                }

                // Both branches restart at page 1, so the filtered result replaces the list
                // instead of extending it.
                if (isChecked) {
                    filterType = 1;
                    page = 1;

                    loadItems();

                } else {
                    page = 1;
                    filterType = 0;

                    loadItems();

                }

            }
        });

        // The first page loads as soon as the views are set up; the label popup can be built only
        // after this reply.
        loadItems();
    }

    /**
     * Opens the Umeng share board with four built-in platforms and two custom buttons. A custom
     * button reports a null platform and is identified by its mShowWord key: sina_share shares to
     * SINA, and share_button_copy puts the link on the clipboard. Any other choice shares through
     * the chosen platform. Every path builds the same link from the category id, the cached city
     * and province ids, and type=0.
     */
    private void showShareBoard() {
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE)
                .addButton("sina_share", "sina_share",
                        "umeng_socialize_sina_on", "umeng_socialize_sina_on")
                .addButton("share_button_copy", "share_button_copy",
                        "ico_copylink", "ico_copylink")
                .setShareboardclickCallback(
                        new ShareBoardlistener() {
                            @Override
                            public void onclick(
                                    com.umeng.socialize.shareboard.SnsPlatform snsPlatform,
                                    SHARE_MEDIA platform) {
                                // Custom buttons carry no SHARE_MEDIA value, so a null platform is
                                // checked first.
                                if (platform == null) {
                                    if (snsPlatform.mShowWord
                                            .equals("sina_share")) {
                                        new ShareAction(AssistItemActivity.this)
                                                .withTitle(category.getCategoryName()+"分类救助")
                                                .withText("现在开始，接受职友App提供的帮扶援助")
                                                .setPlatform(
                                                        SHARE_MEDIA.SINA)
                                                .withMedia(
                                                        new UMImage(
                                                                AssistItemActivity.this,
                                                                ApiUrls.HTTP_URL_NEW_FILE + category.getListUrl()
                                                        ))
                                                .withTargetUrl(
                                                        ApiUrls.NEW_ASSIST_SHARE +"categoryId="+ category.getId() + "&cityId="
                                                                + AppDataCache.getInstance().getCityId() + "&provinceId="
                                                                + AppDataCache.getInstance().getProvinceId() + "&type=0"
                                                )
                                                .setCallback(shareListener)
                                                .share();
                                    } else if (snsPlatform.mShowWord
                                            .equals("share_button_copy")) {
                                        // Copies only the share link as text, using the
                                        // ClipboardManager from android.text.
                                        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        clip.setText(ApiUrls.NEW_ASSIST_SHARE +"categoryId=" +category.getId() + "&cityId="
                                                + AppDataCache.getInstance().getCityId() + "&provinceId="
                                                + AppDataCache.getInstance().getProvinceId() + "&type=0");
                                        showToast("复制链接成功");
                                    }
                                } else {
                                    new ShareAction(
                                            AssistItemActivity.this
                                    )
                                            .withTitle(category.getCategoryName()+"分类救助")
                                            .withText("现在开始，接受职友App提供的帮扶援助")
                                            .setPlatform(platform)
                                            .withMedia(
                                                    new UMImage(
                                                            AssistItemActivity.this,
                                                            ApiUrls.HTTP_URL_NEW_FILE + category.getListUrl()
                                                    ))
                                            .withTargetUrl(
                                                    ApiUrls.NEW_ASSIST_SHARE +"categoryId="+ category.getId() + "&cityId="
                                                            + AppDataCache.getInstance().getCityId() + "&provinceId="
                                                            + AppDataCache.getInstance().getProvinceId() + "&type=0"
                                            )
                                            .setCallback(shareListener)
                                            .share();
                                }
                            }
                        }).open();
    }

    /**
     * Builds the query from page, filterType and the selected labels, then posts it; callers set
     * page first. Selected names are joined with commas and the trailing comma is dropped. For
     * example, with A and B selected, "A,B," becomes "A,B" and the counter reads 已选2个标签. With no
     * labels, or none selected, labels is sent as an empty string.
     */
    private void loadItems() {
        String label = "";

        if (labelItems != null && labelItems.size() > 0) {
            int selectedCount = 0;
            for (int i = 0; i < labelItems.size(); i++) {
                if (labelItems.get(i).isSelected()) {
                    selectedCount++;
                    label += labelItems.get(i).getName() + ",";

                }
            }
            if (!StringUtils.isEmpty(label)) {
                label = label.substring(0, label.length() - 1);
            }
            // The counter updates only once labelItems exists, that is, after the popup has been
            // built.
            mSelectTv.setText("已选" + selectedCount + "个标签");
        }
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("provinceId", AppDataCache.getInstance().getProvinceId());
        params.put("cityId", AppDataCache.getInstance().getCityId());
        params.put("categoryId", category.getId());
        params.put("page", page);
        params.put("rows", pageSize);
        params.put("type", filterType);
        params.put("labels", label);
        HttpTask.post(ApiUrls.CATEGORY_ITEM_LIST, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                // Results go to the UI handler; the list is changed only in onUiMessage.
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    sendEmptyUiMessage(MSG_NETWORK_ERROR);
                } else {
                    Message msgLoaded = new Message();
                    msgLoaded.obj = result;
                    msgLoaded.what = MSG_DATA_LOADED;
                    sendUiMessage(msgLoaded);
                }
            }
        }, false, false, true);
    }

    /**
     * Builds the full-screen label popup from chooseLabels, creating one unselected SelectableItem
     * per label. The same list backs the grid, labelItems and the confirm handler, so tapping a
     * grid cell flips the flag that the next loadItems reads. chooseLabels must be filled before
     * this runs; onUiMessage calls it only while chooseLabels is still unset.
     */
    private void initLabelPopup() {


        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_select_layout, null);
        popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        GridView gridView = (GridView) contentView.findViewById(R.id.gridview);
        TextView tvSure = (TextView) contentView.findViewById(R.id.tvSure);
        popupWindow.setOutsideTouchable(true);
        final ArrayList<SelectableItem> selectableItems = new ArrayList<>();

        for (int k = 0; k < chooseLabels.size(); k++) {
            SelectableItem item1 = new SelectableItem();
            item1.setName(chooseLabels.get(k));
            selectableItems.add(item1);
        }
        labelItems = selectableItems;
        labelAdapter = new SelectTabAdapter(this);
        gridView.setAdapter(labelAdapter);
        labelAdapter.setDatas(selectableItems);

        labelAdapter.notifyDataSetChanged();
        tvSure.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Confirm acts only while popupShowing is true. It closes the popup and reloads
                // from page 1 with the current selections.
                if (popupShowing) {

                    popupShowing = false;
                    popupWindow.dismiss();
                    mCoordinatorLayout.setTouch("");
                    labelItems = selectableItems;//确定
                    page = 1;

                    loadItems();
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Each tap toggles one label; notifyDataSetChanged redraws the grid to show the
                // new state.
                selectableItems.get(position).setSelected(!selectableItems.get(position).isSelected());
                labelAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void onUiMessage(Message message) {
        mSwipeContainer.setLoading(false);
        mSwipeContainer.setRefreshing(false);
        switch (message.what) {

            case MSG_NETWORK_ERROR:
                // A failed next page steps page back so it can be fetched again; the current list
                // stays on screen.
                if (page > 1) {
                    page--;
                    hasMore = true;
                }
                showToast("网络出错");
                break;
            case MSG_DATA_LOADED:
                // Page 1 replaces the list and later pages append to it. With pageSize 10, a reply
                // of 10 rows keeps hasMore true and loading enabled, while 7 rows sets both false,
                // so scrolling stops fetching.
                List<ProjectInfo> itemLis = ResponseParser.getInstance().parseProjectList(message.obj.toString());
                if (page == 1) {
                    items.clear();
                }
                if (itemLis != null && itemLis.size() > 0) {
                    mNodataTv.setVisibility(View.GONE);
                    mSwipeContainer.setVisibility(View.VISIBLE);
                    if (itemLis.size() < pageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    mSwipeContainer.setCanLoad(hasMore);
                    items.addAll(itemLis);
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty reply hides the list only when nothing is on screen. On a later
                    // page the loaded rows stay, and only further loading is turned off.
                    if (items.isEmpty()) {
                        mNodataTv.setVisibility(View.VISIBLE);
                        mSwipeContainer.setVisibility(View.GONE);
                    }
                    if (filterType == 0) {
                        mNodataTv.setText("所在地区暂时未开通帮扶项目");
                    } else {
                        mNodataTv.setText("无筛选结果");
                    }
                    mSwipeContainer.setCanLoad(false);
                    adapter.notifyDataSetChanged();
                }
                // Labels are read from the data object of a loaded reply, and only while none are
                // known. Until a reply carries a chooseLabels array, each later reply tries again,
                // and any parse failure is only printed.
                if (chooseLabels == null || chooseLabels.size() == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(message.obj.toString());
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = data.optJSONArray("chooseLabels");
                        chooseLabels = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<String>>() {
                        }.getType());
                        initLabelPopup();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                break;

        }

    }

    /**
     * The list is at the bottom when the visible extent plus the scroll offset reaches the total
     * range, for example extent 1500 + offset 2500 ≥ range 4000. Reaching the bottom also turns on
     * the refresh layout's loading state, even when no further page is fetched.
     */
    protected boolean isAtBottom(RecyclerView recyclerView) {
        boolean bBottom = false;
        if (recyclerView != null
                && (recyclerView.computeVerticalScrollExtent() + recyclerView
                .computeVerticalScrollOffset()) >= recyclerView
                .computeVerticalScrollRange()) {
            bBottom = true;
            mSwipeContainer.setLoading(bBottom);
        }

        return bBottom;
    }

    @OnClick(R.id.select_ll)
    public void onViewClicked() {

        if (popupWindow != null) {
            if (!popupShowing) {
                popupShowing = true;

                popupWindow.showAsDropDown(mLineV);
                mCoordinatorLayout.setTouch("sds");
            } else {
                popupShowing = false;
                popupWindow.dismiss();
                mCoordinatorLayout.setTouch("");
            }
        }
    }
}
