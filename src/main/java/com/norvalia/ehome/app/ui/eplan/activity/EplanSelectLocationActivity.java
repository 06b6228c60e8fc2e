/*
 * Lets the user pick an event location, either by typing it or by choosing from a list built
 * around the device's position. initViews sets up the toolbar, the emoji guard and the list, shows
 * a loading dialog and starts the location client. Each fix that LocationReceiver receives updates
 * the coordinates and city and calls searchPlaces, whose HTTP result goes as a UI message to
 * onUiMessage to fill the list. Tapping a row or pressing confirm returns the location through
 * setResult and closes the screen. Row meaning depends on header order: "不显示位置" is first, and the
 * city row is added after a successful search.
 */
package com.norvalia.ehome.app.ui.eplan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.norvalia.ehome.app.ActivityPlace;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.eplan.fragment.EplanTabWaitFragment;
import com.norvalia.ehome.app.ui.marriage.activity.PublishMarriageActivity;
import com.norvalia.ehome.app.ui.marriage.adapter.LocationAdapter;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * Describe:活动地址选择
 */
public class EplanSelectLocationActivity extends BaseWorkerActivity {

    private final static String TAG = EplanSelectLocationActivity.class.getSimpleName();
    /**
     * 定位成功
     */
    private static final int MSG_SUCCESS = 2;
    /**
     * 定位失败
     */
    private static final int MSG_FAILED = 1;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.etLocation)
    TextView etLocation;
    @BindView(R.id.listview)
    ListView mListview;
    @BindView(R.id.print_rl)
    RelativeLayout mPrintRl;

    /**
     * 百度定位SDK变量
     */
    private LocationClient locationClient;
    private LocationReceiver locationReceiver;
    /**
     * 当前纬度、经度
     */
    private double currentLatitude, currentLongitude;
    /**
     * 查询经度，纬度
     */
    private double searchLongitude, searchLatitude;
    private LocationAdapter locationAdapter;
    /**
     * Backs only the first, empty adapter; search results replace it with a new adapter over
     * searchResults.
     */
    List<ActivityPlace> poiList;
    /**
     * Once this holds more than one place, later successful searches leave the list untouched.
     */
    private List<ActivityPlace> searchResults;
    /**
     * placeName keeps its previous value when a fix has no POI list, so a search can still run
     * near the last known place.
     */
    private String placeName, city;
    /**
     * Text as it was before the latest edit, used to undo an edit that adds emoji.
     */
    private String lastText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_location;
    }

    @Override
    protected void initViews() {
        mPrintRl.setVisibility(View.GONE);//隐藏打印条
        initSystemBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("位置");

        // Created before startLocating so the listener exists when it is registered with the
        // location client.
        locationReceiver = new LocationReceiver();
        // Rows map by position: 0 means no location, 1 is the city header, and 2 onward index the
        // adapter with an offset of two, so position 3 picks adapter item 1. The coordinates come
        // from the latest fix as strings and read "0.0" when no fix has arrived yet.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String location = "", longitude2, latitude2;
                longitude2 = currentLongitude + "";
                latitude2 = currentLatitude + "";
                if (position == 0) {
                    location = "不显示位置";
                } else if (position == 1) {
                    location = city;
                } else if (position > 1) {
                    location = locationAdapter.getLocation(position - 2).getName();
                }
                Intent intent = new Intent(EplanSelectLocationActivity.this, EplanTabWaitFragment.class);
                intent.putExtra("location", location);
                intent.putExtra("longitude2", longitude2);
                intent.putExtra("latitude2", latitude2);
                setResult(RESULT_OK, intent);
                finishWithFade();
            }
        });

        // The dialog stays up until a search result arrives or a fix yields no place name.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(EplanSelectLocationActivity.this);
        }
        mLoadingDialog.show();
        startLocating();

        // beforeTextChanged snapshots the text, and onTextChanged restores that snapshot when
        // emoji appears. The restore fires the watcher again with clean text, so it does not loop.
        etLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s != null) {
                    lastText = s.toString();
                } else {
                    lastText = "";
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (CommonUtil.containsEmoji(s.toString())) {
                    showToast("不允许输入emoji表情");
                    etLocation.setText(lastText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (null == poiList) {
            poiList = new ArrayList<>();
        }
        // The header is added before setAdapter, because older ListView versions reject headers
        // added after an adapter is set.
        View headView = LayoutInflater.from(this).inflate(R.layout.eplan_select_city_head, null);
        ((TextView) headView.findViewById(R.id.tvName)).setText("不显示位置");
        mListview.addHeaderView(headView);
        locationAdapter = new LocationAdapter(this, poiList);
        mListview.setAdapter(locationAdapter);
    }

    /**
     * 在线设置位置
     */
    private void startLocating() {
        // 定位
        locationClient = new LocationClient(this);
        // The listener is registered before start so that the first fix is delivered to it.
        locationClient.registerLocationListener(locationReceiver);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setIgnoreKillProcess(false);
        // The POI list is what supplies placeName; without it, no search query exists.
        option.setIsNeedLocationPoiList(true);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        // The search URL reuses these bd09ll coordinates unchanged as its centre point.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        // Fixes arrive asynchronously in onReceiveLocation after this returns.
        locationClient.start();
    }

    /**
     * The input is trimmed first, so text of only spaces shows the prompt and the screen stays
     * open. The returned intent carries only the name, with no coordinates.
     */
    @OnClick(R.id.tvSure)
    public void sure() {
        this.hideSoftInput(this);
        String name = etLocation.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            showToast("请输入位置");
        } else {
            Intent intent = new Intent(this, PublishMarriageActivity.class);
            intent.putExtra("location", name);
            setResult(RESULT_OK, intent);
            finishWithFade();
        }
    }

    /**
     * 百度定位，搜索指定地址附近场所
     */
    private void searchPlaces(String address) {
        // Requests up to 30 places on the first page within 1000 metres of the latest fix, given
        // as latitude,longitude, with the place name URL-encoded as the query.
        String mUrl = com.norvalia.ehome.app.ApiUrls.PLACE_SEARCH + "?ak=YOUR_BAIDU_MAP_AK&output=json&query=" + Uri.encode(address)
                + "&page_size=" + 30 + "&page_num=" + 0 + "&scope=1&location=" + searchLatitude + "," + searchLongitude + "&radius=1000" + "&output=json&mcode=YOUR_BAIDU_MCODE";
        // The dialog is dismissed whatever the outcome. A status code of 0 counts as success, and
        // the raw body travels in msg.obj to onUiMessage.
        HttpTask.post(mUrl, new Hashtable<String, Object>(), new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String t, ResponseError error) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                int statusCode = ApiResponseUtils.getStatusCode(EplanSelectLocationActivity.this, t, error);
                Message msg = new Message();
                if (statusCode == 0) {
                    msg.what = MSG_SUCCESS;
                } else {
                    msg.what = MSG_FAILED;
                }
                msg.obj = t;
                sendUiMessage(msg);
            }
        }, false, false, true);

    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_SUCCESS:
                // Without this guard, every later fix would add another city header and rebuild
                // the list.
                if (searchResults != null && searchResults.size() > 1) {
                    //已有搜索结果时不再刷新列表
                } else {
                    //列表第二项为当前城市
                    View headView = LayoutInflater.from(this).inflate(R.layout.eplan_select_city_head, null);
                    ((TextView) headView.findViewById(R.id.tvName)).setText(city);
                    // The city header becomes position 1, the row the item click handler reads as
                    // the city.
                    mListview.addHeaderView(headView);
                    try {
                        // The places are read from the "results" array. A parse failure is only
                        // logged, and the list keeps its previous contents.
                        JSONObject data = new JSONObject(msg.obj.toString());
                        searchResults = ResponseParser.getInstance().parseActivityPlaces(data.getString("results"));
                        locationAdapter = new LocationAdapter(this, searchResults);
                        mListview.setAdapter(locationAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.debug(TAG, e.getMessage());
                    }
                }
                break;
            case MSG_FAILED:
                // The raw response is logged before the user sees a generic failure toast.
                AppLogger.debug(TAG, String.valueOf(msg.obj));
                showToast("获取定位列表失败");
                break;
            default:
                break;
        }
    }

    /**
     * 监听get到的位置
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored, so the loading dialog stays until a later fix or search ends
            // it.
            if (location != null) {
                searchLatitude = location.getLatitude(); //纬度
                searchLongitude = location.getLongitude(); //经度
                currentLatitude = location.getLatitude();
                currentLongitude = location.getLongitude();
                AppLogger.error("devlog", location.getLatitude() + "----" + location.getLongitude());
                // Each fix overwrites both the search and current coordinates and starts a new
                // search near the first POI, or near the last known place when the fix has none.
                placeName = location.getPoiList() != null && !location.getPoiList().isEmpty()
                        ? location.getPoiList().get(0).getName() : placeName;//场所名称
                city = location.getCity();//当前城市
                //根据定位到的场所名称，搜索附近场所
                if (placeName != null) {
                    searchPlaces(placeName);
                } else if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);      //绑定ButterKnife
    }

    @Override
    protected void onDestroy() {
        // Stopping the client here prevents fixes, and the searches they start, after the activity
        // is gone.
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }
}
