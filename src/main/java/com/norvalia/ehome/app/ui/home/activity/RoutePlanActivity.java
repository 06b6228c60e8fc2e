/*
 * Shows a walking route between two fixed coordinates on a Baidu map and offers to hand navigation
 * to an installed map app. initViews centres the map and starts a walking search; the result comes
 * back in onGetWalkingRouteResult, which draws the first route and zooms in. initViews also builds
 * the navigation dialog up front. For each map app, the dialog shows either a launch icon or a
 * download text, depending on whether that app's package is installed. onClick serves both the
 * screen's buttons and the dialog's views. MapView lifecycle calls are forwarded, and the search
 * object is destroyed with the activity.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.norvalia.ehome.app.BaseRouteOverlay;
import com.norvalia.ehome.app.ActiveTemplateDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.CommonUtil;

public class RoutePlanActivity extends BaseWorkerActivity implements View.OnClickListener, OnGetRoutePlanResultListener {

    private BaiduMap baiduMap;
    private MapView mapView;
    private RoutePlanSearch routeSearch;
    private TextView detailButton;
    private TextView navigationButton;
    private Intent intent;
    /**
     * Built once by showNavigationDialog at the end of initViews; the null checks in onClick guard
     * against clicks that come before then.
     */
    private ActiveTemplateDialog navigationDialog;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_routeplan;
    }

    @Override
    protected void initViews() {
        mapView = (MapView) findViewById(R.id.bmapView);
        detailButton = (TextView) findViewById(R.id.detail_tv);
        navigationButton = (TextView) findViewById(R.id.navigation_tv);
        detailButton.setOnClickListener(this);
        navigationButton.setOnClickListener(this);

        baiduMap = mapView.getMap();
        // 初始化搜索模块，注册事件监听
        routeSearch = RoutePlanSearch.newInstance();
        // The activity itself receives the search results, and only the walking callback does any
        // work.
        routeSearch.setOnGetRoutePlanResultListener(this);

        // The same start and end coordinates are repeated in openBaiduMap, and the end point also
        // appears in the URI in openGaodeMap.
        PlanNode stNode = PlanNode.withLocation(new LatLng(23.146022, 113.352309));
        PlanNode enNode = PlanNode.withLocation(new LatLng(23.150332, 113.350076));
        MapStatus.Builder builder = new MapStatus.Builder();
        // The map starts centred on the start point at zoom 12.5 until the route result arrives.
        builder.target(new LatLng(23.146022, 113.352309)).zoom(12.5f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        routeSearch.walkingSearch((new WalkingRoutePlanOption())
                .from(stNode).to(enNode));

        showNavigationDialog();
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // A null result or any error shows a not-found toast and draws nothing.
        if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(RoutePlanActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
            // The overlay is also the map's marker click listener, so marker taps go to it.
            baiduMap.setOnMarkerClickListener(overlay);
            // Only the first returned route line is drawn.
            overlay.setData(walkingRouteResult.getRouteLines().get(0));
            overlay.refreshOverlays();
            // zoomToMarkers fits the route, and its centre is then kept at zoom 18.
            overlay.zoomToMarkers();
            LatLng latlng = baiduMap.getMapStatus().target;
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latlng).zoom(18.0f);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }


    private class WalkingRouteOverlay extends BaseRouteOverlay {

        public WalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon4_chosen);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon1_chosen);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Opens the dialog built in showNavigationDialog; detail_tv has no case here, so
            // clicking it does nothing.
            case R.id.navigation_tv:
                if (navigationDialog != null){
                    navigationDialog.show();
                }
                break;
            // The icon cases close the dialog and launch the chosen app, while the download cases
            // only close it.
            case R.id.bd_haveApp_iv:
                Log.e("ysx","百度导航");
                if(navigationDialog != null){
                    navigationDialog.cancel();
                }
                openBaiduMap();
                break;
            case R.id.bd_download_tv:
                Log.e("ysx","百度下载");
                if (navigationDialog != null) {
                    navigationDialog.cancel();
                }
                break;
            case R.id.gd_haveApp_iv:
                Log.e("ysx","高德导航");
                if(navigationDialog != null){
                    navigationDialog.cancel();
                }
                openGaodeMap();
                break;
            case R.id.gd_download_tv:
                Log.e("ysx","高德下载");
                if (navigationDialog != null) {
                    navigationDialog.cancel();
                }
                break;
        }
    }
    private void openGaodeMap() {
        // setPackage limits the Intent to that one app, and the dialog offers this option only
        // when the package is installed. The lat and lon in the URI are the same end point used by
        // the search.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://navi?sourceApplication=职友&lat=23.150332&lon=113.350076&dev=0&mode=wake"));
        intent.setPackage("com.autonavi.minimap");
        startActivity(intent);
    }

    private void openBaiduMap(){
        LatLng startPos = new LatLng(23.146022, 113.352309);
        LatLng endPos = new LatLng(23.150332, 113.350076);
        RouteParaOption paraOption = new RouteParaOption().startPoint(startPos).endPoint(endPos);
        try{
            // The library throws when the map app cannot handle the request, and the toast tells
            // the user the app is missing or too old.
            BaiduMapRoutePlan.openBaiduMapWalkingRoute(paraOption, this);
        }catch (Exception e){
            e.printStackTrace();
            showToast("您尚未安装百度地图app或app版本过低");
        }
    }

    /**
     * Shifts the point by 0.0065 in longitude and 0.006 in latitude, turns it into a radius and an
     * angle, applies small sine and cosine corrections, and converts back. Index 0 of the result
     * comes from the longitude axis and index 1 from latitude, the reverse of the argument order.
     */
    private double[] bd09ToGcj02(double bdLat,double bdLon){
        double x = bdLon - 0.0065,y=bdLat-0.006;
        double z = Math.sqrt(x*x+y*y)-0.00002*Math.sin(y*52.35987755982988);
        double theta = Math.atan2(y,x) -0.000003 * Math.cos(x*52.35987755982988);
        double []location = new double[2];
        location[0] = z*Math.cos(theta);
        location[1] = z*Math.sin(theta);
        return location;
    }
    private void showNavigationDialog(){
        // Inflated without a parent because the view becomes the dialog's content.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_navigation_layout, null);

        TextView bd_download_tv = (TextView) view.findViewById(R.id.bd_download_tv);
        TextView gd_download_tv = (TextView) view.findViewById(R.id.gd_download_tv);
        ImageView bd_haveApp_iv = (ImageView) view.findViewById(R.id.bd_haveApp_iv);
        ImageView gd_haveApp_iv = (ImageView) view.findViewById(R.id.gd_haveApp_iv);
        // All four views report to this activity's onClick, which tells them apart by id.
        bd_download_tv.setOnClickListener(this);
        gd_download_tv.setOnClickListener(this);
        bd_haveApp_iv.setOnClickListener(this);
        gd_haveApp_iv.setOnClickListener(this);

        // Each app gets either its launch icon or its download text, never both.
        if(CommonUtil.isPackageInstalled(this,"com.baidu.BaiduMap")){
            bd_download_tv.setVisibility(View.GONE);
            bd_haveApp_iv.setVisibility(View.VISIBLE);
        }else{
            bd_download_tv.setVisibility(View.VISIBLE);
            bd_haveApp_iv.setVisibility(View.GONE);
        }

        if(CommonUtil.isPackageInstalled(this,"com.autonavi.minimap")){
            gd_download_tv.setVisibility(View.GONE);
            gd_haveApp_iv.setVisibility(View.VISIBLE);
        }else{
            gd_download_tv.setVisibility(View.VISIBLE);
            gd_haveApp_iv.setVisibility(View.GONE);
        }
        navigationDialog = new ActiveTemplateDialog(this, 0, 0, view, R.style.DialogTheme);
        navigationDialog.setCancelable(true);
    }


    @Override
    protected void onPause() {
        // MapView has to receive the activity's pause, resume and destroy calls to manage its
        // rendering.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // routeSearch is released before the map view; the null check covers a destroy that comes
        // before initViews has created it.
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        mapView.onDestroy();
        super.onDestroy();
    }
}
