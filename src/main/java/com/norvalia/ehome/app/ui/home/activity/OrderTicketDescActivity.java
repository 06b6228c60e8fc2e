/*
 * Shows a ticket booking screen that loads the user's plan description and switches between an
 * apply panel and a submitted panel. On start it posts the user id as signed JSON; the network
 * callback does not touch views, it sends MSG_LOAD_FAILED or MSG_LOAD_SUCCESS to onUiMessage.
 * onUiMessage parses the first data entry and records isOutdate and orderStatus. orderTicket reads
 * those two fields to pick a toast or open OrderTicketActivity, and onActivityResult marks the
 * order as placed when that screen returns RESULT_OK.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.me.activity.MineTicketActivity;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.DateUtils;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderTicketDescActivity extends BaseWorkerActivity {
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.toolbar_title)
	TextView titleView;
	private RelativeLayout ticketSuccessLayout;
	private LinearLayout applyTicketLayout;
	private TipsLayout loadingTipsLayout;
	private String applyEndTime;
	@BindView(R.id.tvOrderIntroduce)
	TextView tvOrderIntroduce;
	@BindView(R.id.tvOrderTicket)
	TextView tvOrderTicket;
	private TextView gotoSeeView;
	/**
	 * Holds is_outdate from the last successful load; "1" means the plan is over.
	 */
	private String isOutdate;
	/**
	 * Holds is_order from the last successful load, "1" for submitted and "0" for not yet; it
	 * stays null before any load and when the plan is out of date.
	 */
	String orderStatus;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_ticket_desc;
	}

	public static final String TAG = OrderTicketDescActivity.class.getSimpleName();
	private static final int MSG_LOAD_FAILED = 11;
	private static final int MSG_LOAD_SUCCESS = 22;
	private static final int REQUEST_ORDER_TICKET = 33;

	@Override
	protected void initViews() {
		initSystemBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		titleView.setText("春运订票");

		applyTicketLayout = (LinearLayout) findViewById(R.id.apply_ticket_ll);
		ticketSuccessLayout = (RelativeLayout) findViewById(R.id.ticket_success_rl);
		loadingTipsLayout = (TipsLayout) findViewById(R.id.tl_loading);
		gotoSeeView = (TextView) findViewById(R.id.gotosee_tv);
		// State 1 is set before every request and state 2 on failure; the listener below retries
		// only when the failure view is tapped.
		loadingTipsLayout.setTipsState(1);
		loadingTipsLayout.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
			@Override
			public void onTipsLayoutClick(int viewId) {
				// Retry loading when the failure view is tapped
				if (viewId == R.id.layout_load_faile) {
					loadingTipsLayout.setTipsState(1);
					requestTicketDescription();
				}
			}
		});
		gotoSeeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(OrderTicketDescActivity.this, MineTicketActivity.class));
				// Finishing here means going back from MineTicketActivity does not return to this
				// screen.
				finish();
			}
		});
		requestTicketDescription();
	}

	private void requestTicketDescription() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", AppDataCache.getInstance().getUserId());
			String jsonData = CommonUtil.buildSignedJson(jsonObject);
			Hashtable<String, Object> params = new Hashtable<String, Object>();
			params.put("data", jsonData);
			// The callback only dismisses the dialog and posts a Message, so all view changes
			// happen in onUiMessage.
			HttpTask.post(ApiUrls.GET_INTRODUCE, params, new HttpHandler<String>("", String.class) {
				@Override
				public void onResult(String obj, ResponseError error) {
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}
					if (ApiResponseUtils.isFailedResponse(obj, error)) {
						Message msg = new Message();
						msg.what = MSG_LOAD_FAILED;
						msg.obj = ApiResponseUtils.getErrorMessage(OrderTicketDescActivity.this, obj, error);
						sendUiMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = MSG_LOAD_SUCCESS;
						msg.obj = obj;
						sendUiMessage(msg);
					}
				}
			}, false, false, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onUiMessage(Message msg) {
		switch (msg.what) {
			case MSG_LOAD_FAILED:
				AppLogger.debug(TAG, "获取订票说明失败");
				loadingTipsLayout.setTipsState(2);
				break;
			case MSG_LOAD_SUCCESS:
				loadingTipsLayout.hideTips();
				// msg.obj is the raw response string stored by the success branch of the request
				// callback.
				String responseResult = (String) msg.obj;
				try {
					JSONObject object = new JSONObject(responseResult);
					JSONArray jsonArray = object.optJSONArray("data");
					// Only the first element of "data" is read. A missing or empty array throws
					// into the catch below, which shows the failure view so a tap can retry.
					JSONObject dataObject = jsonArray.getJSONObject(0);
					// getString throws on a missing key, so any absent field lands in the catch
					// below and shows the failure view.
					isOutdate = dataObject.getString("is_outdate");
					if ("1".equals(isOutdate)) {
						// The ticket plan has ended
						applyTicketLayout.setVisibility(View.VISIBLE);
						ticketSuccessLayout.setVisibility(View.GONE);
						tvOrderTicket.setText("我要订票");
						// Both setClickable and setEnabled are turned off, so taps on the button
						// are ignored once the plan has ended.
						tvOrderTicket.setClickable(false);
						tvOrderIntroduce.setText("本年度团票通订票计划已结束，敬请期待下次订票计划！");
						tvOrderTicket.setEnabled(false);
					} else {
						applyEndTime = dataObject.getString("zg_sq_end_time");
						// Example: is_outdate "0", an end time of yesterday and is_order "0"
						// disable the button with a toast, yet the description and apply panel are
						// still shown, because this check does not stop the rest of the branch.
						if (DateUtils.isDateBeforeToday(applyEndTime)) {
							tvOrderTicket.setEnabled(false);
							showToast("已超过提交申请购票的截止时间");
						}
						String descString = dataObject.getString("app_plan_desc");
						orderStatus = dataObject.getString("is_order");
						// is_order values other than "1" and "0" leave both panels as they were.
						if (orderStatus.equals("1")) {
							applyTicketLayout.setVisibility(View.GONE);
							ticketSuccessLayout.setVisibility(View.VISIBLE);
						} else if (orderStatus.equals("0")) {
							tvOrderIntroduce.setText(Html.fromHtml(descString));
							tvOrderTicket.setText("我要订票");
							applyTicketLayout.setVisibility(View.VISIBLE);
							ticketSuccessLayout.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					loadingTipsLayout.setTipsState(2);
				}

				break;
			default:
				break;
		}
	}

	@OnClick(R.id.tvOrderTicket) void orderTicket() {
		// The login check comes before every other state, so a logged-out user always goes to
		// login.
		if (!AppDataCache.getInstance().isLoggedIn()) {
			LoginHelper.navigateToLogin(this);
		} else {
			if ("1".equals(isOutdate)) {
				showToast("购票计划过期");
			} else if("1".equals(orderStatus)){
				showToast("您的订票申请已提交，请到个人中心查看购票进度");
			} else if ("0".equals(orderStatus)) {
				// Only "0" opens the form; with orderStatus still null, for example before any
				// load, a tap does nothing.
				startActivityForResult(new Intent(this, OrderTicketActivity.class),REQUEST_ORDER_TICKET);
			}
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On RESULT_OK the state is updated locally without reloading, so a later tap shows the
		// submitted toast; other result codes leave the screen unchanged.
		if(requestCode==REQUEST_ORDER_TICKET){
			if(resultCode== Activity.RESULT_OK){
				orderStatus="1";
				applyTicketLayout.setVisibility(View.GONE);
				ticketSuccessLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
