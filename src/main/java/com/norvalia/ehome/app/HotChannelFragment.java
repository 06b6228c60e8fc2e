/*
 * Lists the most popular channels with pull-to-refresh, a header row and load-more paging, and
 * marks channels as taken or not when a channel change event arrives. A worker message runs
 * requestChannels, whose HTTP callback sends the raw response back as a UI message. onUiMessage
 * then hands that response to showChannels, which appends to or replaces the shared channels list.
 * pageNum is read at request time and is moved by load-more, pull-to-refresh, the retry tip and
 * failures. EventBus registration happens while the views are built and is undone in onDestroy.
 */
package com.norvalia.ehome.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvalia.ehome.app.ui.discover.activity.ChannelActivity;
import com.norvalia.ehome.app.ui.discover.adapter.ChannelStandAdapter;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import de.greenrobot.event.EventBus;

public class HotChannelFragment extends DiscoverBaseFragment {

	/**
	 * The fragment sends LOAD_MORE and REFRESH to the worker, and the HTTP callback sends
	 * REQUEST_FAILED, LOAD_DONE and RELOAD_DONE to the UI. RESET and APPEND only serve as mode
	 * arguments to requestChannels and showChannels.
	 */
	protected static final int MSG_LOAD_MORE = 0x101;
	protected static final int MSG_REQUEST_FAILED = 0x102;
	protected static final int MSG_LOAD_DONE = 0x103;
	protected static final int MSG_REFRESH = 0x104;
	protected static final int MSG_REFRESH_FAILED = 0x105;
	protected static final int MSG_RELOAD_DONE = 0x106;
	protected static final int MSG_RESET = 0x107;
	protected static final int MSG_APPEND = 0x108;

    private ListView listView;
	private ChannelStandAdapter adapter;
	private View headView;
	private RefreshLayout refreshLayout;
	private RelativeLayout emptyLayout;
	private RefreshListener refreshListener;


	private TipsLayout tipsLayout;
	private ArrayList<ChannelInfo> channels = new ArrayList<>();

	public static final String TAG = HotChannelFragment.class.getSimpleName();


	/**
	 * Pages count from 1. Load-more raises pageNum before the request, and a failure sets it back
	 * to the pages shown so the same page is asked for next time.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	/**
	 * Set only by showChannels from the size of the last non-empty page; while false, onLoad
	 * returns without requesting.
	 */
	private boolean hasMore = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.common_discover_list, null);
		headView = inflater.inflate(R.layout.stand_head_layout, null);
		initViews(contentView);
		return contentView;
	}

	private void initViews(View contentView){
		tipsLayout = (TipsLayout) contentView.findViewById(R.id.tl_loading);
		refreshLayout = (RefreshLayout) contentView.findViewById(R.id.swipe_container);
		listView = (ListView) contentView.findViewById(R.id.discover_listview);
		emptyLayout = (RelativeLayout) contentView.findViewById(R.id.allinfo);
		TextView headTextView = (TextView) headView.findViewById(R.id.discover_head_tv);
		headTextView.setText("最受欢迎的频道");
		// The header sits at list position 0, which the item click listener skips and offsets for.
		listView.addHeaderView(headView);
		adapter = new ChannelStandAdapter(getContext());
		listView.setAdapter(adapter);
		refreshLayout.setColorSchemeResources(R.color.colorAccent);
		refreshListener = new RefreshListener();

		//下拉的监听
		refreshLayout.setOnRefreshListener(refreshListener);
		//加载到底的监听
		refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				if (!hasMore) {
					return;
				}
				// The page number is moved up first because requestChannels reads pageNum only
				// when the worker handles MSG_LOAD_MORE.
				pageNum++;

				sendEmptyWorkerMessage(MSG_LOAD_MORE);
			}
		});
		//listitem的监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The header at position 0 and position count+1 are ignored; every other position
				// p maps to channel p-1, so position 3 opens the third channel.
				if(position==0 ||position==adapter.getCount()+1){

				}else{
					ChannelInfo channel = adapter.getChannel(position - 1);
					Intent intent = new Intent(getContext(),ChannelActivity.class);
					intent.putExtra("channelId", channel.getId());
					startActivity(intent);
				}
			}
		});
		tipsLayout.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
			@Override
			public void onTipsLayoutClick(int action) {
				switch (action) {
				// A retry after failure restarts at page 1 and goes through MSG_REFRESH, so
				// results replace what is already shown.
				case R.id.layout_load_faile:
					pageNum = 1;
					tipsLayout.setTipsState(1);
					sendEmptyWorkerMessage(MSG_REFRESH);
					break;
				}
			}
		});
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		tipsLayout.setTipsState(1);
		// The initial request fetches page 1 in append mode while the tips layout shows state 1.
		sendEmptyWorkerMessage(MSG_LOAD_MORE);
	}

	private void showChannels(String json, int mode) {
		if (mode == MSG_RESET) {
			channels.clear();
		}
		List<ChannelInfo> channelLists = ResponseParser.getInstance().parseChannels(json);
		if (channelLists != null && channelLists.size() > 0) {
			// Ten or more results on a page keep load-more enabled and fewer disable it; for
			// example, 12 results keep it on and 4 switch it off.
			hasMore = channelLists.size() >= 10 ? true : false;
			refreshLayout.setCanLoad(hasMore);
			channels.addAll(channelLists);
			adapter.setChannels(channels);
			adapter.notifyDataSetChanged();
		}else {
			// When the parser returns null or an empty list, only load-more is switched off;
			// hasMore keeps its previous value.
			refreshLayout.setCanLoad(false);
		}
	}

	/**
	 *请求获取频道列表
	 */
	protected void requestChannels(final int what){

		Hashtable<String, Object> params = new Hashtable<>();
		String userId = AppDataCache.getInstance().getUserId();
		params.put("userId",userId);
		// Only the user id, parent_id 0 and the paging values are sent.
		params.put("parent_id",0);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);

		HttpTask.post(ApiUrls.DISCOVER_CHNNEL_HOT_LIST, params, new HttpHandler<String>("", String.class) {
			@Override
			public void onResult(String object, ResponseError error) {
				if (ApiResponseUtils.isFailedResponse(object, error)) {    //请求失败
					Message msg = new Message();
					msg.what = MSG_REQUEST_FAILED;
					msg.obj = object;
					sendUiMessage(msg);
				} else {
					// The mode captured from the caller, not anything in the response, selects
					// between the replace and append replies.
					if (what == MSG_RESET) {
						Message msg = new Message();
						msg.obj = object;
						msg.what = MSG_RELOAD_DONE;
						sendUiMessage(msg);
					} else {

						Message msg = new Message();
						msg.obj = object;
						msg.what = MSG_LOAD_DONE;
						sendUiMessage(msg);
					}

				}
			}
		},false,false,true);
	}


	@Override
	protected void onWorkerMessage(Message msg) {
		switch (msg.what) {
			case MSG_LOAD_MORE:
				requestChannels(MSG_APPEND);
				break;
			case MSG_REFRESH:
				requestChannels(MSG_RESET);
				break;
		}


	}

	@Override
	protected void onUiMessage(Message msg) {
		switch (msg.what) {
			case MSG_REQUEST_FAILED:
				// Moves pageNum back to the count of pages already shown, rounded up, and never
				// below 1: with 15 channels shown, (15+9)/10 = 2, so the next load-more requests
				// page 3 again.
				pageNum = Math.max(1, (channels.size() + pageSize - 1) / pageSize);
				showToastResource(R.string.load_fail_pl);
				tipsLayout.setTipsState(2);
				break;
			case MSG_LOAD_DONE:
				tipsLayout.hideTips();
				showChannels(msg.obj.toString(), MSG_APPEND);
				break;
			case MSG_RELOAD_DONE:
				tipsLayout.hideTips();
				showChannels(msg.obj.toString(), MSG_RESET);
				break;
		}
		// Both refresh and loading indicators are reset after every UI message, success or
		// failure.
		refreshLayout.setRefreshing(false);
		refreshLayout.setLoading(false);
	}

	@Override
	public void reload() {

  }
	//下拉时触发
	private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh() {
			refreshLayout.setRefreshing(true);
			// Resetting to page 1 before the 100 ms delayed MSG_REFRESH makes the refreshed list
			// start from the first page.
			pageNum = 1;
			sendEmptyWorkerMessageDelayed(MSG_REFRESH, 100);
		}
	}


	/**
	 *频道被添加或移除时，更新列表中对应频道的状态
	 *<p>
	 *EventBus监听
	 */
	public void onEventMainThread(ChannelChangeEvent event){
		if (channels != null && listView != null && adapter != null) {
			String channelId = event.getChannelId();
			String type = event.getAction();
			for (int i = 0; i < channels.size(); i++) {
				// Every row whose id matches is changed: the "add" action sets isTake to 1, and
				// any other action sets it to 0. The adapter is notified once per match.
				if (channels.get(i).getId().equals(channelId)) {
					if ("add".equals(type)) {
						channels.get(i).setIsTake(1);
					}else {
						channels.get(i).setIsTake(0);
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
