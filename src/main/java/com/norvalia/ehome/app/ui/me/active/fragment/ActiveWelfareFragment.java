/*
 * Lists the user's joined activity and welfare records as one page of the base list fragment and
 * routes each row's buttons to detail, application, comment, sign-in or claim screens. Welfare
 * rows can fetch the welfare template, or post a claim after a confirm dialog. Both network
 * callbacks hand their outcome back as a Message whose what value onUiMessage switches on.
 * onUiMessage dismisses the shared loading dialog, then shows a toast, refreshes, or builds the
 * template dialog. showList fills items page by page. A RESULT_OK from the sign screen, or
 * becoming visible, sends loadMsg to reload.
 */
package com.norvalia.ehome.app.ui.me.active.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.MyJoinAdapter;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.TipDialog;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.WelfareSignRecord;
import com.norvalia.ehome.app.ActiveTemplateDialog;
import com.norvalia.ehome.app.ui.discover.activity.ActiveDetailActivity;
import com.norvalia.ehome.app.ui.discover.activity.WelfareDetaleActivity;
import com.norvalia.ehome.app.ui.me.active.activity.ActSignActivity;
import com.norvalia.ehome.app.ui.me.active.activity.ApplyInfoActivity;
import com.norvalia.ehome.app.ui.me.active.activity.PublishCommentActivity;
import com.norvalia.ehome.app.ui.me.active.base.MineActBaseFragment;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class ActiveWelfareFragment extends MineActBaseFragment{
	/**
	 * Backing list handed to the adapter through setItems; every click handler indexes into it by
	 * adapter position, so its order must match what the adapter shows.
	 */
	private List<WelfareSignRecord> items = new ArrayList<>();
	private MyJoinAdapter adapter;
	/**
	 * requestSign is a request code checked in onActivityResult. The msg constants are Message
	 * what values for onUiMessage. The two sets are separate, so the shared value 1 does not
	 * clash.
	 */
	private static final int requestSign = 1;
	private static final int msgClaimError = 2;
	private static final int msgClaimed = 3;
	private static final int msgWelfareInfoError = 4;
	private static final int msgShowTemplate = 5;//显示福利模板
	/**
	 * Filled from the last template response. A parse failure in onUiMessage leaves the values
	 * from an earlier fetch in place, and the dialog shows those.
	 */
	private String welfareTemplate;
	private String welfareMessage;
	/**
	 * Created in setupAdapter. onUiMessage reads it for every message, so setupAdapter must have
	 * run before any UI message arrives.
	 */
	private LoadingDialog progressDialog;
	private ActiveTemplateDialog templateDialog;
	public ActiveWelfareFragment() {
	}
	public ActiveWelfareFragment(String type) {
		super(type);
	}
	
	@Override
	protected void setupAdapter() {
		adapter = new MyJoinAdapter(getContext());
		progressDialog = new LoadingDialog(getContext());
		mListView.setAdapter(adapter);
		// Only onItemChildClick acts; the other two callbacks are left empty.
		adapter.setListener(new RecyclerCallback() {
			@Override
			public void onItemViewClick(int id, View view,
					int viewType, int pos, int carryId) {
			}

			@Override
			public void onItemExtraClick(int fromPosition, int toPosition,
					int itemCount) {
			}

			@Override
			public void onItemChildClick(int viewId, final int position) {
				WelfareSignRecord record = items.get(position);
				switch (viewId) {
				case R.id.content_tv:
					// Any type other than the exact welfare string opens the activity detail. The
					// btn2 and btn3 branches test for the activity string instead, so a type that
					// is neither goes to activity detail here but down the welfare path there.
					if("福利".equals(record.getType())){
						Intent intent = new Intent(getActivity(), WelfareDetaleActivity.class);
						intent.putExtra("welfareId", record.getActiveOrWelfareId());
						startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(), ActiveDetailActivity.class);
						intent.putExtra("activeId", record.getActiveOrWelfareId());
						startActivity(intent);
					}
					break;
				case R.id.btn1_tv:
					//申请信息/活动报名
					Intent intent = new Intent(getContext(), ApplyInfoActivity.class);
					intent.putExtra("id", record.getActiveOrWelfareId());
					// The type goes with the id, so ApplyInfoActivity receives the record's type
					// along with its id.
					intent.putExtra("type", record.getType());
					getContext().startActivity(intent);
					break;
				case R.id.btn2_tv:
					//评价/领取模板
					if ("活动".equals(record.getType())) {
						Intent intent1 = new Intent(getContext(), PublishCommentActivity.class);
						intent1.putExtra("activeId", record.getActiveOrWelfareId());
						getContext().startActivity(intent1);
					}else {
						// No loading dialog is shown for this request; onUiMessage only dismisses
						// one if it is already showing.
						fetchWelfareInfo(record);
					}
					break;
				case R.id.btn3_tv:
					//报名 领取
					if ("活动".equals(record.getType())) {
						// A signStatus of "1" opens the sign screen directly. Otherwise
						// auditStatus must be "1" or "4": for example, signStatus "0" with
						// auditStatus "4" opens it, while auditStatus "2" only shows a toast.
						if("1".equals(record.getSignStatus())){
							Intent intent1 = new Intent(getContext(), ActSignActivity.class);
							intent1.putExtra("id", record.getActiveOrWelfareId());
							// Started from the fragment, so the result comes back to this
							// fragment's onActivityResult under requestSign.
							startActivityForResult(intent1, requestSign);
						}else{
							if("1".equals(record.getAuditStatus())||"4".equals(record.getAuditStatus())){
								Intent intent1 = new Intent(getContext(), ActSignActivity.class);
								intent1.putExtra("id", record.getActiveOrWelfareId());
								startActivityForResult(intent1, requestSign);
							}else{
								showToast("未审核通过");
							}
						}
					}else {
						// A cacelStatus of "2" only shows a toast; any other value, including
						// null, asks for confirmation before claiming.
						if ("2".equals(record.getCacelStatus())) {
							showToast("已领取");
						}else {
							TipDialog tipDialog = new TipDialog(getContext(), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									switch (v.getId()) {
									case R.id.dialog_btn_sure:
										progressDialog.setMessage("确认中...");
										progressDialog.show();
										// The record is read again from items by the captured
										// position when the button is pressed, so that index must
										// still be valid at confirm time.
										claimWelfare(items.get(position));
										break;
									}
								}
							});
							tipDialog.setMessageText("确认已领取了该项福利 ?");
							tipDialog.show();
						}
					}
					break;
				}
			}
		});
	}
	
	/**
	 * Failure posts msgWelfareInfoError with the error text. Success posts msgShowTemplate with the raw
	 * response body, which is parsed in onUiMessage.
	 */
	private void fetchWelfareInfo(final WelfareSignRecord record){
		// Sends the cached user id and the welfare id; fetchWelfareInfo and claimWelfare build the
		// same two parameters and differ only in endpoint and message codes.
		Hashtable<String, Object> params = new Hashtable<>();
		params.put("appUserId", AppDataCache.getInstance().getUserId());
		params.put("welfareId", record.getActiveOrWelfareId());
		HttpTask.post(ApiUrls.GET_APPLY_WELFARE_INFO, params,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onResult(String result, ResponseError error) {
						if(ApiResponseUtils.isFailedResponse(result, error)){
							Message msg = Message.obtain();
							msg.what = msgWelfareInfoError;
							msg.obj = ApiResponseUtils.getErrorMessage(getActivity(), result, error);
							sendUiMessage(msg);
						}else{
							Message msg = Message.obtain();
							msg.what = msgShowTemplate;
							msg.obj = result;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}
	
	/**
	 * Failure posts msgClaimError carrying the error text. Success posts msgClaimed, which
	 * onUiMessage answers with a toast and a refresh of the list.
	 */
	private void claimWelfare(WelfareSignRecord record){
		Hashtable<String, Object> params = new Hashtable<>();
		params.put("appUserId", AppDataCache.getInstance().getUserId());
		params.put("welfareId", record.getActiveOrWelfareId());
		HttpTask.post(ApiUrls.MSG_SET_RECEIVE, params,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onResult(String result, ResponseError error) {
						if(ApiResponseUtils.isFailedResponse(result, error)){
							Message msg = Message.obtain();
							msg.what = msgClaimError;
							msg.obj = ApiResponseUtils.getErrorMessage(getActivity(), result, error);
							sendUiMessage(msg);
						}else{
							sendEmptyUiMessage(msgClaimed);
						}
					}
				}, false, false, true);
	}

	@Override
	protected String getType() {
		// Each fragment in this package returns its own code: "1" here, "2", "3" and "4" in the
		// others.
		return "1";
	}

	@Override
	protected void showList(String temp) {
		// Page 1 is a fresh load, so earlier rows are dropped; later pages append to the same
		// list.
		if (page == 1) {
			items.clear();
		}
		adapter.notifyDataSetChanged();
		List<WelfareSignRecord> aigList = ResponseParser.getInstance().parseWelfareSignRecords(temp);
		// A null or empty parse result turns off load-more without changing hasMore.
		if(aigList!=null&&aigList.size()>0){
			//判断是否还有更多
			hasMore = aigList.size() >= pageSize;
			// For example, with pageSize 10, a page of 10 rows keeps load-more on, while 7 rows
			// turns it off.
			mSwipeContainer.setCanLoad(hasMore);
			items.addAll(aigList);
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		} else {
			mSwipeContainer.setCanLoad(false);
		}
	}

	@Override
	protected void onUiMessage(Message msg) {
		// Dismissed for every message type, so it covers both the claim and the template requests.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		switch (msg.what) {
		case msgClaimError:
			showToast(msg.obj.toString());
			break;

		case msgClaimed:
			showToast("领取成功");
			refresh();
			break;
		case msgWelfareInfoError:
			showToast(msg.obj.toString());
			break;
		case msgShowTemplate:
			// An empty body skips the dialog entirely.
			if(!StringUtils.isEmpty(msg.obj.toString())){
				try {
					// optJSONObject gives null when "data" is absent or not an object, and
					// getString throws when a key is missing. Both land in the catch, and the
					// dialog is still built with the fields' current values.
					JSONObject jObject = new JSONObject(msg.obj.toString()).optJSONObject("data");
					welfareTemplate = jObject.getString("welfareTemplate");
					welfareMessage = jObject.getString("welfareMessage");
				} catch (Exception e) {
					e.printStackTrace();
				}
				View view = LayoutInflater.from(getContext()).inflate(R.layout.active_show_dialog, null);
				// Width is 5/7 of the screen with integer division, e.g. 1080 px gives 771.
				templateDialog = new ActiveTemplateDialog(getContext(), DisplayUtils.getScreenWidth()*5/7, ViewGroup.LayoutParams.WRAP_CONTENT, view, R.style.DialogTheme);
				templateDialog.setCancelable(true);
				TextView flidTv = (TextView) view.findViewById(R.id.flid_tv);
				TextView flconTv = (TextView) view.findViewById(R.id.flcon_tv);
				TextView knoTv = (TextView) view.findViewById(R.id.know_tv);
				// An empty message hides its view; the template text is always set, even when
				// null.
				if(StringUtils.isEmpty(welfareMessage)){
					flidTv.setVisibility(View.GONE);
				}else{
					flidTv.setText(welfareMessage);
				}
				flconTv.setText(welfareTemplate);
				// The know button is the dialog's close control; the dialog is also cancelable.
				knoTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						templateDialog.dismiss();
					}
				});
				templateDialog.show();
			}
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from the sign screen posts loadMsg. Other results just pass through to
		// super.
		if(requestCode == requestSign && resultCode == Activity.RESULT_OK){
			sendEmptyWorkerMessage(loadMsg);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the page becomes visible, loadMsg is sent to the worker side.
		if (isVisibleToUser) {
			sendEmptyWorkerMessage(loadMsg);
		}
	}
	
}
