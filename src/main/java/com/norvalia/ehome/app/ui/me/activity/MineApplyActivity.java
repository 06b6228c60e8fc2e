/*
 * Shows the user's applications in two lists, weiquan and bangfu, each loaded by its own signed
 * request. initViews finds the views, sets each list's item-click route and puts the tips layout
 * into state 1 before starting both requests. Each callback posts a list or error message, and
 * onUiMessage parses the reply and attaches or refreshes that list's adapter. Either reply hides
 * the tips, and tapping the failure layout restarts both requests. A RESULT_OK return from either
 * detail screen closes this activity.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ApplyRecord;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ProcessRecord;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.WorkflowTask;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.me.adapter.ApplyListAdapter2;
import com.norvalia.ehome.app.ui.me.adapter.HardshipApplyAdapter;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.view.ApplyListView;
import com.norvalia.ehome.app.view.TipsLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MineApplyActivity extends BaseWorkerActivity implements View.OnClickListener{
	private TextView titleView;
	private ImageView backView;
	private Button sendButton;
	private ApplyListView weiquanListView;
	private ApplyListView bangfuListView;
	/**
	 * Bound through ButterKnife, unlike the other views, and must be set before initData uses it.
	 */
	@BindView(R.id.tl_loading)
    TipsLayout tl_loading;
	
	/**
	 * Message codes for onUiMessage, one error/list pair per request.
	 */
	private final static int MSG_WEIQUAN_ERROR = 1;
	private final static int MSG_WEIQUAN_LIST = 2;
	private final static int MSG_BANGFU_ERROR = 3;
	private final static int MSG_BANGFU_LIST = 4;
	
	private List<ApplyRecord> weiquanItems;
	/**
	 * Parsed bangfu entries. The item click passes the entry at the tapped position as a
	 * Serializable extra.
	 */
	private List<WorkflowTask> bangfuItems;
	/**
	 * Parsed weiquan entries. The item click reads isBack and processInstanceId by position, so
	 * this must be the list the adapter was built from.
	 */
	private List<ProcessRecord> processItems;
	
	private HardshipApplyAdapter bangfuAdapter;
	private ApplyListAdapter2 weiquanAdapter;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_mine_apply;
	}
	@Override
	protected void initViews() {
		findViews();
		initData();
	}
	private void findViews() {
		titleView=(TextView)findViewById(R.id.tv_title);
		backView=(ImageView)findViewById(R.id.iv_back);
		bangfuListView=(ApplyListView)findViewById(R.id.lv_bangfu);
		weiquanListView=(ApplyListView)findViewById(R.id.lv_weiquan);
		backView.setOnClickListener(this);
		sendButton=(Button)findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
	}
	private void initData() {
		titleView.setText("我的申请");
		weiquanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(MineApplyActivity.this,ApplyDetailActivity.class);
				intent.putExtra("applyType", "2");
				intent.putExtra("isBack", processItems.get(position).getIsBack());
				intent.putExtra("processInstanceId", processItems.get(position).getProcessInstanceId());
				// 4098 tags this launch. A RESULT_OK return then closes this activity in
				// onActivityResult.
				startActivityForResultWithFade(intent, 4098);
			}
		});
		bangfuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(MineApplyActivity.this,BangfuApplyDetailActivity.class);
				intent.putExtra("bangfu", (Serializable)bangfuItems.get(position));
				// 4099 tags this launch. It is handled the same way as 4098 in onActivityResult.
				startActivityForResult(intent, 4099);
			}
		});
		// State 1 is set while both requests run. The first reply, success or error, hides the
		// tips.
		tl_loading.setTipsState(1);
		loadBangfuList();
		loadWeiquanList();
		tl_loading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
			
			@Override
			public void onTipsLayoutClick(int view_id) {
				if (view_id == R.id.layout_load_faile) {
					tl_loading.setTipsState(1);
					loadBangfuList();
					loadWeiquanList();
				}
			}
		});
	}
	
	/**
	 * Asks for bangfu records from start 1 with a limit of 10000, signed by addSignParams. Failure
	 * uses the strict check, whereas loadWeiquanList uses the plain one.
	 */
	private void loadBangfuList() {
		Hashtable<String, Object> parameters = new Hashtable<String, Object>();
		parameters.put("start", 1);
		parameters.put("limit", 10000);
		parameters = CommonUtil.addSignParams(parameters);
		HttpTask.post(ApiUrls.GET_MINE_BANGFU_LIST, parameters, new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError error) {
                    	if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    		sendUiMessage(Message.obtain(null, MSG_BANGFU_ERROR, ApiResponseUtils.getErrorMessage(MineApplyActivity.this, result, error)));
                        } else {
                        	Message msg = new Message();
                            msg.what = MSG_BANGFU_LIST;
                            msg.obj = result;
                            sendUiMessage(msg);
                        }
                    }
            }, false, false, true);
	}
	/**
	 * Sends the cached user id, signed the same way as the bangfu request.
	 */
	private void loadWeiquanList(){
		Hashtable<String, Object> parameters = new Hashtable<String, Object>();
		parameters.put("userId", AppDataCache.getInstance().getUserId());
		parameters = CommonUtil.addSignParams(parameters);
		HttpTask.post(ApiUrls.GET_WEIQUAN_LIST, parameters, new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String result, ResponseError error) {
                    	if (ApiResponseUtils.isFailedResponse(result, error)) {
                    		Message msg = new Message();
                            msg.what = MSG_WEIQUAN_ERROR;
                            msg.obj = ApiResponseUtils.getErrorMessage(MineApplyActivity.this, result, error);
                            sendUiMessage(msg);
                        } else {
                        	Message msg = new Message();
                            msg.what = MSG_WEIQUAN_LIST;
                            msg.obj = result;
                            sendUiMessage(msg);
                        }
                    }
            }, false, false, true);
	}
	
	@Override
	protected void onUiMessage(Message msg) {
		switch(msg.what){
		case MSG_WEIQUAN_ERROR:
			// Both error cases show the server or error text as a toast and hide the tips, leaving
			// the list as it was.
			showToast(msg.obj.toString());
			tl_loading.hideTips();
			break;
		case MSG_WEIQUAN_LIST:
			tl_loading.hideTips();
			// A null parse leaves the list view's adapter unchanged.
			processItems=ResponseParser.getInstance().parseWeiquanList(msg.obj.toString());
			if(processItems != null){
				weiquanAdapter = new ApplyListAdapter2(this,processItems);
				weiquanListView.setAdapter(weiquanAdapter);
				// The adapter is rebuilt on every successful load so it holds the current list.
				refreshWeiquanAdapter();
			}
			break;
		case MSG_BANGFU_ERROR:
			showToast(msg.obj.toString());
			tl_loading.hideTips();
			break;
		case MSG_BANGFU_LIST:
			tl_loading.hideTips();
			if(bangfuItems == null){
				bangfuItems=new ArrayList<WorkflowTask>();
			}
			// The parsed list replaces bangfuItems outright. A null parse leaves the adapter
			// holding its previous items.
			bangfuItems=ResponseParser.getInstance().parseBangfuList(msg.obj.toString());
			if(bangfuItems != null){
				// The adapter is created once, on the first non-null list; its items follow each load.
				if(bangfuAdapter == null){
					bangfuAdapter = new HardshipApplyAdapter(this);
				}
				bangfuAdapter.setItems(bangfuItems);
				// setAdapter runs only when the list view does not already show this adapter, so
				// later loads just notify it.
				if(bangfuListView.getAdapter() != bangfuAdapter){
					bangfuListView.setAdapter(bangfuAdapter);
				}
				bangfuAdapter.notifyDataSetChanged();;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Creates an adapter only if none exists, then notifies it. After the rebuild in onUiMessage,
	 * only the notify has an effect.
	 */
	private void refreshWeiquanAdapter(){
		if(weiquanAdapter == null){
			weiquanAdapter = new ApplyListAdapter2(this,processItems);
			weiquanListView.setAdapter(weiquanAdapter);
		}
		weiquanAdapter.notifyDataSetChanged();;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			finishWithFade();
			break;
		}
	}

	/**
	 * A RESULT_OK from either detail screen (4098 weiquan, 4099 bangfu) closes this list instead
	 * of reloading it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			if (requestCode == 4098) {
				finish();
			} else if (requestCode == 4099) {
				finish();
			}
		}
	}
}
