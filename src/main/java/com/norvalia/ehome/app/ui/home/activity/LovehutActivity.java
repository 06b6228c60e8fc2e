/*
 * Shows huts on a Baidu map around the user, lets the user pick one, and draws a walking route to
 * it from the map centre. The first location fix centres the map, fills the city title and queues
 * two worker requests: a hut list around the last search point and a nearby list around the user.
 * Their JSON replies come back as UI messages that add map markers and build a strip of nearby
 * cards. Tapping a marker or card opens an info window whose tap switches to a detail panel and
 * starts a RoutePlanSearch, whose result is drawn as an overlay. hutList, hutMarkers and
 * selectedIndex are shared by all these paths, and marker lookups rely on the two lists staying
 * index-aligned.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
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
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.AreaDatabase;
import com.norvalia.ehome.app.AreaInfo;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.BaseRouteOverlay;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ActiveTemplateDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ScenicSpot;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LovehutActivity extends BaseWorkerActivity implements View.OnClickListener, OnGetRoutePlanResultListener {

	private ImageView backIcon, searchIcon, locateIcon, centerIcon;
	private Toolbar toolbar;
	private TextView titleText, hutDetailText, addressText, routeLengthText;
	private LinearLayout nearbyContainer, facilityContainer, emptyContainer;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private ImageView cityChooseIcon;
	private ActiveTemplateDialog cityDialog;

	/**
	 * Codes 1 to 6 are what values sent through the worker and UI message paths; 7 to 9 are
	 * request codes for the search screen and the two permission requests.
	 */
	private static final int MSG_LOAD_HUTS = 1;
	private static final int MSG_HUTS_LOADED = 2;
	private static final int MSG_HUTS_ERROR = 3;
	private static final int MSG_LOAD_NEARBY = 4;
	private static final int MSG_NEARBY_LOADED = 5;
	private static final int MSG_NEARBY_ERROR = 6;
	private static final int REQUEST_SEARCH = 7;
	private static final int REQUEST_FINE_LOCATION = 8;
	private static final int REQUEST_COARSE_LOCATION = 9;

	// 百度地图控件
	private MapView mapView;
	// 百度地图对象
	private BaiduMap baiduMap;
	// 定位SDK的核心类
	private LocationClient locationClient;
	/**
	 * Receives fixes from locationClient; it is registered in initViews before the client starts.
	 */
	public MyLocationListener myListener = new MyLocationListener();
	/**
	 * Cleared on the first fix so the camera move, city title and initial loads happen only once.
	 */
	boolean isFirstLocation = true;
	// 自定义定位图标
	BitmapDescriptor locationIcon;
	// 当前位置经纬度
	private LatLng currentLocation;
	// 上次查询的位置
	private LatLng lastSearchLocation;

	/**
	 * Marker icon for open huts; hutIconStopped is used instead when a hut's suspend value is "1".
	 */
	private BitmapDescriptor hutIcon;

	private BitmapDescriptor hutIconStopped;

	// 小屋列表
	private List<ScenicSpot> hutList = new ArrayList<ScenicSpot>();
	// 小屋覆盖物列表
	private List<Marker> hutMarkers = new ArrayList<Marker>();

	/**
	 * A visible bottomBar means map-browsing mode and a visible topBar means detail mode;
	 * onMapStatusChangeFinish only tracks the map centre in browsing mode.
	 */
	private LinearLayout bottomBar, topBar;

	// 查询路线起点经纬度
	private LatLng routeStart;

	/**
	 * Filled by showNearbyHuts; card click listeners look entries up by position, then find the
	 * same id in hutList.
	 */
	private List<ScenicSpot> nearbyHuts = new ArrayList<ScenicSpot>();

	/**
	 * cityName comes from the first fix or the city picker and gates opening the search screen;
	 * cityCode is only set by the picker.
	 */
	private String cityName, cityCode;

	private List<AreaInfo> cityList;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_home_lovehut;
	}

	@Override
	protected void initViews() {
		mapView = (MapView) findViewById(R.id.bmapView);
		bottomBar = (LinearLayout) findViewById(R.id.bottombar_ll);
		topBar = (LinearLayout) findViewById(R.id.topbar_ll);
		backIcon = (ImageView) findViewById(R.id.back_iv);
		hutDetailText = (TextView) findViewById(R.id.hutdetail_tv);
		centerIcon = (ImageView) findViewById(R.id.center_iv);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		titleText = (TextView) findViewById(R.id.toolbar_title);
		cityChooseIcon = (ImageView) findViewById(R.id.toolbar_choose);
		locateIcon = (ImageView) findViewById(R.id.mylacal_iv);
		nearbyContainer = (LinearLayout) findViewById(R.id.nearby_ll);
		facilityContainer = (LinearLayout) findViewById(R.id.deploy_ll);
		addressText = (TextView) findViewById(R.id.address_tv);
		routeLengthText = (TextView) findViewById(R.id.routeleng_tv);
		emptyContainer = (LinearLayout) findViewById(R.id.nohut_ll);

		// The city is shown in the custom title TextView, so the built-in action bar title is
		// hidden.
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		searchIcon = (ImageView) findViewById(R.id.toolbar_imageview);
		searchIcon.setVisibility(View.VISIBLE);
		searchIcon.setImageResource(R.drawable.icon_search);

		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptionsCache.getOptions(R.drawable.default_dingyue);

		// 权限判断
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Fine and coarse location are requested in two separate calls with their own request
			// codes. The location client below starts whether or not either is granted.
			if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION }, REQUEST_FINE_LOCATION);
			}
			if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_COARSE_LOCATION);
			}
		}

		backIcon.setOnClickListener(this);
		hutDetailText.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		locateIcon.setOnClickListener(this);
		titleText.setOnClickListener(this);
		cityChooseIcon.setOnClickListener(this);

		inflater = LayoutInflater.from(this);

		// 获取百度地图对象
		baiduMap = mapView.getMap();
		// 设置地图的定位图层配置信息
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL, false, locationIcon));
		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);
		// 定位初始化
		locationClient = new LocationClient(this);
		// 注册定位监听
		locationClient.registerLocationListener(myListener);
		// 声明定位参数的类
		LocationClientOption option = new LocationClientOption();
		// 打开gps
		option.setOpenGps(true);
		// 设置坐标类型
		option.setCoorType("bd09ll");
		// Address data is requested so the first fix carries a city name for the title and the
		// search screen.
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		// 开始定位
		locationClient.start();

		// 将百度地图Logo移到右上角
		mapView.setLogoPosition(LogoPosition.logoPostionRightTop);

		// 初始化小屋图标
		hutIcon = BitmapDescriptorFactory.fromResource(R.drawable.ico_motherhouse_active);
		hutIconStopped = BitmapDescriptorFactory.fromResource(R.drawable.ico_motherhouse_chosed);

		// Each time the map settles in browsing mode, the centre becomes routeStart, the origin of
		// any walking route requested later.
		baiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				if (bottomBar.getVisibility() == View.VISIBLE) {
					LatLng target = baiduMap.getMapStatus().target;
					routeStart = new LatLng(target.latitude, target.longitude);

					if (lastSearchLocation != null) {
						// DistanceUtil returns metres: a pan ending 12 km from lastSearchLocation
						// reloads huts and moves the reference point there, while an 8 km pan only
						// updates routeStart. lastSearchLocation is null until the first fix, so
						// no reload happens before it.
						double distance = DistanceUtil.getDistance(lastSearchLocation, routeStart);
						if (distance > 10000) {
							lastSearchLocation = routeStart;
							sendEmptyWorkerMessage(MSG_LOAD_HUTS);
						}
					}
				}
			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {

			}
		});

		// 初始化搜索模块，注册事件监听
		routeSearch = RoutePlanSearch.newInstance();
		// Walking results arrive in onGetWalkingRouteResult; routeSearch is released in onDestroy.
		routeSearch.setOnGetRoutePlanResultListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			// Leaves detail mode: restores the browsing controls, clears the route overlay and
			// redraws all hut markers, which also puts hutMarkerClickListener back in place of the
			// route overlay's listener.
			bottomBar.setVisibility(View.VISIBLE);
			topBar.setVisibility(View.GONE);
			centerIcon.setVisibility(View.VISIBLE);
			backIcon.setVisibility(View.GONE);
			baiduMap.clear();
			searchIcon.setVisibility(View.VISIBLE);
			refreshMarkers();
			break;

		case R.id.hutdetail_tv:
			// Opens details for the hut at selectedIndex, set by the last info window or nearby
			// card selection and 0 until then. The current location is passed as an array under
			// the key "double".
			Intent intent = new Intent(this, LovehutDetailActivity.class);
			intent.putExtra("distance", hutList.get(selectedIndex).getDistance());
			intent.putExtra("double", CommonUtil.latLngToArray(currentLocation));
			intent.putExtra("hutid", hutList.get(selectedIndex).getId());
			startActivity(intent);
			break;

		case R.id.mylacal_iv:
			if (currentLocation != null) {
				// Recentres on the latest fix without changing the zoom; does nothing before the
				// first fix.
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(currentLocation);
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			}
			break;
		case R.id.toolbar_title:
		case R.id.toolbar_choose:
			showCityPicker();
			break;

		case R.id.toolbar_imageview:
			Intent intent1 = new Intent(this, LovehutSearchActivity.class);
			if (!StringUtils.isEmpty(cityName)) {
				intent1.putExtra("cityname", cityName);
				// The search screen opens only once a city is known, and it reports back under
				// request code REQUEST_SEARCH.
				startActivityForResult(intent1, REQUEST_SEARCH);
			}
			break;
		}
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// mapView is set to null in onDestroy, so callbacks arriving after destruction stop
			// here.
			if (location == null || mapView == null) {
				return;
			}
			// Feeds the location layer on every fix received; the direction is fixed at 100.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData);

			if (isFirstLocation) {
				isFirstLocation = false;
				// On the first fix the user position and the search reference point start equal;
				// the client is then stopped, so later hut reloads come from map panning.
				currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
				lastSearchLocation = currentLocation;
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(currentLocation).zoom(16.5f);
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
				cityName = location.getCity();
				titleText.setText(cityName);
				sendEmptyWorkerMessage(MSG_LOAD_HUTS);
				sendEmptyWorkerMessage(MSG_LOAD_NEARBY);
				locationClient.stop();
			}
			// Keeps currentLocation at the newest fix received, which distances and the locate
			// button use.
			currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
		}
	}

	@Override
	protected void onUiMessage(Message msg) {
		switch (msg.what) {

		// Distances are measured from the user's position, not from the search point. New results
		// are appended to hutList rather than replacing it, and refreshMarkers redraws markers for
		// the whole list.
		case MSG_HUTS_LOADED:
			List<ScenicSpot> list = ResponseParser.getInstance().parseScenicSpots(msg.obj.toString());
			if (list.size() == 0) {
				showToast("坐标附近没有小屋");
			} else {
				for (int i = 0; i < list.size(); i++) {
					LatLng hutPosition = new LatLng(list.get(i).getLatitude(), list.get(i).getLongitude());
					String distance = DisplayUtils.formatDistance(DistanceUtil.getDistance(currentLocation, hutPosition));
					list.get(i).setDistance(distance);
				}
				hutList.addAll(list);
				refreshMarkers();
			}
			break;

		case MSG_HUTS_ERROR:
			showToast("网络出错,请稍后重试");
			break;

		case MSG_NEARBY_LOADED:
			showNearbyHuts(msg.obj.toString());
			break;

		case MSG_NEARBY_ERROR:// 网络错误
			showToast("网络出错,请稍后重试");
			break;
		}
	}

	@Override
	protected void onWorkerMessage(Message msg) {
		switch (msg.what) {

		// Each worker message builds a signed request and posts it; its handler returns the raw
		// reply as a UI message.
		case MSG_LOAD_HUTS:
			requestHutList();
			break;

		case MSG_LOAD_NEARBY:
			requestNearbyHuts();
			break;
		}
	}

	/**
	 * 请求附近小屋
	 */
	private void requestNearbyHuts() {
		// If signing throws, data stays an empty string and the request is still posted with it.
		String data = "";
		JSONObject jsonObject = new JSONObject();
		try {
			// Nearby huts are queried around the user's own position, unlike requestHutList, which
			// uses lastSearchLocation.
			jsonObject.put("latitude", currentLocation.latitude);
			jsonObject.put("longitude", currentLocation.longitude);
			data = CommonUtil.buildSignedJson(jsonObject);
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("data", data);

		HttpHandler handler = new HttpHandler<String>("", String.class) {

			@Override
			public void onResult(String result, ResponseError error) {
				// ApiResponseUtils judges failure from both the body and the error; on success the
				// whole body string is forwarded for parsing in onUiMessage.
				if (ApiResponseUtils.isFailedResponse(result, error)) {
					sendEmptyUiMessage(MSG_NEARBY_ERROR);
				} else {
					Message msg = new Message();
					msg.obj = result;
					msg.what = MSG_NEARBY_LOADED;
					sendUiMessage(msg);
				}
			}
		};
		HttpTask.post(ApiUrls.LOVEHUT_NEARBY_LIST, params, handler, false, false, true);
	}

	/**
	 * 请求小屋列表
	 */
	private void requestHutList() {
		String data = "";
		JSONObject jsonObject = new JSONObject();
		try {
			// Sends the user id together with lastSearchLocation, the point kept by the first fix
			// and the 10 km panning rule.
			jsonObject.put("userId", AppDataCache.getInstance().getUserId());
			jsonObject.put("latitude", lastSearchLocation.latitude);
			jsonObject.put("longitude", lastSearchLocation.longitude);
			data = CommonUtil.buildSignedJson(jsonObject);
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("data", data);

		HttpHandler handler = new HttpHandler<String>("", String.class) {

			@Override
			public void onResult(String result, ResponseError error) {
				if (ApiResponseUtils.isFailedResponse(result, error)) {
					sendEmptyUiMessage(MSG_HUTS_ERROR);
				} else {
					Message msg = new Message();
					msg.obj = result;
					msg.what = MSG_HUTS_LOADED;
					sendUiMessage(msg);
				}
			}
		};
		HttpTask.post(ApiUrls.LOVEHUT_GETLIST, params, handler, false, false, true);
	}

	/**
	 * 刷新小屋覆盖物
	 */
	private void refreshMarkers() {
		// Removes the previous markers and adds one per hut in list order, so after each refresh
		// hutMarkers.get(i) belongs to hutList.get(i); both click paths rely on that alignment.
		if (hutList != null) {
			for (Marker old : hutMarkers) {
				old.remove();
			}
			hutMarkers.clear();
			for (int j = 0; j < hutList.size(); j++) {
				ScenicSpot spot = hutList.get(j);
				// 构建MarkerOption，用于在地图上添加Marker
				MarkerOptions option;

				// A suspend value of "1" picks the stopped icon; every marker gets zIndex 9 and
				// cannot be dragged.
				if ("1".equals(spot.getSuspend())) {
					option = new MarkerOptions().position(new LatLng(spot.getLatitude(), spot.getLongitude())).icon(hutIconStopped).zIndex(9).draggable(false);
				} else {
					option = new MarkerOptions().position(new LatLng(spot.getLatitude(), spot.getLongitude())).icon(hutIcon).zIndex(9).draggable(false);
				}

				Marker marker = (Marker) baiduMap.addOverlay(option);
				hutMarkers.add(marker);
			}
			// Reinstalled on each refresh because a drawn walking route replaces the map's marker
			// click listener with its overlay.
			baiduMap.setOnMarkerClickListener(hutMarkerClickListener);
		}
	}

	/**
	 * Index into hutList of the hut chosen from an info window or nearby card; read by the detail
	 * button, showHutDetailPanel and the route's terminal icon.
	 */
	private int selectedIndex = 0;

	/**
	 * 小屋点击事件
	 */
	private OnMarkerClickListener hutMarkerClickListener = new OnMarkerClickListener() {

		@Override
		public boolean onMarkerClick(Marker marker) {
			// A fresh info window view is inflated per click; the clicked marker is matched by
			// identity against hutMarkers to find the hut at the same index in hutList.
			View contentView = inflater.inflate(R.layout.layout_lovehut_tab, null);
			TextView name = (TextView) contentView.findViewById(R.id.hutname);
			TextView dis = (TextView) contentView.findViewById(R.id.distance_tv);
			TextView fac = (TextView) contentView.findViewById(R.id.facility_tv);

			for (int i = 0; i < hutList.size(); i++) {
				if (marker == hutMarkers.get(i)) {
					ScenicSpot spot = hutList.get(i);
					// Suspended huts only get a toast: no info window opens and selectedIndex
					// keeps its previous value.
					if ("1".equals(spot.getSuspend())) {
						showToast("该小屋暂停开放哟!");
					} else {
						name.setText(spot.getName());
						dis.setText(spot.getDistance());
						fac.setText(spot.getFacilities());
						selectedIndex = i;

						final ScenicSpot selectedSpot = hutList.get(selectedIndex);

						// Tapping the info window enters detail mode, clears the map and requests
						// a walking route from routeStart, the last settled map centre, to the
						// hut. refreshMarkers runs after clear so the huts stay drawn while the
						// route is pending.
						contentView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								showHutDetailPanel();
								baiduMap.clear();
								baiduMap.hideInfoWindow();
								PlanNode start = PlanNode.withLocation(routeStart);
								PlanNode end = PlanNode.withLocation(new LatLng(selectedSpot.getLatitude(), selectedSpot.getLongitude()));
								routeSearch.walkingSearch(new WalkingRoutePlanOption().from(start).to(end));
								searchIcon.setVisibility(View.GONE);
								refreshMarkers();
							}
						});
						LatLng ll = marker.getPosition();
						InfoWindow mInfoWindow = new InfoWindow(contentView, ll, -47);
						// 显示InfoWindow
						baiduMap.showInfoWindow(mInfoWindow);
					}
					break;
				}
			}

			return false;
		}
	};

	/**
	 * 展示附近小屋
	 */
	private void showNearbyHuts(String result) {
		// Clears previous cards and replaces nearbyHuts with the parsed list; an empty list shows
		// the empty placeholder instead of the strip.
		nearbyContainer.removeAllViews();
		nearbyHuts = ResponseParser.getInstance().parseScenicSpots(result);

		if (nearbyHuts.size() == 0) {
			emptyContainer.setVisibility(View.VISIBLE);
			nearbyContainer.setVisibility(View.GONE);
		} else {
			emptyContainer.setVisibility(View.GONE);
			nearbyContainer.setVisibility(View.VISIBLE);
			// A non-empty list also hides topBar, keeping the detail panel closed.
			topBar.setVisibility(View.GONE);

			for (int i = 0; i < nearbyHuts.size(); i++) {
				View itemView = inflater.inflate(R.layout.layout_lovehut_nearby_item, null);
				TextView stopOpenView = (TextView) itemView.findViewById(R.id.stopopen_tv);
				LinearLayout payLayout = (LinearLayout) itemView.findViewById(R.id.pay_ll);
				ImageView hutImageView = (ImageView) itemView.findViewById(R.id.hut_iv);
				TextView hutNameView = (TextView) itemView.findViewById(R.id.hutname_tv);
				TextView openingTimeView = (TextView) itemView.findViewById(R.id.openingTime);
				RatingBar ratingView = (RatingBar) itemView.findViewById(R.id.ratingBar);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The first card gets a 15 px left margin and later cards 20 px; setMargins takes
				// these as raw pixels.
				if (i == 0) {
					params.setMargins(15, 0, 0, 0);
				} else {
					params.setMargins(20, 0, 0, 0);
				}
				itemView.setLayoutParams(params);

				ScenicSpot spot = nearbyHuts.get(i);
				imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE + spot.getPath(), hutImageView, imageOptions);
				hutNameView.setText(spot.getName());
				openingTimeView.setText(spot.getOpeningTime());
				String grade = spot.getScore();
				if (!StringUtils.isEmpty(grade)) {
					// The score is rounded to a whole number, then halved: "7.6" rounds to 8 and
					// shows 4.0, "7.4" rounds to 7 and shows 3.5. A non-numeric score makes
					// Float.valueOf throw NumberFormatException.
					float fscore = Float.valueOf(grade).floatValue();
					ratingView.setRating((float) Math.round(fscore) / 2);
				}

				// Only the value "1" shows the closed label here and the pay row below; any other
				// value, including null, hides them.
				if ("1".equals(spot.getSuspend())) {
					stopOpenView.setVisibility(View.VISIBLE);
				} else {
					stopOpenView.setVisibility(View.GONE);
				}

				if ("1".equals(spot.getTicketFlag())) {
					payLayout.setVisibility(View.VISIBLE);
				} else {
					payLayout.setVisibility(View.GONE);
				}

				nearbyContainer.addView(itemView);

				// The listener captures position i in nearbyHuts, not an index into hutList.
				itemView.setOnClickListener(createNearbyClickListener(i));
			}
		}
	}

	/**
	 * 小屋信息浮层
	 */
	private void showHutDetailPanel() {
		// Switches to detail mode and fills the panel from the hut at selectedIndex.
		backIcon.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.GONE);
		topBar.setVisibility(View.VISIBLE);
		centerIcon.setVisibility(View.GONE);

		facilityContainer.removeAllViews();

		ScenicSpot spot = hutList.get(selectedIndex);

		addressText.setText(spot.getSite());
		routeLengthText.setText(spot.getDistance());

		// One drawable, with its bounds set once, is shared as the left icon of every facility
		// label; setCompoundDrawables draws nothing without those bounds.
		Drawable drawable = getResources().getDrawable(R.drawable.icon_edit_chosen);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

		String facilities = spot.getFacilities();
		// Facilities are split on the ideographic comma: two names joined by it yield two labels,
		// the first with no margin and the second 16 px to its right.
		String[] array = facilities.split("、");

		for (int i = 0; i < array.length; i++) {
			TextView tv = new TextView(this);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setCompoundDrawables(drawable, null, null, null);
			tv.setTextColor(getResources().getColor(R.color.title_sub));
			tv.setTextSize(12);
			tv.setText(array[i]);
			tv.setCompoundDrawablePadding(DisplayUtils.dpToPx(5.0f));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i == 0) {
				params.setMargins(0, 0, 0, 0);
			} else {
				params.setMargins(16, 0, 0, 0);
			}

			tv.setLayoutParams(params);
			facilityContainer.addView(tv);
		}

	}

	/**
	 * 切换城市
	 */
	private void showCityPicker() {
		// Loads the cities for province id "19"; no dialog opens if the lookup returns null.
		cityList = AreaDatabase.getInstance().getCitiesByProvince("19");
		if (cityList != null) {

			// Area names are copied into an array for the second wheel; the first wheel holds one
			// fixed province entry.
			String[] cityArray = new String[cityList.size()];

			for (int j = 0; j < cityList.size(); j++) {
				cityArray[j] = cityList.get(j).getAreaName();
			}

			LayoutInflater inflater = LayoutInflater.from(this);
			View contentView = inflater.inflate(R.layout.lovehut_select_city, null);
			WheelView wv1 = (WheelView) contentView.findViewById(R.id.wheel_view_wv1);
			WheelView wv2 = (WheelView) contentView.findViewById(R.id.wheel_view_wv2);
			final TextView title = (TextView) contentView.findViewById(R.id.tvTitle);
			title.setText("切换城市");
			TextView confirmBtn = (TextView) contentView.findViewById(R.id.f_quchecbutton_btn_queding);
			TextView cancelBtn = (TextView) contentView.findViewById(R.id.f_quchecbutton_btn_quxiao);

			// 初始化dialog
			cityDialog = new ActiveTemplateDialog(this, 0, 0, contentView, R.style.DialogTheme);
			cityDialog.setCancelable(true);

			wv1.setItems(Arrays.asList("广东"));
			wv1.setSeletion(0);
			wv2.setItems(Arrays.asList(cityArray));
			wv2.setSeletion(0);
			// Opening the picker sets cityName to the first city at once, before any wheel
			// selection.
			cityName = cityArray[0];

			wv2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				@Override
				public void onWheelSelected(int selectedIndex, String item) {
					// cityList is read at selectedIndex - 1, treating the wheel's index as
					// one-based: a reported 1 maps to cityList.get(0).
					AreaInfo area = cityList.get(selectedIndex - 1);
					cityName = item;
					cityCode = area.getAreaId();

					// Only one city name keeps the normal title; any other selection shows a red
					// notice in the dialog title, while cityName and cityCode still change.
					if ("广州市".equals(cityName)) {
						title.setText("切换城市");
						title.setTextColor(getResources().getColor(R.color.title_main));
					} else {
						title.setText("该城市仍在开通中,敬请期待");
						title.setTextColor(getResources().getColor(R.color.red_title));
					}
				}
			});

			// Confirm and cancel both just close the dialog; the wheel listener has already stored
			// the choice.
			confirmBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					cityDialog.cancel();
				}
			});
			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					cityDialog.cancel();
				}
			});
			cityDialog.show();
		}
	}

	@NonNull
	private OnClickListener createNearbyClickListener(final int position) {
		return new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The card is mapped to the map by hut id, since nearbyHuts and hutList come from
				// different requests and need not share order. If no hutList entry has that id,
				// nothing is shown.
				String selectedId = nearbyHuts.get(position).getId();
				
				View contentView = inflater.inflate(R.layout.layout_lovehut_tab, null);
				TextView name = (TextView) contentView.findViewById(R.id.hutname);
				TextView dis = (TextView) contentView.findViewById(R.id.distance_tv);
				TextView fac = (TextView) contentView.findViewById(R.id.facility_tv);

				for (int i = 0; i < hutList.size(); i++) {
					if (!selectedId.equals(hutList.get(i).getId())) {
						continue;
					}

					ScenicSpot spot = hutList.get(i);
					if ("1".equals(spot.getSuspend())) {
						showToast("该小屋暂停开放哟!");
					} else {
						name.setText(spot.getName());
						dis.setText(spot.getDistance());
						fac.setText(spot.getFacilities());
						selectedIndex = i;

						final ScenicSpot selectedSpot = hutList.get(selectedIndex);

						// Same detail-and-route action as the info window opened from a map
						// marker.
						contentView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								showHutDetailPanel();
								baiduMap.clear();
								baiduMap.hideInfoWindow();
								PlanNode start = PlanNode.withLocation(routeStart);
								PlanNode end = PlanNode.withLocation(new LatLng(selectedSpot.getLatitude(), selectedSpot.getLongitude()));
								routeSearch.walkingSearch(new WalkingRoutePlanOption().from(start).to(end));
								searchIcon.setVisibility(View.GONE);
								refreshMarkers();
							}
						});
						// The marker at the same index gives the window position, relying on
						// hutMarkers matching hutList; the camera then pans there, keeping the
						// current zoom.
						LatLng ll = hutMarkers.get(i).getPosition();
						InfoWindow mInfoWindow = new InfoWindow(contentView, ll, -47);
						// 显示InfoWindow
						baiduMap.showInfoWindow(mInfoWindow);

						MapStatus.Builder builder = new MapStatus.Builder();
						builder.target(ll);
						baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
					}
					break;
				}
			}
		};
	}

	// 搜索相关
	private RoutePlanSearch routeSearch;

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// A missing result or any error other than NO_ERROR ends here with a toast.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Only the first route line is drawn. Setting the overlay as the marker click listener
			// replaces hutMarkerClickListener until the back button's refreshMarkers restores it.
			BaseRouteOverlay route = new WalkingRouteOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(route);
			route.setData(result.getRouteLines().get(0));
			route.refreshOverlays();
			route.zoomToMarkers();
		}
	}

	/**
	 * Supplies the walking route's start and end icons; the end icon uses the same two drawables
	 * as the hut markers, chosen by the suspend value of the hut at selectedIndex.
	 */
	private class WalkingRouteOverlay extends BaseRouteOverlay {

		public WalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.ico_start);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			String suspend = hutList.get(selectedIndex).getSuspend();
			if ("1".equals(suspend)) {
				return BitmapDescriptorFactory.fromResource(R.drawable.ico_motherhouse_chosed);
			} else {
				return BitmapDescriptorFactory.fromResource(R.drawable.ico_motherhouse_active);
			}
		}
	}

	/**
	 * Only walking searches are issued in this class, so the other route callbacks are left empty.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {

	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {

	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_SEARCH && resultCode == Activity.RESULT_OK) {
			// If the search result has no coordinates, the map falls back to the current location,
			// or to the map centre before the first fix.
			// The zoom level matches the one used for the first fix.
			LatLng fallback = currentLocation != null ? currentLocation : baiduMap.getMapStatus().target;
			double latitude = data.getDoubleExtra("latitude", fallback.latitude);
			double longitude = data.getDoubleExtra("longitude", fallback.longitude);
			MapStatus.Builder builder = new MapStatus.Builder();
			builder.target(new LatLng(latitude, longitude)).zoom(16.5f);
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Each request asked for a single permission, so only the first grant result is inspected;
		// REQUEST_FINE_LOCATION and any other code fall into the else branch.
		if (requestCode == REQUEST_COARSE_LOCATION) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
				showToast("应用没有定位权限,可能会出错");
			}
		} else {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && grantResults[0] == PackageManager.PERMISSION_DENIED) {
				showToast("应用没有定位权限,可能会出错");
			}
		}

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		if (locationClient != null && locationClient.isStarted()) {
			// Stopped only if still running; the first fix normally stops it already.
			locationClient.stop();
		}
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.onDestroy()
		mapView.onDestroy();
		// Setting the field to null makes MyLocationListener ignore fixes delivered after
		// destruction.
		mapView = null;
		// 释放
		if (routeSearch != null) {
			// Releases the route search created in initViews.
			routeSearch.destroy();
		}
		super.onDestroy();
	}
}
