/*
 * Shows a paged list of assistance categories under a fixed header and toolbar title. The
 * swipe-refresh, load-more and retry callbacks share mPage, mPageSize and canLoadMore and queue
 * the category request. onWorkerMessage sends that request, and onUiMessage applies the parsed
 * result. Tapping the first row below the header requests a help channel instead, and on success
 * opens ApplyServicesActivity with the parsed channel data. Other rows open AssistItemActivity
 * with their category.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.CategoryInfo;
import com.norvalia.ehome.app.ChannelInfo;
import com.norvalia.ehome.app.DebouncedItemClickListener;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.MainChannelMsg;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.home.adapter.AssistImageAdapter;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AssistListActivity extends BaseWorkerActivity {

	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.list_view)
	ListView mListView;
	@BindView(R.id.swipe_container)
	RefreshLayout mSwipeContainer;
	@BindView(R.id.tl_loading)
	TipsLayout mTlLoading;
	@BindView(R.id.toolbar_title)
	TextView mToolbarTitle;

	/**
	 * MSG_LOAD_CATEGORIES is the only code handled by onWorkerMessage. The other three are posted
	 * from request callbacks and handled in onUiMessage.
	 */
	private static final int MSG_LOAD_CATEGORIES = 1;
	private static final int MSG_NETWORK_ERROR = 2;
	private static final int MSG_LIST_LOADED = 3;
	
	private static final int MSG_OPEN_SERVICES = 4;
	
	private AssistImageAdapter mAdapter;
	/**
	 * Set only when a non-empty page arrives: true when that page held at least mPageSize items.
	 * The load-more listener reads it.
	 */
	private boolean canLoadMore;
	/**
	 * The 1-based page number sent as "page". Refresh, retry and any load error reset it to 1, and
	 * each load-more raises it by one before the request.
	 */
	private int mPage = 1;
	private int mPageSize = 10;
	
	private LoadingDialog mLoadingDialog;

	/**
	 * Holds the categories from all loaded pages. It is cleared when a page-1 result arrives and
	 * handed to the adapter after each non-empty page.
	 */
	private ArrayList<CategoryInfo> mAssistList = new ArrayList<CategoryInfo>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_assist_list;
	}

	@Override
	protected void initViews() {
		initSystemBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		mToolbarTitle.setText("困难帮扶");

		mSwipeContainer.setColorSchemeResources(R.color.colorAccent);
		
		mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {

			@Override
			public void onTipsLayoutClick(int resId) {

				// Only the load-failure tip reacts: it restarts from page 1 and reloads. Clicks on
				// any other ID are ignored.
				switch (resId) {
				case R.id.layout_load_faile: {
					mPage = 1;
					mTlLoading.setTipsState(1);
					sendEmptyWorkerMessage(MSG_LOAD_CATEGORIES);
				}
					break;
				}
			}
		});
		
		mSwipeContainer.setColorSchemeResources(R.color.colorAccent);
		
		mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mPage = 1;
				sendEmptyWorkerMessage(MSG_LOAD_CATEGORIES);
			}
		});
		
		mSwipeContainer.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// After a short or empty page no further page is requested. For example, a 7-item
				// page with mPageSize 10 leaves canLoadMore false.
				if (canLoadMore) {
					mPage ++;
					sendEmptyWorkerMessage(MSG_LOAD_CATEGORIES);
				}
			}
		});
		
		mAdapter = new AssistImageAdapter(this);
		mListView.setAdapter(mAdapter);
		
		// The header takes list position 0, which shifts each adapter row to position index + 1.
		// The click handler below relies on that shift.
		View headView = LayoutInflater.from(this).inflate(R.layout.topic_head_layout, null);
		headView.setBackgroundResource(R.color.common_background);
		mListView.addHeaderView(headView);
		
		mListView.setOnItemClickListener(new DebouncedItemClickListener() {

			@Override
			protected void onSafeItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 1 never opens its category: it either sends the user to login or loads
				// the help channel. From position 2 on, position - 1 indexes mAssistList, so
				// position 3 opens the element at index 2.
				if(position != 0){
					if(position == 1) {
						if(!AppDataCache.getInstance().isLoggedIn()) {
	            			LoginHelper.navigateToLogin(AssistListActivity.this);
	            		} else {
	            			mLoadingDialog.setMessage("获取信息中");
	            			mLoadingDialog.show();
	            			requestHelpChannel();
	            		}
					} else {
						Intent intent = new Intent(AssistListActivity.this, AssistItemActivity.class);
						intent.putExtra("bean", (Serializable) mAssistList.get(position - 1));
						startActivity(intent);
					}
				}
			}
		});
		
		mLoadingDialog = new LoadingDialog(this);
		
		sendEmptyWorkerMessage(MSG_LOAD_CATEGORIES);
	}

	/**
	 * Fetches page 1 (3 items) of channel 100018. On success the raw response goes to the UI
	 * thread as MSG_OPEN_SERVICES; on failure the loading dialog goes and a toast is shown.
	 */
	private void requestHelpChannel() {
    	Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("pageSize", 3);
        params.put("pageNum", 1);
        params.put("userId", AppDataCache.getInstance().getUserId());
        params.put("channel_id", 100018);
        HttpTask.post(ApiUrls.DISCOVER_MAINCHNNEL, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String response, ResponseError error) {
                if (ApiResponseUtils.isFailedResponse(response, error)) {
                	mLoadingDialog.dismiss();
                	showToast("获取帮扶信息失败");
                } else {
                	Message msg = new Message();
                	msg.what = MSG_OPEN_SERVICES;
                	msg.obj = response;
                	sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

	@Override
	protected void onWorkerMessage(Message msg) {
		switch(msg.what){
		
		case MSG_LOAD_CATEGORIES:{
			
			Hashtable<String, Object> params = new Hashtable<String, Object>();
			params.put("page", mPage);
			params.put("rows", mPageSize);
			
			HttpTask.post(ApiUrls.CATEGORY_LIST,
					params, new HttpHandler<String>("", String.class) {

						@Override
						public void onResult(String response, ResponseError error) {

							// Uses the strict failure check, unlike requestHelpChannel. A failure
							// reaches the UI as MSG_NETWORK_ERROR without the response body.
							if (ApiResponseUtils.isFailedResponseStrict(
									response, error)) {
								sendEmptyUiMessage(MSG_NETWORK_ERROR);
							} else {

								Message msg = new Message();
								msg.obj = response;
								msg.what = MSG_LIST_LOADED;
								sendUiMessage(msg);
							}
						}
					}, false, false, true);	
			
			break;
		}
		
		}		
	}

	@Override
	protected void onUiMessage(Message msg) {
		// Both indicators are stopped before any message is handled, including MSG_OPEN_SERVICES,
		// so whichever indicator the request started is cleared when its reply arrives.
		mSwipeContainer.setRefreshing(false);
		mSwipeContainer.setLoading(false);
		switch (msg.what) {
		case MSG_LIST_LOADED: {
			mTlLoading.hideTips();
			
			List<CategoryInfo> list = ResponseParser.getInstance().parseCategoryInfos(msg.obj.toString());
			// Page 1 means a refresh, a retry or the first load, so earlier pages are dropped
			// before the new items are appended.
			if(mPage == 1) {
				mAssistList.clear();
			}
			
			if (list != null && list.size() > 0) {
				// A full page, such as 10 items with mPageSize 10, enables load-more; fewer items
				// disable it.
				canLoadMore = list.size() >= mPageSize ? true : false;
				mSwipeContainer.setCanLoad(canLoadMore);
				mAssistList.addAll(list);
				mAdapter.setItems(mAssistList);
				mAdapter.notifyDataSetChanged();
			} else {
				// An empty or unparsable page turns load-more off. mAssistList keeps what it had,
				// apart from the page-1 clear above.
				mSwipeContainer.setCanLoad(false);
				mAdapter.notifyDataSetChanged();
			}
			break;
		}

		case MSG_NETWORK_ERROR: {
			mTlLoading.setTipsState(2);
			// A failed page, including a load-more page, resets to page 1, so the next request
			// starts over.
			mPage = 1;
			showToast("网络出错");
			break;
		}
		
		case MSG_OPEN_SERVICES: {
			if(mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// Both parsers read the same raw response. The child channels and the first channel
			// message go to ApplyServicesActivity along with the channel ID as a string.
			List<ChannelInfo> mChListMsg = ResponseParser.getInstance().parseChildChannels(msg.obj.toString());
			MainChannelMsg mMainChMsg = ResponseParser.getInstance().parseFirstChannelMsg(msg.obj.toString());
			Intent intent = new Intent(this, ApplyServicesActivity.class);
			intent.putExtra("channelId", "100018");
			intent.putExtra("mMainChMsg", mMainChMsg);
			intent.putExtra("mSbuChMsgs", (Serializable) mChListMsg);
			startActivity(intent);
			break;
		}
		}
	}
}
