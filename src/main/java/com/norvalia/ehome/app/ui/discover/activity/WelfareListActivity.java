/*
 * Shows a paged, pull-to-refresh list of welfare items for the cached province and city, and lets
 * the user open details, collect or uncollect, like, and share each item. Loading is a message
 * round trip. initViews and the refresh, load-more and retry listeners set page and send
 * LOAD_LIST. onWorkerMessage posts the list request, and its HTTP callback hands the raw response
 * or a result code to onUiMessage, which updates welfareList and the adapter. Collect, like and
 * share requests take the same callback-to-UI-message path, and use the stored positions to find
 * the item to change.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.DebouncedItemClickListener;
import com.norvalia.ehome.app.Welfare;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.discover.adapter.WelfareAdapter;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class WelfareListActivity extends BaseWorkerActivity {
    /**
     * Filled by WelfareListActivity$$ViewBinder from the layout ids; all five are required views
     * and are set to null again on unbind.
     */
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.swipe_container)
    RefreshLayout mSwipeContainer;
    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;

    /**
     * Message codes: LOAD_LIST is handled in onWorkerMessage and the others in onUiMessage, except
     * DETAIL_REQUEST, which is the startActivityForResult request code checked in
     * onActivityResult.
     */
    private static final int LOAD_LIST = 1;
    private static final int LIST_LOADED = 2;
    private static final int LOAD_EMPTY = 3;
    private static final int NETWORK_ERROR = 4;
    private static final int COLLECT_ADDED = 5;
    private static final int COLLECT_REMOVED = 6;
    private static final int LIKE_SUCCESS = 8;
    private static final int LIKE_FAILED = 7;
    private static final int DETAIL_REQUEST = 9;
    private static final int SHARE_DONE = 16;

    /**
     * page is 1-based and sent as the request's page; pageSize is sent as rows and decides whether
     * another page may exist.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * True only when the last non-empty page came back full; the load-more listener checks it
     * before asking for another page.
     */
    private boolean canLoadMore;

    private WelfareAdapter adapter;
    private ArrayList<Welfare> welfareList = new ArrayList<>();

    private LoadingDialog loadingDialog;
    /**
     * Positions remembered when an action starts, so the result handlers know which welfareList
     * entry to update: clickedPosition for collect and like, sharePosition for share reporting,
     * and detailPosition for the detail screen result.
     */
    private int clickedPosition;
    private int sharePosition;
    private int detailPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welfare_list;
    }

    /**
     * Sets up the toolbar, the refresh and load-more listeners, the list adapter and the click
     * handling, then shows the loading tip state and sends the first LOAD_LIST.
     */
    @Override
    protected void initViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbarTitle.setText("福利列表");

        // Setup refresh listener which triggers new data loading
        mSwipeContainer.setColorSchemeResources(R.color.colorAccent);
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1, so the LIST_LOADED branch clears
                // welfareList before adding the response.
                page = 1;
                sendEmptyWorkerMessage(LOAD_LIST);
            }
        });
        mSwipeContainer.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                // Load-more advances page only after a full page; if that request fails,
                // LOAD_EMPTY steps page back by one, for example from 3 to 2.
                if (canLoadMore) {
                    page++;
                    sendEmptyWorkerMessage(LOAD_LIST);
                }
            }
        });

        // The adapter is given the welfareList instance, so changes to the list appear after
        // notifyDataSetChanged.
        adapter = new WelfareAdapter(this, welfareList);
        mListView.setAdapter(adapter);
        mListView.setDividerHeight(DisplayUtils.dpToPx(24f));
        // Opens the detail screen for the tapped item and remembers its index, so onActivityResult
        // can replace that entry with the bean the detail screen returns.
        mListView.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            protected void onSafeItemClick(AdapterView<?> parent, View view, int position, long id) {
                detailPosition = position;
                Intent intent = new Intent(WelfareListActivity.this, WelfareDetaleActivity.class);
                intent.putExtra("welfareId", welfareList.get(position).getWelfareId());
                startActivityForResult(intent, DETAIL_REQUEST);
            }
        });

        // One dialog is reused for collect, uncollect and like, with its message set before each
        // show.
        loadingDialog = new LoadingDialog(this);
        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int id) {
                switch (id) {
                    // Tapping the load-failed tip retries from page 1 and puts the tips back in
                    // state 1, the same state set before the first load.
                    case R.id.layout_load_faile:
                        page = 1;
                        sendEmptyWorkerMessage(LOAD_LIST);
                        mTlLoading.setTipsState(1);
                        break;
                    default:
                        break;
                }
            }
        });

        // Child clicks collect or uncollect, extra clicks like, and view clicks open the share
        // board. Collect and like need a logged-in user; otherwise they go to the login screen and
        // send nothing.
        adapter.setListener(new RecyclerCallback() {
            @Override
            public void onItemChildClick(int id, int position) {
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(WelfareListActivity.this);
                    return;
                }

                clickedPosition = position;
                // The isCollected flag picks the request type: "1" means already collected, so
                // type "2" is sent to remove it. Any other value, null included, sends "1" to add
                // it.
                if ("1".equals(welfareList.get(position).getIsCollected())) {
                    loadingDialog.setMessage("取消中...");
                    loadingDialog.show();
                    collectWelfare(welfareList.get(position), "2");
                } else {
                    loadingDialog.setMessage("收藏中...");
                    loadingDialog.show();
                    collectWelfare(welfareList.get(position), "1");
                }
            }

            @Override
            public void onItemExtraClick(int id, int position, int count) {
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(WelfareListActivity.this);
                    return;
                }

                clickedPosition = position;
                // An item whose isThumped is "1" only gets a toast and sends no request.
                if ("1".equals(welfareList.get(position).getIsThumped())) {
                    showToast("已喜欢");
                } else {
                    loadingDialog.setMessage("喜欢中...");
                    loadingDialog.show();
                    likeWelfare(welfareList.get(position));
                }
            }

            @Override
            public void onItemViewClick(int id, View view, int position, int type, int value) {
                // Sharing needs no login here; reportShare checks login only after a share
                // succeeds.
                sharePosition = position;
                Welfare bean = welfareList.get(position);
                // The board lists four platforms plus two custom buttons. onclick separates the
                // custom buttons, which it expects with a null SHARE_MEDIA and tells apart by
                // mShowWord, from the listed platforms.
                new ShareAction(WelfareListActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                        .addButton("sina_share", "sina_share", "umeng_socialize_sina_on", "umeng_socialize_sina_on")
                        .addButton("share_button_copy", "share_button_copy", "ico_copylink", "ico_copylink")
                        .setShareboardclickCallback(new ShareBoardlistener() {


                            @Override
                            public void onclick(SnsPlatform item, SHARE_MEDIA snsPlatform) {

                                if (snsPlatform == null) {
                                    if (item.mShowWord.equals("sina_share")) {
                                        // The share text is the details with HTML stripped and the
                                        // image width CSS rule removed; if nothing is left, a
                                        // fixed fallback text is used.
                                        String content = CommonUtil.stripHtml(bean.getWelfareDetails()).replaceAll("img \\{width:100%\\}", "");
                                        if (StringUtils.isEmpty(content)) {
                                            content = "职友精彩活动，等你参与！";
                                        }
                                        // The sina_share button shares to SHARE_MEDIA.SINA with
                                        // the banner image and the item's share link, and reports
                                        // the outcome to shareListener.
                                        new ShareAction(WelfareListActivity.this).withTitle(bean.getWelfareName()).withText(content).setPlatform(SHARE_MEDIA.SINA)
                                                .withMedia(new UMImage(WelfareListActivity.this, ApiUrls.HTTP_URL_NEW_FILE + bean.getBannerUrl())).withTargetUrl(ApiUrls.ACT_WELFARE_SHARE + bean.getWelfareId()).setCallback(shareListener).share();
                                    } else if (item.mShowWord.equals("share_button_copy")) {
                                        // The copy button puts the share link, ACT_WELFARE_SHARE
                                        // plus the welfare id, on the clipboard without sharing,
                                        // so no share is reported.
                                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setText(ApiUrls.ACT_WELFARE_SHARE + bean.getWelfareId());
                                        showToast("复制成功");
                                    }
                                } else {
                                    // A listed platform gets the same title, text, image and link
                                    // as the sina_share button, but sent to the chosen platform.
                                    String content = CommonUtil.stripHtml(bean.getWelfareDetails()).replaceAll("img \\{width:100%\\}", "");
                                    if (StringUtils.isEmpty(content)) {
                                        content = "职友精彩活动，等你参与！";
                                    }
                                    new ShareAction(WelfareListActivity.this).withTitle(bean.getWelfareName()).withText(content).setPlatform(snsPlatform)
                                            .withMedia(new UMImage(WelfareListActivity.this, ApiUrls.HTTP_URL_NEW_FILE + bean.getBannerUrl())).withTargetUrl(ApiUrls.ACT_WELFARE_SHARE + bean.getWelfareId()).setCallback(shareListener).share();
                                }
                            }
                        }).open();
            }
        });
        // The tips stay in state 1 until LIST_LOADED hides them or LOAD_EMPTY switches them to
        // state 2.
        mTlLoading.setTipsState(1);
        sendEmptyWorkerMessage(LOAD_LIST);
    }

    /**
     * Handles share outcomes; errors and cancels only show a toast and log.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            AppLogger.debug("platform", "platform:" + platform);
            // WEIXIN_FAVORITE gets no success toast, but reportShare still runs for every
            // successful share.
            if (!platform.name().equals("WEIXIN_FAVORITE")) {
                showToast("分享成功");
            }
            reportShare();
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

    /**
     * Sends collect (type "1") or uncollect (type "2") for the item. The result code depends on
     * type, not on the response body, and any failure becomes NETWORK_ERROR.
     */
    private void collectWelfare(Welfare bean, String type) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        params.put("welfareId", bean.getWelfareId());
        params.put("type", type);
        HttpTask.post(ApiUrls.GET_WELFARE_COLLECT, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String response, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(response, error)) {
                    sendEmptyUiMessage(NETWORK_ERROR);
                } else {
                    if (type.equals("1")) {
                        sendEmptyUiMessage(COLLECT_ADDED);
                    } else {
                        sendEmptyUiMessage(COLLECT_REMOVED);
                    }
                }
            }
        }, false, false, true);
    }

    /**
     * Likes the item. On failure the error text from ApiResponseUtils travels in msg.obj so that
     * LIKE_FAILED can show it.
     */
    private void likeWelfare(Welfare bean) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        params.put("welfareId", bean.getWelfareId());
        HttpTask.post(ApiUrls.GET_WELFARE_THUMP, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String response, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(response, error)) {
                    Message msg = Message.obtain();
                    msg.what = LIKE_FAILED;
                    msg.obj = ApiResponseUtils.getErrorMessage(WelfareListActivity.this, response, error);
                    sendUiMessage(msg);
                } else {
                    sendEmptyUiMessage(LIKE_SUCCESS);
                }
            }
        }, false, false, true);
    }

    /**
     * Reports a completed share only when logged in. Only a successful response is forwarded,
     * carrying the body so SHARE_DONE can parse the coin amount; failures send no UI message.
     */
    private void reportShare() {
        if (AppDataCache.getInstance().isLoggedIn()) {
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("appUserId", AppDataCache.getInstance().getUserId());
            // The item is read through sharePosition at report time, which is the position stored
            // when the share board was last opened.
            params.put("welfareId", welfareList.get(sharePosition).getWelfareId());
            HttpTask.post(ApiUrls.GET_WELFARE_SHARE, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String response, ResponseError error) {
                    if (!ApiResponseUtils.isFailedResponse(response, error)) {
                        Message msg = Message.obtain();
                        msg.what = SHARE_DONE;
                        msg.obj = response;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);
        }
    }

    /**
     * Only LOAD_LIST is handled. It posts the list request with the cached province, city and user
     * id, plus page and rows.
     */
    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case LOAD_LIST:
                Hashtable<String, Object> params = new Hashtable<>();
                params.put("province", AppDataCache.getInstance().getProvinceId());
                params.put("city", AppDataCache.getInstance().getCityId());
                params.put("appUserId", AppDataCache.getInstance().getUserId());
                params.put("page", page);
                params.put("rows", pageSize);
                HttpTask.post(ApiUrls.GET_WELFARE_LIST, params, new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String response, ResponseError error) {
                        // Uses the strict failure check; any failed list request becomes
                        // LOAD_EMPTY.
                        if (ApiResponseUtils.isFailedResponseStrict(response, error)) {
                            sendEmptyUiMessage(LOAD_EMPTY);
                        } else {
                            // The raw response string is passed on and parsed in onUiMessage.
                            Message msg = new Message();
                            msg.obj = response;
                            msg.what = LIST_LOADED;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
                break;
        }
    }


    /**
     * Every UI message first stops the refresh and load-more indicators and closes the loading
     * dialog, whichever result has arrived.
     */
    @Override
    protected void onUiMessage(Message msg) {
        mSwipeContainer.setRefreshing(false);
        mSwipeContainer.setLoading(false);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        switch (msg.what) {
            case LIST_LOADED:
                mTlLoading.hideTips();
                List<Welfare> list = ResponseParser.getInstance().parseWelfares(msg.obj.toString());
                // A page-1 result replaces the list; later pages are appended.
                if (page == 1) {
                    welfareList.clear();
                }
                if (list != null && list.size() > 0) {
                    // A full page keeps load-more open: with pageSize 10, ten items give true and
                    // seven give false.
                    canLoadMore = !(list.size() < pageSize);
                    mSwipeContainer.setCanLoad(canLoadMore);
                    welfareList.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty or unparsed page turns off load-more. On page 1 the list has just
                    // been cleared, so tip state 6 with a fixed message is shown in place of the
                    // list.
                    mSwipeContainer.setCanLoad(false);
                    adapter.notifyDataSetChanged();
                    if (page == 1) {
                        mTlLoading.showStateWithTip(6, "该城市暂时未发布福利项目");
                    }
                }
                break;
            case LOAD_EMPTY:
                // A failed first page shows tip state 2. A failed later page undoes the load-more
                // increment, so the next attempt asks for the same page again.
                if (page == 1) {
                    mTlLoading.setTipsState(2);
                } else {
                    page--;
                }
                break;
            case NETWORK_ERROR:
                showToast("网络出错");
                break;
            // The collect count rises by one and the flag becomes "1"; removal mirrors this with
            // "0" and minus one. Counts change locally and are not reloaded.
            case COLLECT_ADDED:
                Welfare collectBean = welfareList.get(clickedPosition);
                collectBean.setColletInitValue(collectBean.getColletInitValue() + 1);
                collectBean.setIsCollected("1");
                adapter.notifyDataSetChanged();
                break;
            case COLLECT_REMOVED:
                Welfare collectBean2 = welfareList.get(clickedPosition);
                collectBean2.setIsCollected("0");
                collectBean2.setColletInitValue(collectBean2.getColletInitValue() - 1);
                adapter.notifyDataSetChanged();
                break;
            // A successful like raises the thumb count by one and marks the item liked, so further
            // taps only show a toast.
            case LIKE_SUCCESS:
                Welfare likeBean = welfareList.get(clickedPosition);
                likeBean.setThumbInitValue(likeBean.getThumbInitValue() + 1);
                likeBean.setIsThumped("1");
                adapter.notifyDataSetChanged();
                break;
            case LIKE_FAILED:
                showToast(msg.obj.toString());
                break;
            // A reported share raises the item's share count locally. The coins parsed from the
            // response are shown with a coin icon unless they equal "0".
            case SHARE_DONE:
                welfareList.get(sharePosition).setShareInitValue(welfareList.get(sharePosition).getShareInitValue() + 1);
                adapter.notifyDataSetChanged();
                String coins = ResponseParser.getInstance().parseGoldCoins(msg.obj.toString());
                if (!"0".equals(coins)) {
                    showToastAt(" + " + coins, R.drawable.ico_money03, Gravity.CENTER, false);
                }
                break;
        }
    }

    /**
     * Only RESULT_OK from the detail request with data replaces the entry at detailPosition with
     * the Welfare from the "bean" extra; other results leave the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == DETAIL_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            Welfare newBean = (Welfare) data.getSerializableExtra("bean");
            welfareList.remove(detailPosition);
            welfareList.add(detailPosition, newBean);
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
