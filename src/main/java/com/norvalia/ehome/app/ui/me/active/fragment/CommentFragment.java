/*
 * Lists the user's activity reviews. Tapping the content opens the activity's comment screen,
 * passing the review id as the scroTo extra. btn1 deletes the review by posting its id with
 * requestList. On success the row is removed locally by the stored position, and no reload
 * follows.
 */
package com.norvalia.ehome.app.ui.me.active.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ReviewAdapter;
import com.norvalia.ehome.app.ActivityReview;
import com.norvalia.ehome.app.ui.discover.activity.ActiveCommentActivity;
import com.norvalia.ehome.app.ui.me.active.base.MineActBaseFragment;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 *  我的已回复页面
 */
public class CommentFragment extends MineActBaseFragment {
	private List<ActivityReview> items = new ArrayList<>();
	private ReviewAdapter adapter;
	private LoadingDialog progressDialog;
	/**
	 * Index of the review being deleted, carried from the click to the msgRemoveItem handler; a
	 * later click overwrites it.
	 */
	private int position;
	private static final int msgToast = 1;
	private static final int msgRemoveItem = 2;
	public CommentFragment() {
	}

	public CommentFragment(String type) {
		super(type);
	}

	@Override
	protected void setupAdapter() {
		adapter = new ReviewAdapter(getContext());
		mListView.setAdapter(adapter);
		progressDialog = new LoadingDialog(getContext());
		adapter.setClickListener(new RecyclerCallback() {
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
				ActivityReview reviewItem = items.get(position);
				if (viewId == R.id.content_tv) {
					Intent intent = new Intent(getActivity(), ActiveCommentActivity.class);
					intent.putExtra("activeId", reviewItem.getActiveId());
					// The review id is sent alongside the activity id under the key scroTo.
					intent.putExtra("scroTo", reviewItem.getId());
					startActivity(intent);
				}else if (viewId == R.id.btn1_tv) {
					CommentFragment.this.position = position;
					progressDialog.setMessage("删除中");
					progressDialog.show();
					// requestList here sends the delete request, not a list fetch.
					requestList(reviewItem.getId());
				}
				
			}
		});
	}
	@Override
	protected void onUiMessage(Message msg) {
		// Dismissed before any case runs, so both success and failure close it.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		switch (msg.what) {
		case msgToast:
			showToast(msg.obj.toString());
			break;
		case msgRemoveItem:
			showToast("删除成功");
			// Removes by the stored index, then redraws the whole list.
			items.remove(position);
			adapter.notifyDataSetChanged();
			break;
		}
	}
	// 删除一条评论
	private void requestList(String id){
		Hashtable<String, Object> params = new Hashtable<>();
		// Only the review id is sent; no user id is added, unlike the other requests in this
		// package.
		params.put("id", id);
		HttpTask.post(ApiUrls.MSG_DELETE_REVIEW, params,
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
		return "4";
	}

	@Override
	protected void showList(String temp) {
		// Page 1 replaces the list, and later pages append.
		if (page == 1) {
			items.clear();
		}
		adapter.notifyDataSetChanged();
		List<ActivityReview> aigList = ResponseParser.getInstance().parseActivityReviews(temp);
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

}
