/*
 * Builds the home screen: a pull-to-refresh list of recommended news whose header holds a banner
 * pager, a paged grid of modules, a row of city services, a row of featured activities and a
 * scrolling eplan strip. Each load starts as a worker message handled in onWorkerMessage, which
 * posts an HTTP request; the request's callback sends a loaded or failed UI message, and
 * onUiMessage parses the body and rebuilds the matching header section. The current city
 * (cityName, cityId, provinceId) is shared state: it starts at a default, is replaced by the
 * location listener or the city picker result, is copied into AppDataCache and is sent with the
 * banner, module, city service and activity requests. onCreateView must bind the views before
 * initView and initData run, because both use the bound fields at once.
 */
package com.norvalia.ehome.app.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.EhomeApplication;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ActivityDetail2;
import com.norvalia.ehome.app.ActivityFunctionItem;
import com.norvalia.ehome.app.NewsArticle;
import com.norvalia.ehome.app.ModuleInfo;
import com.norvalia.ehome.app.LifeRegionConfig;
import com.norvalia.ehome.app.FundRecordBean;
import com.norvalia.ehome.app.AreaInfo2;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.AreaDatabase;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.DebouncedClickListener;
import com.norvalia.ehome.app.ViewListPagerAdapter;
import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;
import com.norvalia.ehome.app.ui.discover.activity.ActiveDetailActivity;
import com.norvalia.ehome.app.ui.discover.activity.ActiveListActivity;
import com.norvalia.ehome.app.ui.discover.activity.ChannelActivity;
import com.norvalia.ehome.app.ui.discover.activity.MyHtmlWebActivity;
import com.norvalia.ehome.app.ui.discover.activity.NewsOfMusicActivity;
import com.norvalia.ehome.app.ui.discover.activity.NewsOfVideoActivity;
import com.norvalia.ehome.app.ui.eplan.activity.EplanActivity;
import com.norvalia.ehome.app.ui.eplan.view.ScrollBanner;
import com.norvalia.ehome.app.ui.home.activity.AssistListActivity;
import com.norvalia.ehome.app.ui.home.activity.ConnectProActivity;
import com.norvalia.ehome.app.ui.home.activity.FreshThingDetailActivity;
import com.norvalia.ehome.app.ui.home.activity.LifeServeActivity;
import com.norvalia.ehome.app.ui.home.activity.LifeServeDetailActivity;
import com.norvalia.ehome.app.ui.home.activity.OnlineOrderActivity;
import com.norvalia.ehome.app.ui.home.activity.SearchCityActivity;
import com.norvalia.ehome.app.ui.home.activity.WebViewActivity;
import com.norvalia.ehome.app.ui.home.adapter.GridViewAdapter;
import com.norvalia.ehome.app.ui.home.adapter.RecommendListAdapter;
import com.norvalia.ehome.app.ui.home.adapter.BannerAdapter;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.view.MyGridView;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message codes form two groups. Request codes are sent with sendEmptyWorkerMessage and handled in
 * onWorkerMessage, while the loaded, failed and auto-scroll codes go to the UI side and are
 * handled in onUiMessage, so each code is only compared with the other codes of its own switch.
 * OnRequestPermissionsResultCallback delivers the answer to the location permission request.
 */
public class MainHomePageFragment extends BaseWorkerFragment implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * 开始加载banner
     */
    private static final int MSG_LOAD_BANNER = 1;

    /**
     * 首页banner加载成功
     */
    private static final int MSG_BANNER_LOADED = 2;

    /**
     * 首页banner加载失败
     */
    private static final int MSG_BANNER_FAILED = 3;

    /**
     * banner自动滚动
     */
    private static final int MSG_AUTO_SCROLL = 4;

    /**
     * Request codes for startActivityForResult; onActivityResult acts on REQUEST_NEWS_DETAIL and
     * REQUEST_SELECT_CITY.
     */
    private static final int REQUEST_NEWS_DETAIL = 100;
    private static final int REQUEST_FRESH_NEWS = 101;


    /**
     * 获取工会主席状态
     */
    private static final int MSG_LXSZ_STATUS = 102;

    /**
     * Passed to requestPermissions in initView and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 103;

    /**
     * 选择城市
     */
    private static final int REQUEST_SELECT_CITY = 105;

    /**
     * 开始加载城市服务
     */
    private static final int MSG_CITY_SERVE = 106;

    /**
     * 城市服务加载成功
     */
    private static final int MSG_CITY_SERVE_LOADED = 106;

    /**
     * 城市服务加载失败
     */
    private static final int MSG_CITY_SERVE_FAILED = 107;

    /**
     * 模块列表加载
     */
    private static final int MSG_MODULE_LIST = 108;

    /**
     * 模块列表加载成功
     */
    private static final int MSG_MODULE_LIST_LOADED = 110;

    /**
     * 模块列表加载失败
     */
    private static final int MSG_MODULE_LIST_FAILED = 109;

    /**
     * 开始请求e计划列表
     */
    private static final int MSG_EPLAN_LIST = 111;

    /**
     * e计划加载成功
     */
    private static final int MSG_EPLAN_READY = 112;

    /**
     * e计划加载失败
     */
    private static final int MSG_EPLAN_FAILED = 113;

    /**
     * 开始请求加载精选活动列表
     */
    private static final int MSG_ACTIVE_LIST = 114;

    /**
     * 精选活动加载成功
     */
    private static final int MSG_ACTIVE_LOADED = 116;

    /**
     * 精选活动加载失败
     */
    private static final int MSG_ACTIVE_FAILED = 115;


    private static final String TAG = MainHomePageFragment.class.getSimpleName();


    /**
     * Banner items shown by bannerAdapter. This list object is kept and refilled in place on each
     * load, because the adapter is built from it only once in initBannerPager.
     */
    private List<ActivityFunctionItem> banners;
    /**
     * Index of the banner dot that is currently drawn focused. onPageSelected unfocuses this dot
     * before focusing the new one, and a banner reload resets it to 0.
     */
    private int bannerPosition = 0;
    /**
     * The same bookkeeping for the module pager's dots; showModules resets it to 0 on each rebuild
     * so that it matches the first dot, which is drawn focused.
     */
    private int dotPosition = 0;


    private List<NewsArticle> newsList;
    private ViewListPagerAdapter gridPagerAdapter;
    private BannerAdapter bannerAdapter;


    LayoutInflater layoutInflater;
    RelativeLayout serviceLayout;
    RelativeLayout lxstLayout;
    TextView lookAllTv;
    LinearLayout serviceContainer;
    ViewPager serviceViewPager;


    ViewPager broadcastPager;
    LinearLayout broadcastDots;

    LinearLayout serviceDots;
    LinearLayout placeholderLayout;

    @BindView(R.id.listview)
    ListView mListView;

    @BindView(R.id.swipe_container)
    RefreshLayout mRefreshLayout;


    @BindView(R.id.tl_loading)
    public TipsLayout mTlLoading;


    /**
     * Page number of the recommendation list; a pull refresh and the retry tip both reset it to 1.
     */
    int page = 1;

    boolean isLoading = false;


    private List<NewsArticle> recommendList;
    LinearLayout serveContainer;
    LinearLayout lifeServeLayout;
    LinearLayout activitiesLayout;
    LinearLayout activitiesContainer;
    TextView lookAllActivitiesTv;
    RecommendListAdapter recommendAdapter;

    @BindView(R.id.tvCity)
    TextView tvCity;
    /**
     * cityName is shown in tvCity and passed to LifeServeActivity, and searchCity is what the city
     * picker receives. cityId and provinceId are the ids sent with requests and mirrored into
     * AppDataCache.
     */
    private String cityName;
    private String searchCity;
    private String cityId;
    private String provinceId;
    private UserInfoReceiver userInfoReceiver;
    private LocationClient locationClient;
    /**
     * Index of the last clicked news or service item. onActivityResult uses it to put the returned
     * news item back at the same place in recommendList.
     */
    private int clickedPosition = 0;
    /**
     * Created together with the fragment so that startLocation can register the same listener on
     * each new LocationClient.
     */
    public MyLocationListener myListener = new MyLocationListener();
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private ImageView imageView;
    private ScrollBanner scrollBanner;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_home_page, container, false);

        // Must run before initView, which uses mRefreshLayout, mListView, tvCity and mTlLoading
        // straight away.
        ButterKnife.bind(this, view);

        initView(view);
        initData();

        return view;
    }


    /**
     * Wires the refresh layout, inflates the list header and looks up its sections, registers the
     * user info receiver and sets the default city. Only then does it request permissions or start
     * location, so the default ids are already in place if location is refused.
     */
    private void initView(View view) {
        layoutInflater = LayoutInflater.from(getActivity());
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The pull distance is 100 dp converted to pixels; at density 3.0 that is 300 px.
        mRefreshLayout.setDistanceToTriggerSync((int) (100 * getResources().getDisplayMetrics().density));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads every section except the lxsz status. Because onUiMessage clears
                // the refreshing state after any UI message, the first response to arrive ends the
                // spinner.
                page = 1;
                sendEmptyWorkerMessage(MSG_LOAD_BANNER);

                sendEmptyWorkerMessage(MSG_MODULE_LIST);
                sendEmptyWorkerMessage(MSG_CITY_SERVE);

                sendEmptyWorkerMessage(MSG_EPLAN_LIST);
                sendEmptyWorkerMessage(MSG_ACTIVE_LIST);
            }
        });
        mRefreshLayout.setCanLoad(false);


        // The header is inflated without a parent and attached by addHeaderView. The banner,
        // module, eplan and activity sections live in it, while serveContainer and lifeServeLayout
        // are looked up in the fragment's own view further down.
        View headView = layoutInflater.inflate(R.layout.layout_head_broadcast, null);
        serviceLayout = (RelativeLayout) headView.findViewById(R.id.rl_service);
        lxstLayout = (RelativeLayout) headView.findViewById(R.id.lxst_rl);
        lookAllTv = (TextView) headView.findViewById(R.id.lookall_tv);
        serviceContainer = (LinearLayout) headView.findViewById(R.id.llvpService);


        broadcastDots = (LinearLayout) headView.findViewById(R.id.ll_broad_container);
        broadcastPager = (ViewPager) headView.findViewById(R.id.vp_broadcast);

        serviceDots = (LinearLayout) headView.findViewById(R.id.ll_service_container);

        scrollBanner = (ScrollBanner) headView.findViewById(R.id.scrollBanner);
        // Stays hidden until an eplan response with at least one record arrives in onUiMessage.
        scrollBanner.setVisibility(View.GONE);
        scrollBanner.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getContext(), EplanActivity.class));
                    }
                }
        );

        mListView.addHeaderView(headView);


        lxstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ConnectProActivity.class));
            }
        });

        // If initView runs again on the same fragment instance, the old receiver is unregistered
        // first so that only one stays registered.
        if (userInfoReceiver != null) {
            getActivity().unregisterReceiver(userInfoReceiver);
        }
        userInfoReceiver = new UserInfoReceiver();
        // Both actions are handled in UserInfoReceiver, and onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.update.user.info");
        filter.addAction("com.update.user.info.by.logout");
        getActivity().registerReceiver(userInfoReceiver, filter);


        if (AppDataCache.getInstance().isLoggedIn()) {
            if ("1".equals(AppDataCache.getInstance().getUnionChairStatus())
                    || "2".equals(AppDataCache.getInstance().getUnionChairStatus())) {
                lxstLayout.setVisibility(View.GONE);
            } else {
                lxstLayout.setVisibility(View.GONE);
            }
        }
        // requestLxszStatus does nothing when no user is logged in, so this message is harmless
        // for guests.
        sendEmptyWorkerMessage(MSG_LXSZ_STATUS);

        // Default city used until location or the city picker supplies one. onActivityResult and
        // MyLocationListener fall back to the same values, so all three places have to be kept in
        // step.
        cityName = "广州市";
        searchCity = "广州市";
        cityId = "440100";
        provinceId = "440000";
        // Written to the cache at once so that AppDataCache holds a city before the first location
        // result arrives.
        AppDataCache.getInstance().setCityId(cityId);
        AppDataCache.getInstance().setProvinceId(provinceId);
        tvCity.setText(cityName);
        // The picker receives searchCity and returns its choice to onActivityResult under
        // REQUEST_SELECT_CITY.
        tvCity.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSafeClick(View view) {
                Intent intent = new Intent(getContext(), SearchCityActivity.class);
                intent.putExtra("city", searchCity);
                startActivityForResult(intent, REQUEST_SELECT_CITY);
            }
        });



        lookAllTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSafeClick(View view) {
                Intent intent = new Intent(getContext(), LifeServeActivity.class);
                intent.putExtra("city", cityName);
                intent.putExtra("cityId", cityId);
                startActivity(intent);

            }
        });

        // Below Android M, permissions are granted at install time, so location starts directly in
        // the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // && binds tighter than ||, so the request is made when both location permissions are
            // missing or when storage is missing. For example, with fine location granted, coarse
            // location missing and storage granted, the test is (false && true) || false, and
            // startLocation runs.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && android.support.v4.content.ContextCompat.checkSelfPermission(
                    getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    || android.support.v4.content.ContextCompat.checkSelfPermission(
                    getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    ) {
                // The answer arrives in onRequestPermissionsResult, which either starts location
                // or loads the sections for the default city.
                requestPermissions(
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        REQUEST_LOCATION_PERMISSION);
            } else {
                startLocation();
            }
        } else {
            startLocation();
        }


        // These two are looked up in the fragment view, not in headView like the activity views
        // below.
        serveContainer = (LinearLayout) view.findViewById(R.id.serveHorSv);
        lifeServeLayout = (LinearLayout) view.findViewById(R.id.lifeServe_ll);
        activitiesLayout = (LinearLayout) headView.findViewById(R.id.ll_activities);
        activitiesContainer = (LinearLayout) headView.findViewById(R.id.hs_activities);
        lookAllActivitiesTv = (TextView) headView.findViewById(R.id.tv_lookall);

        lookAllActivitiesTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSafeClick(View view) {
                startActivity(new Intent(getActivity(), ActiveListActivity.class));
            }
        });

        // Tapping the failed-load view shows tips state 1 again and reloads the same five sections
        // as a pull refresh.
        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int viewId) {
                switch (viewId) {
                    case R.id.layout_load_faile:
                        page = 1;

                        mTlLoading.setTipsState(1);
                        sendEmptyWorkerMessage(MSG_LOAD_BANNER);

                        sendEmptyWorkerMessage(MSG_MODULE_LIST);
                        sendEmptyWorkerMessage(MSG_CITY_SERVE);

                        sendEmptyWorkerMessage(MSG_EPLAN_LIST);
                        sendEmptyWorkerMessage(MSG_ACTIVE_LIST);
                        break;
                }
            }
        });

        // Starts in tips state 1. MSG_EPLAN_READY hides the tips, and MSG_BANNER_FAILED switches
        // to state 2.
        mTlLoading.setTipsState(1);
    }


    /**
     * The lists are created only when null, so a view recreated for the same instance keeps the
     * items already loaded. The adapter and the item listener are rebuilt on every call because
     * they belong to the new ListView.
     */
    private void initData() {
        imageLoader = ImageLoader.getInstance();
        imageOptions = ImageOptionsCache.getOptions(R.drawable.default_dingyue);

        if (banners == null) {
            banners = new ArrayList<>();
        }


        if (newsList == null) {
            newsList = new ArrayList<>();
        }


        if (recommendList == null) {
            recommendList = new ArrayList<>();
        }


        recommendAdapter = new RecommendListAdapter(getActivity(), recommendList);
        mListView.setAdapter(recommendAdapter);
        mListView.setOnItemClickListener(recommendItemClickListener);

        // Only the eplan list loads here. The other sections wait for the location result, the
        // permission answer or a refresh, and each of these sends its own messages.
        sendEmptyWorkerMessage(MSG_EPLAN_LIST);
    }


    @Override
    public void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_BANNER:
                requestBanners();
                break;

            case MSG_LXSZ_STATUS:
                requestLxszStatus();
                break;

            case MSG_CITY_SERVE:
                requestCityServes();
                break;


            case MSG_MODULE_LIST:
                requestModuleList();
                break;

            case MSG_EPLAN_LIST:
                requestEplanList();
                break;

            case MSG_ACTIVE_LIST:
                requestActiveList();
                break;
        }
    }

    /**
     * Posts the current province and city ids. The callback wraps either the error text from
     * ApiResponseUtils or the raw response body in a UI message, and the module, city service,
     * banner and eplan requests follow the same pattern.
     */
    private void requestActiveList() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("province", provinceId);
        params.put("city", cityId);

        HttpTask.post(ApiUrls.GET_HOME_ACTIVES, params,
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String responseMessage, ResponseError error) {
                        if (ApiResponseUtils.isFailedResponseStrict(responseMessage, error)) {
                            Message msg = new Message();
                            msg.what = MSG_ACTIVE_FAILED;
                            msg.obj = ApiResponseUtils.getErrorMessage(getActivity(),
                                    responseMessage, error);
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.obj = responseMessage;
                            msg.what = MSG_ACTIVE_LOADED;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }

    private void requestModuleList() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("city_id", cityId);
        // Asks for up to 1000 rows on page 1, so the whole module list comes back in one response
        // and showModules pages it locally.
        params.put("rows", 1000);

        params.put("page", 1);

        HttpTask.post(ApiUrls.GET_MODULEY_LIST, params,
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String responseMessage, ResponseError error) {
                        if (ApiResponseUtils.isFailedResponseStrict(responseMessage, error)) {
                            Message msg = new Message();
                            msg.what = MSG_MODULE_LIST_FAILED;
                            msg.obj = ApiResponseUtils.getErrorMessage(getActivity(),
                                    responseMessage, error);
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.obj = responseMessage;
                            msg.what = MSG_MODULE_LIST_LOADED;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }

    private void requestCityServes() {
        // While cityName is null, nothing is requested and no UI message is sent.
        if (cityName != null) {
            Hashtable<String, Object> params = new Hashtable<>();

            params.put("city_id", cityId);
            params.put("is_index", "1");//是否是首页展示  1代表是
            // Four services are requested, and showHorizontalServes gives each one a quarter of
            // the screen width.
            params.put("rows", 4);
            params.put("page", 1);

            HttpTask.post(ApiUrls.GET_CITY_SERVE, params,
                    new HttpHandler<String>("", String.class) {
                        @Override
                        public void onResult(String responseMessage, ResponseError error) {
                            if (ApiResponseUtils.isFailedResponseStrict(responseMessage, error)) {
                                Message msg = new Message();
                                msg.what = MSG_CITY_SERVE_FAILED;
                                msg.obj = ApiResponseUtils.getErrorMessage(getActivity(),
                                        responseMessage, error);
                                sendUiMessage(msg);

                            } else {
                                Message msg = new Message();
                                msg.obj = responseMessage;
                                msg.what = MSG_CITY_SERVE_LOADED;
                                sendUiMessage(msg);
                            }
                        }
                    }, false, false, true);
        }
    }

    /**
     * Runs only for a logged-in user. The user id is signed by CommonUtil.buildSignedJson, and the
     * result is sent as the single data parameter.
     */
    private void requestLxszStatus() {
        if (AppDataCache.getInstance().isLoggedIn()) {
            String resultStr = "";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", AppDataCache.getInstance().getUserId());
                resultStr = CommonUtil.buildSignedJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Hashtable<String, Object> params = new Hashtable<>();
            params.put("data", resultStr);
            HttpTask.post(ApiUrls.LXSZ_GET_STASUS, params,
                    new HttpHandler<String>("", String.class) {
                        @Override
                        public void onResult(String responseMessage, ResponseError error) {
                            // Unlike the other requests, this callback sends no UI message on any
                            // outcome; it writes the status to the cache and sets lxstLayout
                            // itself.
                            if (ApiResponseUtils.isFailedResponse(responseMessage, error)) {

                            } else if (StringUtils.isBlank(responseMessage)) {

                            } else {

                                try {
                                    // The status is read from data.union_chair__status. A missing
                                    // data object or key throws before setUnionChairStatus runs,
                                    // and the catch leaves the cached status unchanged.
                                    JSONObject json = new JSONObject(responseMessage);
                                    JSONObject data = json.optJSONObject("data");
                                    String status = data.getString("union_chair__status");
                                    AppDataCache.getInstance().setUnionChairStatus(status);
                                    if ("1".equals(AppDataCache.getInstance().getUnionChairStatus())
                                            || "2".equals(AppDataCache.getInstance().getUnionChairStatus())) {
                                        lxstLayout.setVisibility(View.GONE);

                                    } else {
                                        lxstLayout.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, false, false, true);
        }
    }

    private void requestBanners() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("province", provinceId);
        params.put("city", cityId);
        HttpTask.post(ApiUrls.AD_LIST, params,
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String responseMessage, ResponseError error) {
                        // Uses the plain failure check, while the module, city service, eplan and
                        // activity requests use isFailedResponseStrict.
                        if (ApiResponseUtils.isFailedResponse(responseMessage, error)) {
                            Message msg = new Message();
                            msg.what = MSG_BANNER_FAILED;
                            msg.obj = ApiResponseUtils.getErrorMessage(getActivity(),
                                    responseMessage, error);
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_BANNER_LOADED;
                            msg.obj = responseMessage;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }

    private void requestEplanList() {

        // No parameters are sent, so the eplan list does not depend on the selected city.
        Hashtable<String, Object> params = new Hashtable<>();
        HttpTask.post(ApiUrls.GET_MAIN_EPLAN_LIST, params,
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String responseMessage, ResponseError error) {
                        if (ApiResponseUtils.isFailedResponseStrict(responseMessage, error)) {
                            Message msg = new Message();
                            msg.what = MSG_EPLAN_FAILED;
                            msg.obj = ApiResponseUtils.getErrorMessage(getActivity(),
                                    responseMessage, error);
                            sendUiMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.obj = responseMessage;
                            msg.what = MSG_EPLAN_READY;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }

    @Override
    public void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_BANNER_LOADED:
                List<ActivityFunctionItem> bannerList = ResponseParser.getInstance().parseAdBanners(msg.obj.toString());
                // A response with no banners leaves the current banners, dots and auto-scroll as
                // they are.
                if (bannerList.size() > 0) {
                    banners.clear();
                    broadcastDots.removeAllViews();

                    // Pending auto-scroll messages are removed before the reload, so
                    // initBannerPager starts a single new scroll loop.
                    mUiHandler.removeMessages(MSG_AUTO_SCROLL);

                    banners.addAll(bannerList);
                    initBannerPager();
                }
                break;

            case MSG_BANNER_FAILED:
                AppLogger.debug(TAG, "获取首页banner失败：" + msg.obj.toString());
                mTlLoading.setTipsState(2);
                break;

            case MSG_AUTO_SCROLL:
                // Each tick schedules the next one 5 s ahead and then moves forward one page. The
                // modulo wraps from the last page to the first: with 3 banners, page 2 goes to (2
                // + 1) % 3 = 0.
                sendEmptyUiMessageDelayed(MSG_AUTO_SCROLL, 5000);
                broadcastPager.setCurrentItem(
                        (broadcastPager.getCurrentItem() + 1) % banners.size(), true);
                break;

            case MSG_CITY_SERVE_LOADED:
                showHorizontalServes(msg.obj.toString());
                break;

            case MSG_CITY_SERVE_FAILED:
                AppLogger.debug(TAG, "生活服务获取失败");
                break;

            case MSG_MODULE_LIST_FAILED:
                AppLogger.debug(TAG, "查询模块列表失败");
                break;

            case MSG_MODULE_LIST_LOADED:
                showModules(msg.obj.toString());
                break;

            case MSG_EPLAN_READY:
                // The eplan result hides the loading tips whether or not it has any records.
                mTlLoading.hideTips();
                List<FundRecordBean> eplans = ResponseParser.getInstance().parseFundRecords(msg.obj.toString());
                if (eplans.size() == 0) {
                    scrollBanner.setVisibility(View.GONE);
                } else {
                    // The banner is stopped, refilled and started again, so a refresh replaces the
                    // list of a scroll that is already running.
                    scrollBanner.stopBanner();
                    scrollBanner.setVisibility(View.VISIBLE);
                    scrollBanner.setList(eplans);
                    scrollBanner.startBanner();
                }
                break;

            case MSG_EPLAN_FAILED:
                AppLogger.debug(TAG, "e计划列表获取失败");
                break;


            case MSG_ACTIVE_FAILED:
                AppLogger.debug(TAG, "精选活动获取失败");

                break;

            case MSG_ACTIVE_LOADED:
                if (msg != null && msg.obj != null) {
                    showActiveList(msg.obj.toString());
                }
                break;
        }

        // Runs after every UI message, including failures and each auto-scroll tick, so the first
        // response to arrive ends a pull refresh or load.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
    }

    /**
     * 创建点击相关新鲜事的单击事件
     */
    @NonNull
    private View.OnClickListener createNewsClickListener(final NewsArticle news, final int position) {
        // Types 1 and 2 open FreshThingDetailActivity with the whole item, and types 3 and 4 open
        // MyHtmlWebActivity with its id. Position -1 starts the screen without a result; any other
        // position is stored in clickedPosition and starts it for REQUEST_FRESH_NEWS.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedPosition = position;
                Intent intent = null;
                if ("1".equals(news.getNewsType())
                        || "2".equals(news.getNewsType())) {
                    intent = new Intent(getActivity(), FreshThingDetailActivity.class);
                    intent.putExtra("freshNews", news);

                } else if (
                        "3".equals(news.getNewsType())
                                || "4".equals(news.getNewsType())) {
                    intent = new Intent(getActivity(), MyHtmlWebActivity.class);
                    intent.putExtra("news_id", news.getId());
                }

                if (position == -1) {
                    startActivity(intent);
                } else {
                    startActivityForResult(intent, REQUEST_FRESH_NEWS);
                }
            }
        };
    }


    private void showActiveList(String responseMsg) {
        List<ActivityDetail2> activityDetail2s = ResponseParser.getInstance().parseHomeActives(responseMsg);
        // The row is rebuilt from scratch on each load and hidden when the parsed list is null or
        // empty.
        if (activityDetail2s != null && activityDetail2s.size() > 0) {
            activitiesLayout.setVisibility(View.VISIBLE);
            activitiesContainer.removeAllViews();

            // The more image is added first. Each item is then inserted at index 0 while the list
            // is walked backwards, so the row ends up in list order followed by the image. For A,
            // B, C: [more], [C, more], [B, C, more], [A, B, C, more].
            ImageView moreIv = new ImageView(getActivity());
            moreIv.setImageResource(R.drawable.pic_dfault_more);
            moreIv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            moreIv.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onSafeClick(View view) {
                    startActivity(new Intent(getActivity(), ActiveListActivity.class));
                }
            });
            activitiesContainer.addView(moreIv);

            for (int i = activityDetail2s.size() - 1; i >= 0; i--) {
                final ActivityDetail2 activity = activityDetail2s.get(i);


                View activityItemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_layout_activity, null);

                ImageView activityImageIv = (ImageView) activityItemView.findViewById(R.id.ivActiveBg);
                // Banner paths are relative and get the ApiUrls.HTTP_URL_NEW_FILE prefix;
                // imageOptions are the options built from default_dingyue in initData.
                imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE + activity.getBannerUrl(), activityImageIv, imageOptions);


                TextView titleTv = (TextView) activityItemView.findViewById(R.id.tvActiveTitle);
                titleTv.setText(activity.getActiveName());

                TextView timeTv = (TextView) activityItemView.findViewById(R.id.tvActiveTime);
                timeTv.setText(activity.getActiveTime());

                TextView addressTv = (TextView) activityItemView.findViewById(R.id.tvActiveAddress);
                addressTv.setText(StringUtils.isEmpty(activity.getActiveAddress()) ? "" : activity.getActiveAddress());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A 20 px right margin separates neighbouring cards.
                params.setMargins(0, 0, 20, 0);
                activityItemView.setLayoutParams(params);


                // activity is a final per-iteration local, so each card opens the detail screen
                // for its own id.
                activityItemView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onSafeClick(View view) {
                        Intent activeDetail = new Intent(getActivity(), ActiveDetailActivity.class);
                        activeDetail.putExtra("activeId", activity.getId());
                        startActivity(activeDetail);
                    }
                });

                activitiesContainer.addView(activityItemView, 0);
            }
        } else {
            activitiesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the module section from the full list. A new ViewPager replaces the old one in
     * serviceContainer, and each page holds a four-column grid of up to itemsPerPage modules. The
     * whole section is hidden when the list is null or empty.
     */
    private void showModules(String responseString) {
        List<ModuleInfo> modules = ResponseParser.getInstance().parseModuleList(responseString);
        if (modules != null && modules.size() > 0) {
            serviceLayout.setVisibility(View.VISIBLE);
            serviceContainer.removeAllViews();
            serviceViewPager = new ViewPager(getActivity());

            // Up to four modules fill a single grid row, so the pager is 85 dp tall; more modules
            // get 170 dp, room for the two rows that a page of 8 holds.
            if (modules.size() <= 4) {
                serviceViewPager.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(), DisplayUtils.dpToPx(85)));
            } else {
                serviceViewPager.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(), DisplayUtils.dpToPx(170)));
            }
            serviceContainer.addView(serviceViewPager);

            final List<View> gridViews = new ArrayList<>();
            int pages = 0;
            // Ceiling division. For 10 modules at 8 per page, 10 % 8 = 2, so 10 / 8 + 1 = 2 pages;
            // 16 modules divide evenly into exactly 2 pages.
            pages = modules.size() % itemsPerPage == 0
                    ? modules.size() / itemsPerPage : modules.size() / itemsPerPage + 1;



            //添加点数
            serviceDots.removeAllViews();
            dotPosition = 0;

            for (int i = 0; i < pages; i++) {
                // Dots are drawn only when there is more than one page, and the first dot starts
                // focused to match the pager's first page.
                if (pages > 1) {
                    serviceDots.setVisibility(View.VISIBLE);
                    ImageView iv = new ImageView(getActivity());

                    LinearLayout.LayoutParams layoutPrams
                            = new LinearLayout.LayoutParams(
                            DisplayUtils.dpToPx(6), DisplayUtils.dpToPx(6));
                    layoutPrams.setMargins(
                            DisplayUtils.dpToPx(5), 0, DisplayUtils.dpToPx(5), 0);

                    if (i == 0) {
                        iv.setImageResource(R.drawable.dot_focused);
                    } else {
                        iv.setImageResource(R.drawable.dot_normal);
                    }

                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    serviceDots.addView(iv, layoutPrams);
                } else {
                    serviceDots.setVisibility(View.GONE);
                }


                MyGridView gridView = new MyGridView(getActivity());
                gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                gridView.setNumColumns(4);

                List<ModuleInfo> datas = new ArrayList<>();
                for (int index = 0; index < modules.size(); index++) {
                    // Page i takes indexes itemsPerPage * i through itemsPerPage * (i + 1) - 1;
                    // with 10 modules, page 0 gets 0 to 7 and page 1 gets 8 and 9.
                    if (index >= itemsPerPage * i && index <= itemsPerPage * (i + 1) - 1) {
                        datas.add(modules.get(index));
                    }
                }



                final GridViewAdapter adapter = new GridViewAdapter(getActivity(), datas);
                gridView.setAdapter(adapter);


                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Type 1 opens the activity whose class name is the module code under the
                        // app package name plus .ui.home.activity. An unknown name is logged and
                        // nothing opens.
                        ModuleInfo info = adapter.getHomeTopItem(position);

                        String type = info.getModuleType();
                        if ("1".equals(type)) {
                            try {
                                Intent intent = new Intent(getContext(), Class.forName(
                                        getActivity().getPackageName() +
                                                ".ui.home.activity." + info.getModuleCode()));
                                startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                AppLogger.error(TAG, e.getMessage());
                                e.printStackTrace();
                            }

                        } else if ("2".equals(type)) {
                            // This channel id needs a logged-in user: a guest is sent to the login
                            // flow, and a logged-in user goes to AssistListActivity. Every other
                            // type 2 module opens ChannelActivity with its channel id, and any
                            // other type does nothing.
                            if ("100018".equals(info.getChannelId())) {
                                if (!AppDataCache.getInstance().isLoggedIn()) {
                                    LoginHelper.navigateToLogin(getActivity());
                                } else {
                                    Intent intent = new Intent(getActivity(), AssistListActivity.class);
                                    startActivity(intent);
                                }

                            } else { //跳转到频道信息界面
                                Intent intent = new Intent(getActivity(), ChannelActivity.class);
                                intent.putExtra("channelId", info.getChannelId());
                                startActivity(intent);
                            }
                        }
                    }
                });
                gridViews.add(gridView);
            }

            // 设置滑动监听
            gridPagerAdapter = new ViewListPagerAdapter(gridViews);

            serviceViewPager.setAdapter(gridPagerAdapter);
            serviceViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageSelected(int position) {
                    // 设置dot点数的变化
                    ((ImageView) serviceDots.getChildAt(
                            dotPosition)).setImageResource(R.drawable.dot_normal);

                    ((ImageView) serviceDots.getChildAt(
                            position)).setImageResource(R.drawable.dot_focused);

                    dotPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        } else {
            serviceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化banner滚动
     */
    private void initBannerPager() {
        // Dots are built only for two or more banners, one per banner with the first focused. A
        // single banner gets no dots, and onPageSelected checks for that.
        if (banners != null && banners.size() > 1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(6), DisplayUtils.dpToPx(6));
            layoutParams.setMargins(
                    DisplayUtils.dpToPx(3), 0, DisplayUtils.dpToPx(3), 0);

            for (int i = 0; i < banners.size(); i++) {
                ImageView iv = new ImageView(getActivity());
                if (i == 0) {
                    iv.setImageResource(R.drawable.dot_focused);
                } else {
                    iv.setImageResource(R.drawable.dot_normal);
                }
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                broadcastDots.addView(iv, layoutParams);
            }
        }

        // The adapter and its click handler are created on the first load only. Later loads notify
        // the adapter and move the pager and the dot index back to page 0.
        if (bannerAdapter == null) {
            bannerAdapter = new BannerAdapter(banners);
            bannerAdapter.setClickListener(new RecyclerCallback() {
                @Override
                public void onItemChildClick(int viewId, int position) {
                    // Opens the banner's url in WebViewActivity unless the url is empty or "#". An
                    // empty title becomes 详情.
                    ActivityFunctionItem banner = banners.get(position);
                    if (banner != null &&
                            !StringUtils.isEmpty(banner.getUrl())
                            && !"#".equals(banner.getUrl())) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", banner.getUrl());

                        if (StringUtils.isEmpty(banner.getTitle())) {
                            intent.putExtra("title", "详情");
                        } else {
                            intent.putExtra("title", banner.getTitle());
                        }
                        startActivity(intent);
                    }
                }

                @Override
                public void onItemViewClick(int position, View view, int method, int start, int count) {
                }

                @Override
                public void onItemExtraClick(int fromPosition, int toPosition, int itemCount) {
                }
            });
            broadcastPager.setAdapter(bannerAdapter);
        } else {
            bannerPosition = 0;
            bannerAdapter.notifyDataSetChanged();
            broadcastPager.setCurrentItem(bannerPosition);
        }

        broadcastPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // 设置dot点数的变化 (a single banner has no dots)
                if (broadcastDots.getChildCount() == 0) {
                    // Without this check, getChildAt would return null and the cast call would
                    // throw.
                    return;
                }
                ((ImageView) broadcastDots.getChildAt(
                        bannerPosition)).setImageResource(R.drawable.dot_normal);

                ((ImageView) broadcastDots.getChildAt(
                        position)).setImageResource(R.drawable.dot_focused);

                bannerPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


        // From then on, MSG_AUTO_SCROLL reschedules itself every 5 s until the next banner load
        // removes it.
        if (banners.size() > 0) {
            sendEmptyUiMessageDelayed(MSG_AUTO_SCROLL, (long) 1000); // 1秒后开始自动滚动
        }
    }

    /**
     * Fills the horizontal service row. Each item is a quarter of the screen wide, for example 270
     * px on a 1080 px screen, and every item after the first has a 20 px left margin.
     */
    private void showHorizontalServes(String responseString) {
        final List<LifeRegionConfig> serves = ResponseParser.getInstance().parseLifeConfigPids(responseString);
        if (serves == null || serves.size() == 0) {
            lifeServeLayout.setVisibility(View.GONE);
        } else {
            lifeServeLayout.setVisibility(View.VISIBLE);
        }

        serveContainer.removeAllViews();

        final int horWidth = DisplayUtils.getScreenWidth();

        for (int i = 0; i < serves.size(); i++) {
            final LifeRegionConfig serve = serves.get(i);

            View view = layoutInflater.inflate(R.layout.layout_horserve_item, null);

            ImageView iconIv = (ImageView) view.findViewById(R.id.icon_iv);
            TextView nameTv = (TextView) view.findViewById(R.id.server_name);
            TextView descTv = (TextView) view.findViewById(R.id.serve_desc);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(horWidth / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                params.setMargins(20, 0, 0, 0);
            }
            view.setLayoutParams(params);

            imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE + serve.getIcon(), iconIv, imageOptions);
            nameTv.setText(serve.getLifeName());
            descTv.setText(serve.getRemark());

            // The index is stored as the view tag and read back on click to pick the service and
            // set clickedPosition.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedPosition = (int) view.getTag();
                    LifeRegionConfig serve = serves.get(clickedPosition);

                    // An isStart of "0" opens the service's url in LifeServeDetailActivity; any
                    // other value opens OnlineOrderActivity with the whole config object.
                    if ("0".equals(serve.getIsStart())) {
                        Intent intent = new Intent(getContext(), LifeServeDetailActivity.class);
                        intent.putExtra("serveUrl", serve.getUrl());
                        intent.putExtra("title", serve.getLifeName());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), OnlineOrderActivity.class);
                        intent.putExtra("serveBean", serve);
                        startActivity(intent);
                    }
                }
            });
            serveContainer.addView(view);
        }
    }

    /**
     * A news detail result replaces the item at clickedPosition with the returned copy. A city
     * result is looked up in AreaDatabase with the same "2" filter as the location listener, and
     * the first match supplies cityId and provinceId. With no match the default city is restored
     * and loading restarts. Either way the cache takes the city's ids.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_NEWS_DETAIL && resultCode == Activity.RESULT_OK) {
            // The detail screen returns the item under the freshnews key; a null extra leaves the
            // list unchanged.
            NewsArticle news = (NewsArticle) data.getSerializableExtra("freshnews");
            if (news != null) {
                // Removing and re-adding at clickedPosition swaps in the returned copy without
                // shifting the other items.
                recommendList.remove(clickedPosition);
                recommendList.add(clickedPosition, news);
                recommendAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_SELECT_CITY && resultCode == Activity.RESULT_OK) {
            String city = data.getStringExtra("city");
            // An empty city extra leaves the current city, the requests and the cache as they are.
            if (!StringUtils.isEmpty(city)) {
                List<AreaInfo2> matchedAreas = AreaDatabase.getInstance()
                        .searchAreasByName(city, "2");
                if (matchedAreas == null || matchedAreas.size() == 0) {
                    cityName = "广州市";
                    cityId = "440100";
                    provinceId = "440000";
                    tvCity.setText(cityName);
                    sendEmptyWorkerMessage(MSG_LOAD_BANNER);

                    sendEmptyWorkerMessage(MSG_CITY_SERVE);
                    sendEmptyWorkerMessage(MSG_MODULE_LIST);
                    // The activity list is requested here directly rather than through
                    // MSG_ACTIVE_LIST.
                    requestActiveList();
                } else {
                    // The first match wins, and its parent id is used as the province id.
                    cityId = matchedAreas.get(0).getAreaId();
                    provinceId = matchedAreas.get(0).getAreaParentId();
                    cityName = city;
                    tvCity.setText(cityName);
                    sendEmptyWorkerMessage(MSG_LOAD_BANNER);
                    sendEmptyWorkerMessage(MSG_CITY_SERVE);
                    sendEmptyWorkerMessage(MSG_MODULE_LIST);
                    requestActiveList();
                }

                AppDataCache.getInstance().setCityId(cityId);
                AppDataCache.getInstance().setProvinceId(provinceId);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates a new LocationClient on each call and asks for GPS, bd09ll coordinates and an
     * address, so that BDLocation.getCity can be filled. MyLocationListener stops the client after
     * its first result.
     */
    private void startLocation() {
        locationClient = new LocationClient(getContext());
        locationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the location request is handled here. If both location permissions are refused, the
        // sections load for the default city set in initView; otherwise location starts, and its
        // listener sends the loads.
        if (requestCode == REQUEST_LOCATION_PERMISSION
                && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED
                    && grantResults[1] == PackageManager.PERMISSION_DENIED) {//用户拒绝授权
                showToast("没有定位权限，无法获取当前定位");

                sendEmptyWorkerMessage(MSG_LOAD_BANNER);
                sendEmptyWorkerMessage(MSG_CITY_SERVE);
                sendEmptyWorkerMessage(MSG_MODULE_LIST);
                sendEmptyWorkerMessage(MSG_ACTIVE_LIST);
            } else {
                startLocation();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver added in initView and stops a location client that is still
        // running, so neither delivers callbacks to a destroyed fragment.
        super.onDestroy();
        if (userInfoReceiver != null) {
            getActivity().unregisterReceiver(userInfoReceiver);
        }

        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }


    /**
     * 实现BroadcastReceiver
     */
    private class UserInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles the two actions registered in initView. The update action checks login and
            // the cached union chair status, and the logout action hides lxstLayout.
            if (intent.getAction().equals("com.update.user.info")) {
                if (AppDataCache.getInstance().isLoggedIn()) {
                    if ("1".equals(AppDataCache.getInstance().getUnionChairStatus())
                            || "2".equals(AppDataCache.getInstance().getUnionChairStatus())) {
                        lxstLayout.setVisibility(View.GONE);

                    } else {
                        lxstLayout.setVisibility(View.GONE);
                    }
                }
            } else if (intent.getAction().equals("com.update.user.info.by.logout")) {
                lxstLayout.setVisibility(View.GONE);
            }
        }
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Maps the located city name to ids through AreaDatabase with the "2" filter and takes
            // the first match. A null name or no match falls back to the default city.
            cityName = location.getCity();
            searchCity = location.getCity();

            if (cityName == null) {
                cityName = "广州市";
                searchCity = "广州市";
                cityId = "440100";
            } else {
                List<AreaInfo2> areas = AreaDatabase.getInstance().searchAreasByName(cityName, "2");
                if (areas == null || areas.size() == 0) {
                    cityName = "广州市";
                    searchCity = "广州市";
                    cityId = "440100";
                    provinceId = "440000";
                } else {
                    cityId = areas.get(0).getAreaId();
                    provinceId = areas.get(0).getAreaParentId();
                }
            }
            // The fields and the cache are set before the reload messages go out, so the requests
            // are built with the new city.
            AppDataCache.getInstance().setCityId(cityId);
            AppDataCache.getInstance().setProvinceId(provinceId);

            EhomeApplication.setLatitude(location.getLatitude());
            EhomeApplication.setLongitude(location.getLongitude());
            tvCity.setText(cityName);

            sendEmptyWorkerMessage(MSG_LOAD_BANNER);
            sendEmptyWorkerMessage(MSG_CITY_SERVE);
            sendEmptyWorkerMessage(MSG_MODULE_LIST);
            sendEmptyWorkerMessage(MSG_ACTIVE_LIST);
            // After this stop, location updates again only when startLocation runs anew.
            locationClient.stop();
        }
    }

    AdapterView.OnItemClickListener recommendItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // Positions below 4 are ignored, and the upper bound keeps position - 4 inside the
            // adapter's count; for example, position 5 opens recommendList item 1.
            if (position < 4 || position >= recommendAdapter.getCount() + 4) return;
            NewsArticle news = recommendList.get(position - 4);
            Intent intent = null;

            clickedPosition = position - 4;

            // Types 1 and 2 pass the whole item, and types 3 and 4 pass its id to the video or
            // music screen. All of them use REQUEST_NEWS_DETAIL so onActivityResult can replace
            // the item at clickedPosition.
            if ("1".equals(news.getNewsType())
                    || "2".equals(news.getNewsType())) {
                intent = new Intent(getActivity(), FreshThingDetailActivity.class);
                intent.putExtra("freshNews", news);
                startActivityForResult(intent, REQUEST_NEWS_DETAIL);
            } else if ("3".equals(news.getNewsType())) {
                intent = new Intent(getActivity(), NewsOfVideoActivity.class);
                intent.putExtra("news_id", news.getId());
                startActivityForResult(intent, REQUEST_NEWS_DETAIL);
            } else if ("4".equals(news.getNewsType())) {
                intent = new Intent(getActivity(), NewsOfMusicActivity.class);
                intent.putExtra("news_id", news.getId());
                startActivityForResult(intent, REQUEST_NEWS_DETAIL);
            }
        }
    };

    /**
     * showModules reads this value even though it is declared last, because field initialisers run
     * at construction, before onCreateView. Eight items per page at four columns make two rows.
     */
    private int itemsPerPage = 8;
}
