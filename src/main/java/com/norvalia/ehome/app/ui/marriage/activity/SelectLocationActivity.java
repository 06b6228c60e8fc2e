/*
 * Lets the user name a place for a post, either by typing it or by picking from nearby places, and
 * returns it as the location extra with RESULT_OK. initViews shows a loading dialog and starts the
 * location client; each fix that carries a point-of-interest list triggers a place search around
 * that point, using the first point's name as the query. The search outcome comes back as a
 * locationOkCode or locationFailCode message, and onUiMessage parses the results into the list
 * adapter. A tap on a row or on the confirm button finishes the screen with the chosen name, and
 * onDestroy stops the location client.
 */
package com.norvalia.ehome.app.ui.marriage.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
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
import com.norvalia.ehome.app.ui.marriage.adapter.LocationAdapter;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * <p/>
 * 选择位置
 */
public class SelectLocationActivity extends BaseWorkerActivity {

    private static final String tag = SelectLocationActivity.class.getSimpleName();

    /**
     * Typed text is trimmed; blank input only shows a toast, so the screen stays open for another
     * try.
     */
    @OnClick(R.id.tvSure)
    public void sure() {
        hideSoftInput(this);

        String location = etLocation.getText().toString().trim();

        if (StringUtils.isEmpty(location)) {
            showToast("请输入位置");
        } else {
            Intent intent = new Intent(this, PublishMarriageActivity.class);
            intent.putExtra("location", location);
            setResult(RESULT_OK, intent);
            finishWithFade();
        }
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView titleView;

    @BindView(R.id.etLocation)
    TextView etLocation;

    @BindView(R.id.listview)
    ListView mListview;

    /**
     * Input text captured before each edit, restored when an edit adds an emoji.
     */
    private String lastText;
    private LocationAdapter adapter;
    /**
     * Created in initViews before startLocating registers it with the client.
     */
    private LocationReceiver locationListener;

    /**
     * The what values that onUiMessage switches on; they only need to differ from each other.
     */
    private static final int locationFailCode = 0x01;
    private static final int locationOkCode = 0x02;

    private LocationClient locationClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_location;
    }


    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("位置");

        locationListener = new LocationReceiver();

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after the locationOkCode branch has set the adapter, so the
                // adapter is in place whenever this runs.
                ActivityPlace location = adapter.getLocation(position);
                Intent intent = new Intent(SelectLocationActivity.this, PublishMarriageActivity.class);
                intent.putExtra("location", location.getName());
                setResult(RESULT_OK, intent);
                finishWithFade();
            }
        });

        // The dialog stays up until the place search responds, whatever the outcome, or until a
        // fix without nearby places is reported as a failure.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(SelectLocationActivity.this);
        }
        mLoadingDialog.show();
        startLocating();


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
    }

    private void startLocating() {
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        // Asks for an address, a location description and a nearby point-of-interest list in
        // bd09ll coordinates; the receiver depends on that list being filled.
        option.setOpenGps(true);
        option.setIgnoreKillProcess(false);
        option.setIsNeedLocationPoiList(true);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);

        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Written by the receiver before each search and read when the search URL is built, so the
     * search is centered on the latest fix.
     */
    private double latitude, longitude;
    private String poiName;

    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null fix is ignored without sending any message.
            if (bdLocation != null) {
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();
                // A fix without nearby places ends as a failure toast instead of a search.
                if (bdLocation.getPoiList() == null || bdLocation.getPoiList().isEmpty()) {
                    Message msg = new Message();
                    msg.what = locationFailCode;
                    sendUiMessage(msg);
                    return;
                }
                poiName = bdLocation.getPoiList().get(0).getName();
                searchPlaces(poiName);
            }
        }
    }

    /**
     * The query is URL-encoded and the search asks for up to 30 results with a radius parameter of
     * 1000 around the latest fix; all parameters go in the URL and the posted body is empty.
     */
    private void searchPlaces(String query) {

        String url = com.norvalia.ehome.app.ApiUrls.PLACE_SEARCH + "?ak=YOUR_BAIDU_AK&output=json&query=" + Uri.encode(query) + "&page_size=30&page_num=0&scope=1"
                + "&location=" + latitude + "," + longitude + "&radius=1000&output=json&mcode=YOUR_BAIDU_MCODE";
        HttpTask.post(url, new Hashtable<String, Object>(), new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String obj, ResponseError err) {

                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

                // Only a status of 0 counts as success; any other value, a failed request
                // included, is reported with the failure code, and the raw body is passed along in
                // both cases.
                int rs = ApiResponseUtils.getStatusCode(SelectLocationActivity.this, obj, err);
                Message msg = new Message();
                if (rs == 0) {
                    msg.what = locationOkCode;
                } else {
                    msg.what = locationFailCode;
                }
                msg.obj = obj;
                sendUiMessage(msg);
            }
        }, false, false, true);
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case locationFailCode:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                SelectLocationActivity.this.showToast("获取定位列表失败");
                break;
            case locationOkCode:
                // Only the results field of the reply is parsed; a missing field or parse error is
                // logged and the list keeps its current rows.
                AppLogger.debug(tag, msg.obj.toString());

                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    String resultStr = jsonObject.getString("results");
                    List<ActivityPlace> locations = ResponseParser.getInstance().parseActivityPlaces(resultStr);

                    // Each successful search builds a new adapter, so a later fix replaces the
                    // list with its own results.
                    adapter = new LocationAdapter(this, locations);
                    mListview.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.debug(tag, e.getMessage());
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The client is null only if startLocating never ran; stopping it ends location updates
        // before the activity goes away.
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }
}
