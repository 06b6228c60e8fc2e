/*
 * Shows one merchant's detail screen and its actions. initViews reads the merchant id and distance
 * from the launching Intent and posts a signed request. The HTTP callback turns the reply into an
 * MSG_LOADED or MSG_ERROR message, which onUiMessage handles by parsing it into the merchant field
 * and filling the views, or by showing the error tips. The share, pay, photo, description and
 * navigation handlers read that merchant field, and dialing uses the phone taken from it, so they
 * rely on a successful load. Dialing may go through a runtime permission request, and
 * onActivityResult forwards results to the Umeng share SDK and closes the screen after a
 * successful payment.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.DescriptionDialog;
import com.norvalia.ehome.app.EhomeApplication;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.ActiveTemplateDialog;
import com.norvalia.ehome.app.PhotoItem;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norvalia.ehome.app.ShopInfo;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.other.login.BindingPhoneActivity;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.DateUtils;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.PicsPreviewLauncher;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The layout id, view setup and UI message handling are supplied to BaseWorkerActivity through
 * overrides.
 */
public class MallDetailActivity extends BaseWorkerActivity {
	/** 获取商家详情,成功 */
	private static final int MSG_LOADED = 22;
	/**
	 * On error, msg.obj carries the error text that ApiResponseUtils derives from the reply.
	 */
	private static final int MSG_ERROR = 11;

	private static final String TAG = MallDetailActivity.class.getSimpleName();

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.toolbar_title)
	TextView titleView;
	@BindView(R.id.app_bar)
	AppBarLayout mAppBarLayout;
	@BindView(R.id.collapsing_toolbar_layout)
	CollapsingToolbarLayout mCollapsingToolbarLayout;
	@BindView(R.id.toolbar_imageview)
	ImageView toolbar_imageview;
	/** 顶部的商家图片 */
	@BindView(R.id.imageview)
	ImageView ivBackground;
	@BindView(R.id.tvPhotoCount)
	TextView tvPhotoCount;
	@BindView(R.id.tvBusinessTitle)
	TextView tvBusinessTitle;
	@BindView(R.id.tvBusinessDiscount)
	TextView tvBusinessDiscount;
	@BindView(R.id.tvMemberTips)
	TextView tvMemberTips;
	@BindView(R.id.tvBusinessTime)
	TextView tvBusinessTime;
	@BindView(R.id.tvBusinessTrade)
	TextView tvBusinessTrade;
	@BindView(R.id.tvBusinessAddress)
	TextView tvBusinessAddress;
	@BindView(R.id.tvBusinessDistance)
	TextView tvBusinessDistance;
	@BindView(R.id.tvJoinTips)
	TextView tvJoinTips;
	@BindView(R.id.llDiscountInfo)
	LinearLayout llDiscountInfo;
	@BindView(R.id.business_tag)
	LinearLayout llBusinessTag;
	/** 我要买单按钮 */
	@BindView(R.id.btn_pay)
	Button btnPay;
	@BindView(R.id.tl_loading)
	TipsLayout mTipsLayout;
	
	/**
	 * Kept in a field so the option listeners created in showMaps can cancel it; showMaps replaces
	 * it on each call.
	 */
	private ActiveTemplateDialog navigationDialog;
	/** 获取商家详情接口返回对象 */
	private ShopInfo merchant;
	/** 电话号码 */
	private String phone;
	/**
	 * Set from ImageLoader.getInstance() in initViews before the request starts; bindMerchantData
	 * uses it for the header image.
	 */
	private ImageLoader imageLoader;
	/** 商家id */
	private String merchantId;
	/** 商家距离 */
	private String merchantDistance;
	
	/** 店铺电话 */
	private static final int REQUEST_CALL_PHONE = 33;
	/** 支付页面 */
	private static final int REQUEST_PAY = 44;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mall_detail;
	}

	@Override
	protected void initViews() {
		// The action bar title is hidden and the collapsing title is blanked, so neither draws the
		// title text.
		initSystemBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_details_back);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar_imageview.setVisibility(View.VISIBLE);
		toolbar_imageview.setImageResource(R.drawable.btn_details_share);
		mCollapsingToolbarLayout.setTitle("");
		// These extra keys must match what the launching screen puts in; a missing id is still
		// sent as the request parameter.
		merchantId = getIntent().getStringExtra("merchantId");
		merchantDistance = getIntent().getStringExtra("merchantDistance");
		imageLoader = ImageLoader.getInstance();
		// The request is started last, after imageLoader is assigned, because the success path
		// reaches bindMerchantData, which uses it.
		requestMerchant();
	}

	/**
	 * Sends the merchant id, signed by CommonUtil.addSignParams, to the detail endpoint. Both
	 * outcomes are turned into messages for onUiMessage rather than handled inside the callback.
	 */
	private void requestMerchant() {
		String url = ApiUrls.GET_MERCHANT;
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("id", merchantId);
		Hashtable<String, Object> paramsjob = CommonUtil.addSignParams(params);
		HttpTask.post(url, paramsjob, new HttpHandler<String>("", String.class) {

			@Override
			public void onResult(String result, ResponseError err) {
				if (ApiResponseUtils.isFailedResponse(result, err)) {
					Message msg = new Message();
					msg.what = MSG_ERROR;
					msg.obj = ApiResponseUtils.getErrorMessage(
							MallDetailActivity.this, result, err);
					sendUiMessage(msg);
				} else { // 成功
					Message msg = new Message();
					msg.what = MSG_LOADED;
					msg.obj = result;
					sendUiMessage(msg);
				}
			}
		}, false,false ,true);
	}

	@Override
	protected void onUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_LOADED: // 获取商家详情
			// If parsing yields null, nothing further happens: the pay button, the tips layout and
			// the detail views keep their current state.
			merchant = ResponseParser.getInstance().parseMerchantDetail(
					msg.obj.toString());
			if (null != merchant) {
				btnPay.setVisibility(View.VISIBLE);
				mTipsLayout.hideTips();
				bindMerchantData();
				
				//商家是否已下架
				if("1".equals(merchant.getIsCheck())){
					// An isCheck of "1" gives a yellow, enabled "我要买单" button; any other value
					// gives a grey, disabled "已下架" button.
					btnPay.setBackgroundColor(Color.parseColor("#fbd800"));
					btnPay.setText("我要买单");
					btnPay.setEnabled(true);
				}else{
					btnPay.setBackgroundColor(Color.parseColor("#bfbfbf"));
					btnPay.setText("已下架");
					btnPay.setEnabled(false);
				}
				//活动是否已过期
				if(DateUtils.isBeforeNow(merchant.getEndtime(), "yyyy-MM-dd HH:mm:ss")){
					btnPay.setBackgroundColor(Color.parseColor("#bfbfbf"));
					btnPay.setText("已下架");
					btnPay.setEnabled(false);
				}
			}
			break;
		case MSG_ERROR:
			mTipsLayout.setTipsState(2);
			// The error text is only logged here; the user sees just the tips layout state.
			AppLogger.error(TAG, msg.obj.toString());
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the views from merchant. The first picture becomes the header image and is also handed
	 * to EhomeApplication. The count reads "1/N 张", so three pictures show "1/3 张" and none shows
	 * "1/0 张". A normal discount of "10" hides the discount row. Otherwise members see the member
	 * discount and the member tip, and others see the normal discount.
	 */
	private void bindMerchantData() {
		if (merchant.getPics().size() > 0) {
			String picUrl = merchant.getPics().get(0).getPicUrl();
			imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE + picUrl,
					ivBackground);
			EhomeApplication.getInstance()
						.setBusinessPic(picUrl);
		}
		tvPhotoCount.setText(String.format("1/%s 张", merchant.getPics().size()));
		tvBusinessTitle.setText(merchant.getName());
		if ("10".equals(merchant.getNormalDiscount())) {
			llDiscountInfo.setVisibility(View.GONE);
		} else {
			tvBusinessDiscount.setText(AppDataCache.getInstance().isMember() ? merchant.getMemberDiscount() : merchant.getNormalDiscount());
			tvMemberTips.setVisibility(AppDataCache.getInstance().isMember() ? View.VISIBLE : View.GONE);
		}
		tvBusinessTime.setText(merchant.getBusinessTime());
		tvBusinessTrade.setText(String.format("已交易%s笔",merchant.getOrderCount()));
		tvBusinessAddress.setText(merchant.getAddress());
		// merchantDistance is shown as passed by the caller, with no rounding, so "1.2" appears as
		// "距您1.2km".
		tvBusinessDistance.setText(String.format("距您%skm", merchantDistance));
		// Cached so the dial dialog and both dial paths can build the tel: URI without touching
		// merchant again.
		phone = merchant.getPhone();
		//添加店铺标签
		String[] tags = merchant.getLabels().split(" ");
		if (tags != null && tags.length > 0) {
			for (int i = 0; i < tags.length; i++) {
				TextView tvTag = (TextView)LayoutInflater.from(this).inflate(R.layout.layout_merchant_tag, null);
				tvTag.setText(tags[i]);
		    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		    	// setMargins takes pixels, so each tag gets a 10-pixel right gap that does not
		    	// scale with screen density.
		    	params.setMargins(0,0,10, 0);
		    	tvTag.setLayoutParams(params);
		    	llBusinessTag.addView(tvTag);
			}
		}
	}

	/**
	 * 拨打电话
	 */
	private void callPhone() {
		// 判断android版本
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 判断是否已授权
			if (ContextCompat.checkSelfPermission(MallDetailActivity.this,
					"android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
				// 申请CALL_PHONE权限
				ActivityCompat.requestPermissions(MallDetailActivity.this,
						new String[] { "android.permission.CALL_PHONE" },
						REQUEST_CALL_PHONE);
			} else {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phone));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + phone));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only the dial request is handled here. The length check makes an empty result count as a
		// denial, which shows the toast.
		if (requestCode == REQUEST_CALL_PHONE) { // 电话申请权限
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 启动拨号
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phone));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else { // 没有权限
				showToast("您没有拨打电话的权限，请到授权管理中进行设置");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-applies the discount on every return, because the member state can change while this
		// screen is covered, for example after the login or phone-binding screens opened from
		// clickPay. On the first resume merchant is still null, so this is skipped.
		if (AppDataCache.getInstance().isLoggedIn() && merchant != null) {
			if ("10".equals(merchant.getNormalDiscount())) {
				llDiscountInfo.setVisibility(View.GONE);
			} else {
				tvBusinessDiscount.setText(AppDataCache.getInstance().isMember() ? merchant.getMemberDiscount() : merchant.getNormalDiscount());
				tvMemberTips.setVisibility(AppDataCache.getInstance().isMember() ? View.VISIBLE : View.GONE);
			}
			
		}
	}
	
	
	@OnClick(R.id.ivDialPhone)
	public void showDialDialog(){
		final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle2);
		builder.setMessage("确定拨打电话"+phone+"吗？");
		builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callPhone();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.setCancelable(true);
		builder.show();
	}
	
	@OnClick(R.id.imageview)
	public void showBgImg(){
		// Opens the preview with the full picture list starting at index 0; an empty or null list
		// opens nothing.
		ArrayList<PhotoItem> photos = merchant.getPics();
		if (photos !=null && photos.size()>0) {
			PicsPreviewLauncher.openPicsPreviewDesc(this, photos, 0, true,
					1, 0);
		}
	}
	
	@OnClick(R.id.llNavigation)
	public void showMaps(){
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_navigation_layout, null);
		navigationDialog = new ActiveTemplateDialog(this, 0, 0, v,
				R.style.DialogTheme);
		TextView baiduDownLoad = (TextView) v.findViewById(R.id.bd_download_tv);
		TextView amapDownLoad = (TextView) v.findViewById(R.id.gd_download_tv);
		ImageView baiduHaveApp = (ImageView) v.findViewById(R.id.bd_haveApp_iv);
		ImageView amapHaveApp = (ImageView) v.findViewById(R.id.gd_haveApp_iv);
		baiduDownLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (navigationDialog != null) {
					navigationDialog.cancel();
				}
				Uri uri = Uri
						.parse("http://zhushou.360.cn/detail/index/soft_id/7655?recrefer=SE_D_百度地图"); // 浏览器中输入的网址
				Intent it = new Intent("android.intent.action.VIEW", uri);
				startActivity(it);
			}
		});
		
		amapDownLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (navigationDialog != null) {
					navigationDialog.cancel();
				}
				Uri uri = Uri
						.parse("http://zhushou.360.cn/detail/index/soft_id/1038?recrefer=SE_D_高德地图"); // 浏览器中输入的网址
				Intent it = new Intent("android.intent.action.VIEW", uri);
				startActivity(it);
			}
		});
		baiduHaveApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (navigationDialog != null) {
					navigationDialog.cancel();
				}
				// 调用百度地图导航
				navigateBaiduMap();
			}
		});
		amapHaveApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (navigationDialog != null) {
					navigationDialog.cancel();
				}
				// 调用高德地图导航
				navigateAmap();
			}
		});
		// 检测百度地图
		if (CommonUtil.isAppInstalled(this, "com.baidu.BaiduMap")) {
			baiduDownLoad.setVisibility(View.GONE);
			baiduHaveApp.setVisibility(View.VISIBLE);
		} else {
			baiduDownLoad.setVisibility(View.VISIBLE);
			baiduHaveApp.setVisibility(View.GONE);
		}
		// 检测高德导航
		if (CommonUtil.isAppInstalled(this, "com.autonavi.minimap")) {
			amapDownLoad.setVisibility(View.GONE);
			amapHaveApp.setVisibility(View.VISIBLE);
		} else {
			amapDownLoad.setVisibility(View.VISIBLE);
			amapHaveApp.setVisibility(View.GONE);
		}
		navigationDialog.setCancelable(true);
		navigationDialog.show();
	}

	/**
	 * 方法:调用百度地图
	 * 
	 */
	private void navigateBaiduMap() {
		Intent intent = new Intent();
		intent.setData(Uri
				.parse("baidumap://map/direction?origin="
						+ EhomeApplication.getLatitude() + ","
						+ EhomeApplication.getLongitude()
						+ "&destination="
						+ merchant.getLatitude()
						+ "," + merchant.getLongitude() + "&mode=walking")); // origin:起点
																				// destination:终点
		startActivity(intent); // 启动调用
	}

	/**
	 * 方法:调用高德地图
	 * 
	 */
	private void navigateAmap() {
		double[] ends = toGcjCoordinates(Double.valueOf(merchant.getLatitude())
				.doubleValue(), Double.valueOf(merchant.getLongitude())
				.doubleValue());
		double[] begins = toGcjCoordinates(EhomeApplication
				.getLatitude(), EhomeApplication.getLongitude());
		Intent it = new Intent(
				"android.intent.action.VIEW",
				Uri.parse("androidamap://route?sourceApplication=职友&slat="
						+ begins[1] + "&slon=" + begins[0] + "&dlat=" + ends[1]
						+ "&dlon=" + ends[0] + "&dev=0&t=4"));
		// Restricting the intent to this package sends it only to the app that showMaps found
		// installed.
		it.setPackage("com.autonavi.minimap");
		startActivity(it);
	}

	/**
	 * Subtracts 0.0065 from the longitude and 0.006 from the latitude, then converts to polar
	 * form. It applies small sine and cosine corrections to the radius and angle and converts
	 * back. The result is returned as {lon, lat}, the reverse of the parameter order. For example,
	 * lat 0.006 and lon 0.0065 give x = y = 0, z = 0 and a result of {0, 0}.
	 */
	private double[] toGcjCoordinates(double lat, double lon) {
		// 将百度坐标系的经纬度转换为高德坐标系，返回 {经度, 纬度}
		double x_pi = 52.35987755982988;
		double x = lon - 0.0065;
		double y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		double[] gcjLonLat = { z * Math.cos(theta), z * Math.sin(theta) };
		return gcjLonLat;
	}
	
	@OnClick(R.id.btn_pay)
	public void clickPay() {
		// 判断是否登录和是否绑定手机
		if (!AppDataCache.getInstance().isLoggedIn()) {
			LoginHelper.navigateToLogin(this);
		} else if (StringUtils.isEmpty(AppDataCache.getInstance().getPhone())) {
			showToast("请先绑定手机号码");
			startActivity(new Intent(this, BindingPhoneActivity.class));
		} else {
			// 跳转至支付页面
			Intent intent = new Intent(this, PayOrderActivity.class);
			intent.putExtra("businesstitle", merchant.getName());
			intent.putExtra("normal_discount", merchant.getNormalDiscount());
	        intent.putExtra("member_discount", merchant.getMemberDiscount());
	        intent.putExtra("businesstime", merchant.getBusinessTime());
	        intent.putExtra("start_time", merchant.getStarttime());
	        intent.putExtra("end_time", merchant.getEndtime());
	        intent.putExtra("merchant_id", merchantId);
			startActivityForResult(intent, REQUEST_PAY);
		}
	}
	
	@OnClick(R.id.toolbar_imageview)
	public void toShare(){
		if (merchant == null) {
			return;
		}
		// The text quotes the member discount for everyone, whether or not the current user is a
		// member.
		final String shareText = "职友普惠服务，最低" + merchant.getMemberDiscount() +"折优惠，优惠打折进行中！";
		// A merchant without pictures is shared without an image.
		final UMImage shareImage = merchant.getPics().size() > 0 ? new UMImage(this,
				ApiUrls.HTTP_URL_NEW_FILE + merchant.getPics().get(0).getPicUrl()) : null;
		// 分享
		final ShareAction share = new ShareAction(this)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
				.addButton("sina_share", "sina_share", "umeng_socialize_sina_on", "umeng_socialize_sina_on");
				// The board lists four platforms plus one custom button. The custom button is
				// recognised by its show word "sina_share" and sent to SINA, and any other choice
				// shares to the platform clicked. Both branches send the same title, text, image
				// and target URL, which carries the merchant id and isMember as "1" or "0".
				share.setShareboardclickCallback(new ShareBoardlistener() {
				@Override
				public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
					// 设置微信 qq 点击事件
					if (snsPlatform.mShowWord.equals("sina_share")) {
						new ShareAction(MallDetailActivity.this)
								.withTitle(merchant.getName())
								.withText(shareText)
								.setPlatform(SHARE_MEDIA.SINA)
								.withMedia(shareImage)
								.withTargetUrl(
										ApiUrls.HTTP_URL_NEW
												+ "static/h5/index.html?id="
												+ merchant.getId()
												+ "&isMember="
												+ (AppDataCache.getInstance()
														.isMember() ? "1" : "0"))
								.setCallback(shareListener).share();
					} else {
						new ShareAction(MallDetailActivity.this)
								.withTitle(merchant.getName())
								.withText(shareText)
								.setPlatform(share_media)
								.withMedia(shareImage)
								.withTargetUrl(
										ApiUrls.HTTP_URL_NEW
												+ "static/h5/index.html?id="
												+ merchant.getId()
												+ "&isMember="
												+ (AppDataCache.getInstance()
														.isMember() ? "1" : "0"))
								.setCallback(shareListener).share();
					}

				}
			}).open();
	}
	
	/**
	 * A WEIXIN_FAVORITE result shows no toast; every other successful platform shows "分享成功".
	 * Errors and cancels always toast and log.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			AppLogger.debug("platform", "platform:" + platform);
			if (platform.name().equals("WEIXIN_FAVORITE")) {
			} else {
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
	
	@OnClick(R.id.iv_detail_info)
	public void showDesc(){
		final DescriptionDialog mDescriptionDialog = new DescriptionDialog(this, R.style.MyDialogStyleBottom);
		mDescriptionDialog.loadDescription(merchant.getIntro());
		mDescriptionDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share SDK must receive these results to finish platform share flows. The screen then
		// closes with a fade only when the pay screen returns RESULT_OK.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_PAY && resultCode == Activity.RESULT_OK)
			finishWithFade();
	}
}
