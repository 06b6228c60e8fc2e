/*
 * Shows one place on a Baidu map with a marker and its address, and offers a dialog to route there
 * in an installed map app or to download one. initViews reads the place's name, detail and
 * coordinates from the launching Intent, draws the map and builds the dialog once. The dialog's
 * four buttons read the same latitude and longitude fields when clicked. The MapView gets the
 * activity's resume, pause and destroy calls forwarded, as the Baidu SDK requires.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.norvalia.ehome.app.DebouncedClickListener;
import com.norvalia.ehome.app.EhomeApplication;
import com.norvalia.ehome.app.ActiveTemplateDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.CommonUtil;

public class ShowLocationMapActivity extends BaseWorkerActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.bmapView)
    MapView bmapView;
    @BindView(R.id.tvActiveAddress)
    TextView tvActiveAddress;
    @BindView(R.id.tvNavigation)
    TextView tvNavigation;

    /**
     * Coordinates arrive as strings and are parsed with Double.parseDouble in initViews and again
     * in the AutoNavi route handler, so both must hold numeric text.
     */
    private String activeAddress, detailAddress, longitude, latitude;

    private BaiduMap baiduMap;
    /**
     * Set at the end of initNavigationDialog; the dialog's click handlers refer to this field, and
     * no click can reach them before it is assigned.
     */
    private ActiveTemplateDialog navigationDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_location_map;
    }

    @Override
    protected void initViews() {
        initSystemBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText("活动地点");

        Intent intent = getIntent();
        activeAddress = intent.getStringExtra("activeAdress");
        detailAddress = intent.getStringExtra("detailAddress");
        latitude = intent.getStringExtra("latitude");
        longitude = intent.getStringExtra("longitude");

        bmapView.setLogoPosition(LogoPosition.logoPostionRightTop);
        baiduMap = bmapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // LatLng takes latitude first; a null extra makes parseDouble throw NullPointerException
        // and a non-numeric one NumberFormatException, ending initViews here.
        LatLng ll = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));


        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.ico_start);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(ll)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);

        // Centres the camera on the marker at zoom level 18 when the screen opens.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(ll).zoom(18).build());
        baiduMap.setMapStatus(mapStatusUpdate);


        // Built before the listener below is attached, so a tap always finds a dialog.
        initNavigationDialog();

        // Plain concatenation with no separator; a missing extra appears as the text null.
        tvActiveAddress.setText(activeAddress + detailAddress);

        tvNavigation.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // The isShowing check stops a second tap from calling show on a dialog that is
                // already up.
                if (navigationDialog != null && !navigationDialog.isShowing()) {
                    navigationDialog.show();
                }
            }
        });
    }


    private void initNavigationDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent because the dialog supplies its own window; every button
        // below dismisses the dialog before starting another activity.
        View view = inflater.inflate(R.layout.dialog_navigation_layout, null);
        final TextView bdDownloadView = (TextView) view.findViewById(R.id.bd_download_tv);
        final TextView gdDownloadView = (TextView) view.findViewById(R.id.gd_download_tv);
        final ImageView bdHaveAppView = (ImageView) view.findViewById(R.id.bd_haveApp_iv);
        final ImageView gdHaveAppView = (ImageView) view.findViewById(R.id.gd_haveApp_iv);

        bdDownloadView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                navigationDialog.dismiss();
                // A VIEW intent on an http link goes to whichever installed app handles web links.
                Uri uri = Uri.parse("http://p.gdown.baidu.com/d2817effdfa0898dd65f32ad88937e7cbf523bb7df49ee0433f6a5477946f3d7c1250aa4f4faf971c515facd7ccad948f137ae227c554b3d9b8fea94d1dcec4b0527d80edeced1f25ad0537189f93fb877eae560f30a322c4829deb61c0b6a2e9f82b8702f0d9b6105235711a1e4effb");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        });

        gdDownloadView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                navigationDialog.dismiss();
                Uri uri = Uri.parse("http://mapdownload.autonavi.com/mobileapk/apk/Amap_V8.1.2.2216_android_C3060_(Build1503030796).apk");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        });

        bdHaveAppView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                navigationDialog.dismiss();
                Intent intent = new Intent();
                // Route in the Baidu app: origin is the user's position from EhomeApplication,
                // destination is this place, both passed unconverted, in walking mode.
                intent.setData(Uri.parse("baidumap://map/direction?origin=" +
                        EhomeApplication.getLatitude() + "," + EhomeApplication.getLongitude() + "&destination=" + latitude + "," + longitude + "&mode=walking"));
                startActivity(intent); //启动调用
            }
        });

        gdHaveAppView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                navigationDialog.dismiss();
                // startPoint is the place and endPoint the user's position; both are converted,
                // then the URI sends endPoint as the source (slat/slon) and startPoint as the
                // destination (dlat/dlon), reading index 1 as latitude and index 0 as longitude.
                double[] startPoint = convertCoordinate(Double.parseDouble(latitude), Double.parseDouble(longitude));
                double[] endPoint = convertCoordinate(EhomeApplication.getLatitude(), EhomeApplication.getLongitude());
                Uri uri = Uri.parse("androidamap://route?sourceApplication=职友&slat="+endPoint[1]+"&slon="+endPoint[0]+"&dlat="+startPoint[1]+"&dlon="+startPoint[0]+"&dev=0&t=4");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                // setPackage delivers the intent only to com.autonavi.minimap; this button is
                // visible only when that package is installed.
                intent.setPackage("com.autonavi.minimap");
                startActivity(intent);
            }
        });

        // Each app gets exactly one visible button: open-route when installed, download otherwise.
        // The check runs once when the dialog is built, so installing an app while this screen is
        // open does not change the buttons.
        boolean baiduInstalled = CommonUtil.isPackageInstalled(this, "com.baidu.BaiduMap");
        if (baiduInstalled) {
            bdDownloadView.setVisibility(View.GONE);
            bdHaveAppView.setVisibility(View.VISIBLE);
        } else {
            bdDownloadView.setVisibility(View.VISIBLE);
            bdHaveAppView.setVisibility(View.GONE);
        }

        boolean gdInstalled = CommonUtil.isPackageInstalled(this, "com.autonavi.minimap");
        if (gdInstalled) {
            gdDownloadView.setVisibility(View.GONE);
            gdHaveAppView.setVisibility(View.VISIBLE);
        } else {
            gdDownloadView.setVisibility(View.VISIBLE);
            gdHaveAppView.setVisibility(View.GONE);
        }

        navigationDialog = new ActiveTemplateDialog(this, 0, 0, view, R.style.DialogTheme);
        // Lets the back key or an outside tap close the dialog without choosing an option.
        navigationDialog.setCancelable(true);
    }

    /**
     * @description : 将百度地图经纬度转换成GCJ02地图经纬度
     **/
    private double[] convertCoordinate(double lat, double lon) {
        // Subtracts the offsets 0.0065 and 0.006, takes the point's polar radius and angle,
        // applies small sine and cosine corrections to each, then converts back. The result is
        // {longitude, latitude}, the reverse of the argument order. Example: lat 0.006, lon 0.0065
        // gives x = y = 0, so z = 0 and both outputs are 0.
        double[] data = new double[2];
        double x = lon - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * (Math.PI * 3000.0 / 180.0));
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * (Math.PI * 3000.0 / 180.0));
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        data[0] = gg_lng;
        data[1] = gg_lat;
        return data;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the MapView resumes drawing together with the activity.
        bmapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded so the MapView pauses drawing together with the activity.
        bmapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed first so its window does not outlive the activity.
        if (navigationDialog != null && navigationDialog.isShowing()) {
            navigationDialog.dismiss();
        }
        baiduMap.setMyLocationEnabled(false);
        // Releases the map's resources; the field is nulled right after, so no MapView call may
        // follow in this method.
        bmapView.onDestroy();
        bmapView = null;
        super.onDestroy();
    }

}
