/*
 * Lists the user's own plans and the plans they take part in on one screen, under a header with
 * the profile, plan counts, a background image and two tabs. initViews builds the header, the
 * adapters and the listeners, then starts the first loads. Network replies come back as messages
 * to onWorkerMessage and onUiMessage, and showPlanList merges each page into the list of the tab
 * that asked for it. currentTab, the two page counters and canLoadMore are shared by refresh,
 * load-more, tab switching and the reloads after returning from another screen. A new background
 * goes through permission, picker, upload, then a background request.
 */
package com.norvalia.ehome.app.ui.eplan.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.EplanBean;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.StatusBarHelper;
import com.norvalia.ehome.app.UserEntity;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.eplan.adapter.EplanItemAdapter;
import com.norvalia.ehome.app.ui.eplan.adapter.MineItemAdapter;
import com.norvalia.ehome.app.ui.other.pickphoto.MultiImageSelectorActivity;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.BitmapUtils;
import com.norvalia.ehome.app.utils.MultipartUploader;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.UrlUtils;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.RoundImageView;
import com.norvalia.ehome.app.view.TipsLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的||参与的计划页
 */
public class MyEplanActivity extends BaseWorkerActivity implements View.OnClickListener,
        RecyclerCallback {

    /**
     * Message codes split by handler: MSG_FETCH_EPLAN_NUM, MSG_UPLOAD_BACKGROUND and
     * MSG_LOAD_LIST_FAILED are sent to the worker side and read in onWorkerMessage, and the rest
     * go to onUiMessage. Each value must stay distinct from the others.
     */
    private static final int MSG_FETCH_EPLAN_NUM = 1;
    private static final int MSG_SHOW_EPLAN_NUM = 2;
    private static final int MSG_EPLAN_NUM_FAILED = 3;
    private static final int MSG_BACKGROUND_LOADED = 5;
    private static final int MSG_BACKGROUND_FAILED = 6;

    /**
     * The storage permission request leads to the picker, whose result comes back under
     * REQUEST_PICK_IMAGE.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 7;
    private static final int REQUEST_PICK_IMAGE = 8;

    private static final int MSG_UPLOAD_BACKGROUND = 9;
    private static final int MSG_SET_BACKGROUND = 16;

    private static final int MSG_LOAD_LIST_FAILED = 17;
    private static final int MSG_LOAD_LIST_SUCCESS = 18;

    /**
     * Used for both the detail and the comment screens; an OK result from either reloads page 1 of
     * the current tab.
     */
    private static final int REQUEST_EPLAN_DETAIL = 19;

    private static final int MSG_LIKE_FAILED = 20;
    private static final int MSG_LIKE_SUCCESS = 21;

    /**
     * File that the picked bitmap is saved to before the upload.
     */
    private String localImagePath;
    /**
     * Holds the raw upload reply first, then only its path value, which MSG_SET_BACKGROUND passes
     * to loadBackground.
     */
    private String uploadedImagePath;

    private com.norvalia.ehome.app.view.RoundImageView userHeadView;
    private ImageView newEplanImageView;
    private TextView nameText, uidText, signText, planNumText, successNumText;

    /**
     * Plans loaded so far for each tab, page after page. List row n, counted after the header, is
     * index n - 1 here.
     */
    private List<EplanBean> minePlans;
    private List<EplanBean> joinedPlans;

    private TextView mineTabText;
    private RelativeLayout mineTabLayout;
    private TextView joinedTabText;
    private RelativeLayout joinedTabLayout;

    private int currentTab; // 0-我的  1-参与的

    /**
     * True when the last page came back full. For example, 10 plans with a pageSize of 10 leaves
     * it on, while 7 plans sets it false and stops load-more.
     */
    private boolean canLoadMore;

    private MineItemAdapter mineAdapter;
    private EplanItemAdapter joinedAdapter;

    /**
     * Index into joinedPlans of the row being liked. It is saved before the request so that
     * MSG_LIKE_SUCCESS can update that plan.
     */
    private int likePosition;

    /**
     * 选取的图片
     */
    private Bitmap pickedBitmap;

    /**
     * These four fields are not private so that MyEplanActivity$$ViewBinder, in the same package,
     * can assign and clear them.
     */
    @BindView(R.id.list_view)
    ListView mListView;

    @BindView(R.id.swipe_container)
    RefreshLayout mSwipeContainer;

    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;

    @BindView(R.id.totop_iv)
    ImageView mTotopIv;

    /**
     * pageSize is sent as rows and also decides canLoadMore. Each page counter starts at 1, and
     * page 1 makes showPlanList replace the list rather than append to it.
     */
    private int pageSize = 10;
    private int minePage = 1;
    private int joinedPage = 1;

    private ImageView headImageView, backImageView; // 背景 返回键

    /**
     * 用户头像加载配置
     */
    private DisplayImageOptions avatarOptions;

    /**
     * 背景图加载配置
     */
    private DisplayImageOptions backgroundOptions;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_eplan_minelist;
    }

    @Override
    protected void initViews() {
        mLoadingDialog = new LoadingDialog(this);
        avatarOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_me) // 在加载图片时显示图片
                .showImageOnFail(R.drawable.default_me) // 在加载失败时显示图片
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片Bitmap编码
                .build();
        backgroundOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnFail(R.drawable.pic_plan_default)
                .showImageOnLoading(R.drawable.default_dingyue)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // The header layout is inflated without a parent and added to the list as row 0, so every
        // list position is one past its plan index.
        View topView = LayoutInflater.from(this).inflate(R.layout.activity_my_eplan_layout, null);
        headImageView = (ImageView) topView.findViewById(R.id.ivHeadImg);
        backImageView = (ImageView) topView.findViewById(R.id.ivBack);
        userHeadView = (RoundImageView) topView.findViewById(R.id.iv_user_head);
        newEplanImageView = (ImageView) topView.findViewById(R.id.ivNew);
        nameText = (TextView) topView.findViewById(R.id.name_tv);
        uidText = (TextView) topView.findViewById(R.id.uid_tv);
        signText = (TextView) topView.findViewById(R.id.sign_tv);
        planNumText = (TextView) topView.findViewById(R.id.planNum_tv);
        successNumText = (TextView) topView.findViewById(R.id.successNum_tv);
        // 切换选项卡
        mineTabText = (TextView) topView.findViewById(R.id.tv_mine);
        mineTabLayout = (RelativeLayout) topView.findViewById(R.id.rl_mine);
        joinedTabText = (TextView) topView.findViewById(R.id.tv_look);
        joinedTabLayout = (RelativeLayout) topView.findViewById(R.id.rl_look);

        backImageView.setOnClickListener(this);
        mineTabLayout.setOnClickListener(this);
        joinedTabLayout.setOnClickListener(this);
        newEplanImageView.setOnClickListener(this);
        headImageView.setOnClickListener(this);
        mTotopIv.setOnClickListener(this);
        minePlans = new ArrayList<>();
        joinedPlans = new ArrayList<>();
        mListView.addHeaderView(topView);
        mineAdapter = new MineItemAdapter(this);
        joinedAdapter = new EplanItemAdapter(this);
        mineAdapter.setItemClickListener(this);
        joinedAdapter.setItemClickListener(this);
        // The list starts on the mine adapter, matching currentTab 0, which is set below.
        mListView.setAdapter(mineAdapter);
        mSwipeContainer.setColorSchemeResources(R.color.colorAccent);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // 第 0 项为头部视图
                if (position != 0) {
                    if (currentTab == 0) {
                        // 我的
                        if (minePlans.size() >= 1 && position != minePlans.size() + 1) {
                            // Only rows 1 to size are plans: with 3 plans, position 2 opens index
                            // 1 and position 4 is skipped. Status "0" opens the confirm page and
                            // closes this screen; any other status opens the detail page for a
                            // result.
                            if ("0".equals(minePlans.get(position - 1).getStatus())) {

                                // 确认页
                                Intent intent = new Intent(MyEplanActivity.this, EplanSureActivity.class);
                                intent.putExtra("eplan", (Serializable) minePlans.get(position - 1));
                                MyEplanActivity.this.startActivity(intent);
                                finishWithFade();
                            } else {
                                // 查看详细
                                Intent intent = new Intent(MyEplanActivity.this, EplanDetailActivity.class);
                                intent.putExtra("eplan", (Serializable) minePlans.get(position - 1));
                                startActivityForResult(intent, REQUEST_EPLAN_DETAIL);
                            }
                        }
                    } else {
                        // 参与的
                        if (joinedPlans.size() >= 1 && position != joinedPlans.size() + 1) {
                            // 查看详细
                            Intent intent = new Intent(MyEplanActivity.this, EplanDetailActivity.class);
                            // Joined plans always open the detail page, whose OK result reloads
                            // this tab from page 1.
                            intent.putExtra("eplan", (Serializable) joinedPlans.get(position - 1));
                            startActivityForResult(intent, REQUEST_EPLAN_DETAIL);
                        }
                    }
                }
            }
        });

        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh clears both indicators itself and resets the current tab's page to 1, so
                // the reply replaces that list instead of being appended to it.
                mSwipeContainer.setLoading(false);
                mSwipeContainer.setRefreshing(false);
                if (currentTab == 0) {
                    // 我的
                    minePage = 1;
                    loadMinePlans();
                } else {
                    // 参与的
                    joinedPage = 1;
                    loadJoinedPlans();
                }
                mSwipeContainer.setRefreshing(false);
            }
        });

        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {

            @Override
            public void onTipsLayoutClick(int viewId) {
                // 重新加载计划数与当前选项卡
                mTlLoading.setTipsState(1);
                // The tips view goes back to its loading state (1) before the requests. A list
                // reply hides it, and a failed list sets state 2 again.
                sendEmptyWorkerMessage(MSG_FETCH_EPLAN_NUM);
                if (currentTab == 0) {
                    minePage = 1;
                    loadMinePlans();
                } else {
                    joinedPage = 1;
                    loadJoinedPlans();
                }
            }
        });

        mSwipeContainer.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                mSwipeContainer.setLoading(false);
                mSwipeContainer.setRefreshing(false);
                // Load-more runs only when the previous page was full, and it advances the page
                // before sending the request. showPlanList appends the reply.
                if (canLoadMore) {
                    if (currentTab == 0) {
                        // 我的
                        minePage++;
                        loadMinePlans();
                    } else {
                        // 参与的
                        joinedPage++;
                        loadJoinedPlans();
                    }
                }
            }
        });

        // 初始化
        bindUserInfo();
        // On the first load, switchTab(0) finds minePlans empty and requests page 1. The counts
        // and the background are fetched alongside it, and the empty url only reads the
        // background.
        currentTab = 0;
        switchTab(currentTab);
        mTlLoading.setTipsState(1);
        sendEmptyWorkerMessage(MSG_FETCH_EPLAN_NUM);
        loadBackground("");
    }

    private void bindUserInfo() {
        // Fills the header from the cached user. A name over 10 characters is cut: a 12-character
        // name shows its first 10 plus "...". An empty signature shows a placeholder line.
        UserEntity user = AppDataCache.getInstance().getAppUser();

        if (!StringUtils.isEmpty(user.getNickName())) {
            if (user.getNickName().length() > 10) {
                String name = user.getNickName().substring(0, 10);
                nameText.setText(name + "...");
            } else {
                nameText.setText(user.getNickName());
            }

        } else {
            nameText.setText(user.getNickName());
        }
        uidText.setText("UID :" + user.getId());
        if (StringUtils.isEmpty(user.getSignature())) {
            signText.setText("这家伙很懒，什么都没留下...");
        } else {
            signText.setText(user.getSignature());
        }
        // The portrait path goes through UrlUtils.resolveUrl, and the default avatar is shown
        // while loading and on failure.
        ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(user.getPortrait()), userHeadView,
                avatarOptions);
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        // A list that failed to load (MSG_LOAD_LIST_FAILED) shows the failed state, whose tap reloads.
        final int state = msg.what == MSG_LOAD_LIST_FAILED ? 2 : 1;
        // The tips change here is posted through runOnUiThread, while the count request below
        // sends its result to onUiMessage instead.
        if (msg.what == MSG_LOAD_LIST_FAILED) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTlLoading.setTipsState(state);
                }
            });
        }
        switch (msg.what) {
            case MSG_FETCH_EPLAN_NUM:
                // Asks for the plan totals with flag 1. On success the raw string goes to
                // MSG_SHOW_EPLAN_NUM; on failure MSG_EPLAN_NUM_FAILED only logs.
                Hashtable<String, Object> params = new Hashtable<>();
                params.put("appUserId", AppDataCache.getInstance().getUserId());
                params.put("flag", 1);
                HttpTask.post(ApiUrls.GET_EPLAN_NUM, params, new HttpHandler<String>("", String.class) {

                    @Override
                    public void onResult(String s, ResponseError error) {
                        if (ApiResponseUtils.isFailedResponseStrict(s, error)) {
                            sendEmptyUiMessage(MSG_EPLAN_NUM_FAILED);
                        } else {
                            Message msg = new Message();
                            msg.obj = s;
                            msg.what = MSG_SHOW_EPLAN_NUM;
                            sendUiMessage(msg);
                        }
                    }
                },false,false,true);
                break;
            case MSG_UPLOAD_BACKGROUND:
                // Runs the upload from this handler; uploadBackground makes its network call
                // directly rather than through HttpTask.
                uploadBackground();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar colour is set after super.onCreate: black directly from Lollipop on, a
        // translucent bar with a black tint on KitKat, and nothing on older versions.
        super.onCreate(savedInstanceState);
        StatusBarHelper helper;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                helper = new StatusBarHelper(this);
                helper.setStatusBarTintEnabled(true);
                helper.setStatusBarTintColor(getResources().getColor(R.color.black));
            }
        }

    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_EPLAN_NUM:
                try {
                    // Reads total and success from the first element of data. Any parse error is
                    // swallowed and leaves the count texts as they were; MSG_LOAD_LIST_SUCCESS
                    // later checks planNumText to decide whether to ask again.
                    JSONObject o = new JSONObject(msg.obj.toString());
                    JSONArray array = o.optJSONArray("data");
                    String planNum = array.optJSONObject(0).getString("total");
                    String succNum = array.optJSONObject(0).getString("success");
                    successNumText.setText(succNum);
                    planNumText.setText(planNum);
                } catch (Exception e) {

                }
                break;
            case MSG_EPLAN_NUM_FAILED:
                AppLogger.error("eplan", "获取计划总数失败");
                break;
            case MSG_BACKGROUND_LOADED:
                try {
                    // The data string is a path appended to ApiUrls.HTTP_URL_NEW_FILE. A missing
                    // data key throws, is ignored, and keeps the current image.
                    JSONObject o = new JSONObject(msg.obj.toString());
                    String bg = o.getString("data");

                    if (bg != null) {
                        ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_NEW_FILE + bg, headImageView,
                                backgroundOptions);
                    } else {
                        headImageView.setImageResource(R.drawable.pic_plan_default);
                    }
                } catch (Exception e) {
                }
                break;
            case MSG_BACKGROUND_FAILED:
                // A failed background request falls back to the default plan picture and shows a
                // network error toast.
                headImageView.setImageResource(R.drawable.pic_plan_default);
                showToast("网络出错");
                break;
            case MSG_SET_BACKGROUND:
                // 加载背景图
                loadBackground(uploadedImagePath);
                break;
            case MSG_LOAD_LIST_SUCCESS:
                // A list shown takes the failed note away, and counts not yet had are asked again.
                mTlLoading.hideTips();
                if (planNumText.length() == 0) {
                    sendEmptyWorkerMessage(MSG_FETCH_EPLAN_NUM);
                }
                // arg1 is 0 from loadMinePlans and 1 from loadJoinedPlans, and it is compared here
                // with currentTab.
                if (msg.arg1 == currentTab) {
                    showPlanList(msg.obj.toString());
                }
                break;
            case MSG_LIKE_FAILED:// 点赞失败
                // The dialog shown by onItemChildClick is closed before the toast, whether the
                // like failed or succeeded.
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast("点赞失败");
                break;

            case MSG_LIKE_SUCCESS:// 点赞成功
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Updates the liked plan's count locally instead of reloading. Empty likes counts
                // as 0, so "" becomes "1" and "4" becomes "5". Setting isLike to "1" makes a
                // second tap show the already-liked toast.
                EplanBean bean = joinedPlans.get(likePosition);
                int like = Integer.parseInt(StringUtils.isEmpty(bean.getLikes()) ? "0" : bean.getLikes()) + 1;
                bean.setLikes(like + "");
                bean.setIsLike("1");
                joinedAdapter.notifyDataSetChanged();
                break;

        }
    }

    /**
     * 显示于当前选项卡对应的计划列表
     */
    private void showPlanList(String content) {
        // A response is shown only if its tab is still current when it arrives. Page 1 replaces the
        // list and re-attaches the adapter. Later pages are appended.
        if (currentTab == 0) {
            // 我的
            if (minePage == 1) {
                // Clearing here, rather than when the request is sent, keeps the old rows visible
                // until the new page arrives.
                minePlans.clear();
                mListView.setAdapter(mineAdapter);
            }
        } else {
            // 参与的
            if (joinedPage == 1) {
                joinedPlans.clear();
                mListView.setAdapter(joinedAdapter);
            }
        }
        // A null parse result turns load-more off and leaves the list as it was after any clearing
        // above.
        List<EplanBean> plans = ResponseParser.getInstance().parseEplans(content);
        if (plans != null) {
            // A full page, such as 10 with a pageSize of 10, keeps load-more on; fewer plans marks
            // the last page.
            canLoadMore = plans.size() < pageSize ? false : true;
            mSwipeContainer.setCanLoad(canLoadMore);
            if (currentTab == 0) {
                // 我的
                minePlans.addAll(plans);
                mineAdapter.setItems(minePlans);
                mineAdapter.notifyDataSetChanged();
            } else {
                // 参与的
                joinedPlans.addAll(plans);
                joinedAdapter.setItems(joinedPlans);
                joinedAdapter.notifyDataSetChanged();
            }
        } else {
            mSwipeContainer.setCanLoad(false);
        }
    }

    /**
     * 切换选择
     *
     * @param i 0-我的 1-参与的
     */
    private void switchTab(int i) {
        // The selected tab gets white text and the other tab gets black.
        mineTabText.setSelected(i == 0);
        mineTabText.setTextColor(i == 0 ? ContextCompat.getColor(this, R.color.white)
                : ContextCompat.getColor(this, R.color.black));
        joinedTabText.setSelected(i == 1);
        joinedTabText.setTextColor(i == 1 ? ContextCompat.getColor(this, R.color.white)
                : ContextCompat.getColor(this, R.color.black));
        currentTab = i;
        // A tab with cached plans is shown again without a request and keeps its page counter. An
        // empty tab requests its current page.
        if (currentTab == 0) {
            // 我的
            if (minePlans.size() > 0) {
                mineAdapter.setItems(minePlans);
                mListView.setAdapter(mineAdapter);
                mineAdapter.notifyDataSetChanged();
            } else {
                loadMinePlans();
            }
        } else if (currentTab == 1) {
            // 参与的
            if (joinedPlans.size() > 0) {
                joinedAdapter.setItems(joinedPlans);
                mListView.setAdapter(joinedAdapter);
                joinedAdapter.notifyDataSetChanged();
            } else {
                loadJoinedPlans();
            }
        }
    }

    /**
     * 加载参与的计划
     */
    private void loadJoinedPlans() {
        // Both list loaders send the same fields. A failure goes to the worker handler, which sets
        // the tips view to its failed state. A success goes to the UI handler tagged with arg1 1
        // for this tab.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        params.put("page", joinedPage);
        params.put("rows", pageSize);
        HttpTask.post(ApiUrls.EPLAN_MINE_JOIN, params, new HttpHandler<String>("", String.class) {

            @Override
            public void onResult(String s, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(s, error)) {
                    sendEmptyWorkerMessage(MSG_LOAD_LIST_FAILED);
                } else {
                    Message msg = new Message();
                    msg.obj = s;
                    msg.what = MSG_LOAD_LIST_SUCCESS;
                    msg.arg1 = 1;
                    sendUiMessage(msg);
                }
            }
        },false,false,true);
    }

    /**
     * 加载我的计划
     */
    private void loadMinePlans() {
        // Works like loadJoinedPlans but against the mine endpoint, and tags its reply with arg1
        // 0.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        params.put("page", minePage);
        params.put("rows", pageSize);
        HttpTask.post(ApiUrls.EPLAN_MINE_PLAN, params, new HttpHandler<String>("", String.class) {

            @Override
            public void onResult(String s, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(s, error)) {
                    sendEmptyWorkerMessage(MSG_LOAD_LIST_FAILED);
                } else {
                    Message msg = new Message();
                    msg.obj = s;
                    msg.what = MSG_LOAD_LIST_SUCCESS;
                    msg.arg1 = 0;
                    sendUiMessage(msg);
                }
            }
        },false,false,true);
    }

    /**
     * 打开图片选择器
     */
    private void openImagePicker() {
        // Asks for one picture, with the camera option and a 30:18 crop of 300 by 180.
        // onActivityResult reads the bitmap from the data extra.
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", 0);
        // 裁剪相关参数
        intent.putExtra("aspectX", 30);
        intent.putExtra("aspectY", 18);
        intent.putExtra("outputX", 300); // 裁剪框宽
        intent.putExtra("outputY", 180); // 裁剪框高
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * 加载背景图
     */
    private void loadBackground(String url) {
        // With an empty url only appUserId is sent; after an upload the new path is also sent as
        // backImg. Both kinds of reply land in MSG_BACKGROUND_LOADED, whose data path is then
        // displayed.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        if (!StringUtils.isEmpty(url)) {
            params.put("backImg", url);
        }
        HttpTask.post(ApiUrls.EPLAN_GET_BACKGROUND, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String s, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(s, error)) {
                    sendEmptyUiMessage(MSG_BACKGROUND_FAILED);
                } else {
                    Message msg = new Message();
                    msg.obj = s;
                    msg.what = MSG_BACKGROUND_LOADED;
                    sendUiMessage(msg);
                }
            }

        },false,false,true);
    }

    /**
     * 上传背景图
     */
    private void uploadBackground() {
        try {
            // Saves the picked bitmap to a file, uploads it under the form key file, and reads
            // path from the JSON reply. The loading dialog is dismissed on every outcome, and only
            // a non-empty path moves on to MSG_SET_BACKGROUND.
            localImagePath = BitmapUtils.saveBitmap(pickedBitmap);
            Map<String, String> params = new HashMap<>();
            Map<String, String> files = new HashMap<>();
            files.put("file", localImagePath);
            uploadedImagePath = MultipartUploader.postWithFileMap(ApiUrls.FILE_SINGLE_UPLOADING, params,
                    files, null);
            if (StringUtils.isEmpty(uploadedImagePath)) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                showToast("图片上传失败");
            } else {
                // uploadedImagePath is reused: it first holds the reply text, then only its path
                // value.
                JSONObject object = new JSONObject(uploadedImagePath);
                uploadedImagePath = object.optString("path");
                if (!StringUtils.isEmpty(uploadedImagePath)) {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    sendEmptyUiMessage(MSG_SET_BACKGROUND);
                } else {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    showToast("图片上传失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            showToast("图片上传失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picked bitmap comes from the data extra. An upload starts only when the dialog is
        // not already showing, so a second pick during an upload is ignored.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            try {
                Bundle extras = data.getExtras();
                pickedBitmap = extras.getParcelable("data");
                if (pickedBitmap != null && !mLoadingDialog.isShowing()) {
                    mLoadingDialog.setMessage("正在上传背景图...");
                    mLoadingDialog.show();
                    sendEmptyWorkerMessage(MSG_UPLOAD_BACKGROUND);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An OK return from the detail or comment screen reloads page 1 of the current tab so that
        // changes appear.
        if (requestCode == REQUEST_EPLAN_DETAIL && resultCode == RESULT_OK) {
            // 刷新
            if (currentTab == 0) {
                minePage = 1;
                loadMinePlans();
            } else {
                joinedPage = 1;
                loadJoinedPlans();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // Only one permission is requested, so grantResults[0] is its answer.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImagePicker();
            } else {
                showToast("未授权读取手机内存权限");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivHeadImg:// 设置背景图
                // From API 23 on, the storage permission is checked at run time. If it is missing
                // it is requested first, and the picker then opens from
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(MyEplanActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MyEplanActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_STORAGE_PERMISSION);
                    } else {
                        // 已授权
                        openImagePicker();
                    }
                } else {
                    // 6.0以下不需要动态申请权限
                    openImagePicker();
                }
                break;
            case R.id.ivNew:// 新建计划
                // Opens the new-plan screen and closes this one rather than waiting for a result.
                Intent intent = new Intent(MyEplanActivity.this, NewEplanActivity.class);
                MyEplanActivity.this.startActivity(intent);
                finish();
                break;
            case R.id.rl_mine:// 切换至我的
                switchTab(0);
                break;
            case R.id.rl_look:// 切换至参与的
                switchTab(1);
                break;
            case R.id.totop_iv:
                // A single smooth scroll may stop short on a long list, so the runnable repeats
                // the scroll every 100 ms until the first visible row is 0.
                mListView.smoothScrollToPosition(0);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mListView.getFirstVisiblePosition() > 0) {
                            mListView.smoothScrollToPosition(0);
                            handler.postDelayed(this, 100);
                        }
                    }
                }, 100);
                break;
        }

    }

    private void likePlan(EplanBean eplanBean) {
        // Sends the plan id along with the user id. The reply only chooses between the failed and
        // success messages; the count itself is updated locally in onUiMessage.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("appUserId", AppDataCache.getInstance().getUserId());
        params.put("planId", eplanBean.getId());
        HttpTask.post(ApiUrls.EPLAN_LIKE, params, new HttpHandler<String>("", String.class) {

            @Override
            public void onResult(String s, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(s, error)) {
                    sendEmptyUiMessage(MSG_LIKE_FAILED);
                } else {
                    sendEmptyUiMessage(MSG_LIKE_SUCCESS);
                }
            }
        },false,false,true);
    }

    @Override
    public void onItemChildClick(int eventId, int position) {
        // 点赞
        if (currentTab != 0 && joinedPlans.size() > 0) {
            likePosition = position;
            if (!AppDataCache.getInstance().isLoggedIn()) {
                LoginHelper.navigateToLogin(this);
            } else {
                if (!joinedPlans.get(position).getAppUserId()
                        .equals(AppDataCache.getInstance().getUserId())) {
                    if ("1".equals(joinedPlans.get(position).getIsLike())) {
                        showToast("已点赞");
                    } else {
                        if (!mLoadingDialog.isShowing()) {
                            mLoadingDialog.setMessage("点赞中...");
                            mLoadingDialog.show();
                            likePlan(joinedPlans.get(position));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemExtraClick(int eventId, int position, int count) {
        // 评论
        if (!AppDataCache.getInstance().isLoggedIn()) {
            LoginHelper.navigateToLogin(this);
        } else {
            if (currentTab == 0) {
                Intent intent = new Intent(MyEplanActivity.this, EplanCommentActivity.class);
                intent.putExtra("eplan", minePlans.get(position));
                MyEplanActivity.this.startActivityForResult(intent, REQUEST_EPLAN_DETAIL);
            } else {
                Intent intent = new Intent(MyEplanActivity.this, EplanCommentActivity.class);
                intent.putExtra("eplan", joinedPlans.get(position));
                MyEplanActivity.this.startActivityForResult(intent, REQUEST_EPLAN_DETAIL);
            }
        }
    }

    @Override
    public void onItemViewClick(int eventId, View child, int originalPosition, int lastRow,
                                  int firstViewAdapterPosition) {

    }
}
