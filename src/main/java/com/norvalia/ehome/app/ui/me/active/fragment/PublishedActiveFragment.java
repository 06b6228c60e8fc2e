/*
 * Lists the activities the user has published. Tapping the content opens the detail screen, but
 * only for publicType "1". btn1 opens the publish form in edit mode with the whole bean. btn3
 * opens the management screen. Both use requestEdit, and onActivityResult refreshes the list for
 * that code whatever the result.
 */
package com.norvalia.ehome.app.ui.me.active.fragment;

import android.content.Intent;
import android.view.View;

import com.norvalia.ehome.app.ActivityPublishBean;
import com.norvalia.ehome.app.PublishAdapter;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.discover.activity.ActiveDetailActivity;
import com.norvalia.ehome.app.ui.discover.activity.PublishActiveActivity;
import com.norvalia.ehome.app.ui.me.active.activity.ActManageActivity;
import com.norvalia.ehome.app.ui.me.active.base.MineActBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发表页面
 */
public class PublishedActiveFragment extends MineActBaseFragment {
	/**
	 * Shared by the edit and manage screens, so onActivityResult cannot tell which one returned.
	 */
	private static final int requestEdit = 1;
	private PublishAdapter adapter;
	private List<ActivityPublishBean> items = new ArrayList<>();
	
	public PublishedActiveFragment() {
	}
	public PublishedActiveFragment(String type) {
		super(type);
	}
	
	@Override
	protected void setupAdapter() {
		adapter = new PublishAdapter(getContext());
		mListView.setAdapter(adapter);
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
				ActivityPublishBean data = items.get(position);
				switch (viewId) {
				case R.id.content_tv:
					// Any other publicType leaves the tap with no effect.
					if ("1".equals(data.getPublicType())) {
						Intent intent = new Intent(getActivity(), ActiveDetailActivity.class);
						intent.putExtra("activeId", data.getId());
						startActivity(intent);
					}
					break;
				case R.id.btn1_tv:
					//修改
					Intent intent2 = new Intent(getContext(), PublishActiveActivity.class);
					intent2.putExtra("isEdit", true);
					// The whole bean goes into the intent, so ActivityPublishBean must be
					// Serializable or Parcelable for this putExtra overload.
					intent2.putExtra("active", data);
					PublishedActiveFragment.this.startActivityForResult(intent2, requestEdit);
					break;
				case R.id.btn3_tv:
					//管理
					Intent intent = new Intent(getContext(), ActManageActivity.class);
					intent.putExtra("id", data.getId());
					// The end time is passed to the management screen along with the id.
					intent.putExtra("activeEndTime", data.getActiveEndTime());
					PublishedActiveFragment.this.startActivityForResult(intent, requestEdit);
					break;
				
				}
			}
		});
	}

	@Override
	protected String getType() {
		return "2";
	}
	@Override
	protected void showList(String temp) {
		// Page 1 replaces the list, and later pages append.
		if (page == 1) {
			items.clear();
		}
		adapter.notifyDataSetChanged();
		List<ActivityPublishBean> aigList = ResponseParser.getInstance().parseActivityPublishList(temp);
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case requestEdit:
			// Refreshes even when the screen was cancelled, because resultCode is not checked.
			refresh();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


}
