/*
 * Lists the activities and welfare items the user has collected. Tapping the content opens the
 * matching detail screen. btn1 removes the collection through a POST to the endpoint for the
 * item's type. On success the row is dropped from the local list rather than reloading. The row
 * index travels from the click to the response through the position field.
 */
package com.norvalia.ehome.app.ui.me.active.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ActiveWelfareItem;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.MyFavoriteAdapter;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.discover.activity.ActiveDetailActivity;
import com.norvalia.ehome.app.ui.discover.activity.WelfareDetaleActivity;
import com.norvalia.ehome.app.ui.me.active.base.MineActBaseFragment;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 我的收藏活动或者福利
 */
public class CollectFragment extends MineActBaseFragment {
	private List<ActiveWelfareItem> items = new ArrayList<>();
	private LoadingDialog progressDialog;
	private MyFavoriteAdapter adapter;
	/**
	 * Index of the row being removed. It is set before the request and read when msgRemoveItem
	 * arrives, so only the most recent click is tracked.
	 */
	private int position;
	private static final int msgToast = 1;
	private static final int msgRemoveItem = 2;
	public CollectFragment() {
	}

	public CollectFragment(String type) {
		super(type);
	}

	@Override
	protected void setupAdapter() {
		adapter = new MyFavoriteAdapter(getContext());
		progressDialog = new LoadingDialog(getContext());
		mListView.setAdapter(adapter);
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
				// The row is fetched by the adapter position passed in; position must be within
				// items.
				ActiveWelfareItem item = items.get(position);
				if(viewId == R.id.content_tv){
					// Only the exact welfare string opens the welfare detail. The btn1 branch
					// tests for the activity string instead, so a type that is neither is treated
					// as an activity here and as welfare below.
					if ("福利".equals(item.getType())) {
						Intent intent = new Intent(getActivity(), WelfareDetaleActivity.class);
						intent.putExtra("welfareId", item.getId());
						startActivity(intent);
					}else{
						//活动
						Intent intent = new Intent(getActivity(), ActiveDetailActivity.class);
						intent.putExtra("activeId", item.getId());
						startActivity(intent);
					}
				}else if (viewId==R.id.btn1_tv) {
					//取消收藏
					CollectFragment.this.position = position;
					progressDialog.setMessage("取消中");
					progressDialog.show();
					if ("活动".equals(item.getType())) {
						toggleCollect(ApiUrls.GET_ACTIVE_COLLECT,"activeId",item.getId());						
					}else{
						toggleCollect(ApiUrls.GET_WELFARE_COLLECT,"welfareId",item.getId());
					}
				}
			}
		});
	}
	
	
	/**
	 * The endpoint and the id's parameter name come from the caller; the user id and a fixed type
	 * of 2 are added. Failure posts msgToast with the error text, and success posts msgRemoveItem.
	 */
	private void toggleCollect(String api,String paramsName,String id){
		Hashtable<String, Object> params = new Hashtable<>();
		params.put("appUserId", AppDataCache.getInstance().getUserId());
		params.put(paramsName, id);
		params.put("type", 2);
		HttpTask.post(api, params,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onResult(String result, ResponseError error) {
						if(ApiResponseUtils.isFailedResponse(result, error)){
							Message msg = Message.obtain();
							msg.what = msgToast;
							msg.obj = ApiResponseUtils.getErrorMessage(getActivity(), result, error);
							sendUiMessage(msg);
						}else{
							Message msg = Message.obtain();
							msg.obj = result;
							msg.what = msgRemoveItem;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	@Override
	protected String getType() {
		return "3";
	}

	@Override
	protected void showList(String temp) {
		// Unlike the sibling fragments, the cleared list is handed to the adapter before parsing,
		// so the old rows disappear even if the new page turns out empty.
		if (page == 1) {
			items.clear();
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}
		List<ActiveWelfareItem> aigList = ResponseParser.getInstance().parseActiveWelfareItems(temp);
		if(aigList!=null&&aigList.size()>0){
			//判断是否还有更多
			hasMore = aigList.size() >= pageSize;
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
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		switch (msg.what) {
		case msgToast:
			showToast(msg.obj.toString());
			break;
		case msgRemoveItem:
			//移除item
			items.remove(position);
			adapter.notifyDataSetChanged();
			break;
		}
	}

}
