/*
 * Lets the user pick a venue: it fixes the device position, searches places near it, lists the
 * results and returns the chosen one to the caller. initViews starts a location client whose
 * LocationReceiver stores the coordinates and searches by the first nearby point of interest's
 * name. search does the same for typed text. The HTTP callback posts a success or failure message,
 * and onUiMessage parses the results array into a new LocationAdapter. Tapping a row fills both
 * text fields and sets selectedAddress, which ok returns through setResult.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.norvalia.ehome.app.ActivityPlace;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.marriage.adapter.LocationAdapter;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class SelectActiveAddressActivity extends BaseWorkerActivity {
    private static final String TAG = SelectActiveAddressActivity.class.getSimpleName();

    private static final int MSG_LOCATIONS_FAILED = 1;
    private static final int MSG_LOCATIONS_LOADED = 2;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;

    /**
     * Needs a non-blank detail field and a row chosen from the list. The row's name is overwritten
     * with the trimmed etStreet text before the row is put as the address extra. The result goes
     * to whichever activity started this one, whatever component the Intent names.
     */
    @OnClick(R.id.toolbar_right)
    public void ok() {
        hideSoftInput(this);
        String address = etStreet.getText().toString().trim();
        if (StringUtils.isEmpty(address)) {
            showToast("详细地址不能为空");
        } else if (selectedAddress == null) {
            showToast("请从列表中选择地址");
        } else {
            selectedAddress.setName(etStreet.getText().toString().trim());
            Intent intent = new Intent(SelectActiveAddressActivity.this, PublishActiveActivity.class);
            intent.putExtra("address", selectedAddress);

            setResult(RESULT_OK, intent);
            finishWithFade();
        }
    }

    @BindView(R.id.toolbar_right)
    TextView mToolbarRight;
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.etAddress)
    EditText etAddress;
    @BindView(R.id.etStreet)
    EditText etStreet;

    /**
     * Created in startLocating; both onDestroy and LocationReceiver stop it.
     */
    private LocationClient locationClient;
    private LocationReceiver locationListener;

    private LocationAdapter addressAdapter;

    /**
     * Set only by tapping a list row; it stays null until then, and ok rejects that.
     */
    private ActivityPlace selectedAddress;

    /**
     * Coordinates of the last fix, 0 and 0 until one arrives; every place search is centred on
     * them.
     */
    private double latitude;
    private double longitude;

    /**
     * Last search text, either typed or the name of the first nearby point of interest.
     */
    private String query;

    /**
     * Blank input is ignored without feedback; otherwise the dialog stays up until the HTTP
     * callback dismisses it.
     */
    @OnClick(R.id.tvSearch)
    public void search() {
        hideSoftInput(SelectActiveAddressActivity.this);
        query = etAddress.getText().toString().trim();
        if (!StringUtils.isEmpty(query)) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            mLoadingDialog.show();
            searchPlaces(query);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_active_address;
    }

    @Override
    protected void initViews() {
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so this call
        // must come first.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        titleView.setText("位置");
        mToolbarRight.setVisibility(View.VISIBLE);
        mToolbarRight.setText("确定");

        locationListener = new LocationReceiver();
        // addressAdapter is replaced on each successful search, so positions refer to the latest
        // result list.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                selectedAddress = addressAdapter.getLocation(position);
                etAddress.setText(selectedAddress.getAddress());
                etStreet.setText(selectedAddress.getName());
            }
        });

        // This dialog is closed either by the search callback or by LocationReceiver when the fix
        // has no points of interest.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(SelectActiveAddressActivity.this);
        }
        mLoadingDialog.show();
        startLocating();
    }

    /**
     * The listener is registered before start so the first fix is delivered to it. The POI list is
     * requested because LocationReceiver uses the first entry's name as the initial query.
     */
    private void startLocating() {
        locationClient = new LocationClient(this);
        //设置定位条件
        locationClient.registerLocationListener(locationListener); //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); //是否打开GPS
        option.setIgnoreKillProcess(false);
        option.setIsNeedLocationPoiList(true);  //可选，设置是否需要POI结果
        option.setIsNeedAddress(true);  //可选，设置是否需要地址信息
        option.setIsNeedLocationDescribe(true); //可选，设置是否需要地址描述
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    private void searchPlaces(String query) {
        // Parameters travel in the URL query string while the POST body is empty. Spaces are
        // removed before URL-encoding, so "Central Park" is sent as CentralPark. The request asks
        // for the first page of up to 30 results around latitude,longitude.
        String url = com.norvalia.ehome.app.ApiUrls.PLACE_SEARCH + "?" +
                "ak=YOUR_BAIDU_AK" +
                "&output=json" +
                "&query=" + Uri.encode(query.replaceAll(" ", "")) +
                "&page_size=30" +
                "&page_num=0" +
                "&scope=1" +
                "&location=" + latitude + "," + longitude +
                "&radius=100000" +
                "&output=json" +
                "&mcode=YOUR_BAIDU_MCODE";

        HttpTask.post(url, new Hashtable<String, Object>(), new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                // Closed on every outcome, before the status check.
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

                // Only status 0 counts as success; the raw result goes along in both cases.
                int status = ApiResponseUtils.getStatusCode(SelectActiveAddressActivity.this, result, error);

                Message message = new Message();
                if (status == 0) {
                    message.what = MSG_LOCATIONS_LOADED;
                } else {
                    message.what = MSG_LOCATIONS_FAILED;
                }
                message.obj = result;
                sendUiMessage(message);
            }
        }, false, false, true);
    }

    @Override
    protected void onUiMessage(Message message) {
        switch (message.what) {
            case MSG_LOCATIONS_FAILED:
                showToast("获取定位列表失败");
                break;
            case MSG_LOCATIONS_LOADED:
                // A successful search swaps in a new adapter, dropping earlier results. A JSON or
                // parse error is only logged and leaves the previous list in place.
                try {
                    JSONObject jsonObject = new JSONObject(message.obj.toString());
                    List<ActivityPlace> data = ResponseParser.getInstance().parseActivityPlaces(jsonObject.getString("results"));
                    addressAdapter = new LocationAdapter(SelectActiveAddressActivity.this, data);
                    mListView.setAdapter(addressAdapter);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppLogger.debug(TAG, ex.getMessage());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // locationClient exists only after startLocating has run.
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * Uses one fix: it stops the client at once so updates end after the first non-null location,
     * then saves the coordinates. If the fix carries points of interest, it searches by the first
     * one's name, and the dialog stays up until that search returns. A null location is ignored
     * and the client keeps running.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                locationClient.stop();
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                List<Poi> poiList = location.getPoiList();
                if (poiList != null && !poiList.isEmpty()) {
                    query = poiList.get(0).getName();
                    searchPlaces(query);
                } else if (mLoadingDialog != null) {
                    // no nearby POI to search around
                    mLoadingDialog.dismiss();
                }
            }
        }
    }
}
