/*
 * Shows a paged, pull-to-refresh list of recommended channels under a header row, and keeps each
 * row's taken state in step with channel change events. Loading runs as a chain of messages: a
 * worker message calls requestChannels, its HTTP callback posts a UI message carrying the raw
 * response, and onUiMessage parses that response into the shared channels list through
 * showChannels. pageNum and hasMore decide which page is requested and whether more may be loaded;
 * load-more, pull-to-refresh and the retry tip change them. The fragment registers with EventBus
 * when its views are built and unregisters in onDestroy.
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

public class GuessChannelFragment extends DiscoverBaseFragment {
	/**
	 * LOAD_MORE and REFRESH are sent as worker messages, and REQUEST_FAILED, LOAD_DONE and
	 * RELOAD_DONE as UI messages. RESET and APPEND are only passed as modes to requestChannels and
	 * showChannels.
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

	public static final String TAG = GuessChannelFragment.class.getSimpleName();


	/**
	 * Pages count from 1. Load-more raises pageNum first, and a failure sets it back to the pages
	 * shown so the same page is requested again.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	/**
	 * Stays false until a page of at least ten channels arrives; onLoad returns early while it is
	 * false.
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
		headTextView.setText("频道资讯看不停");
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
				// pageNum is raised before the message is sent, because requestChannels reads it
				// only when the worker message is handled.
				pageNum++;
				refreshLayout.setLoading(true);
				sendEmptyWorkerMessage(MSG_LOAD_MORE);
			}
		});
		//listitem的监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header and position count+1 lies past the last channel row, so
				// both are ignored. Any other position p opens channel p-1; position 1 opens the
				// first channel.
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
					case R.id.layout_load_faile:
						// A retry goes back to page 1 through MSG_REFRESH, so its result replaces
						// the list instead of being added to it.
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
		// The first load asks for page 1 in append mode.
		sendEmptyWorkerMessage(MSG_LOAD_MORE);
	}

	private void showChannels(String json, int mode) {
		if (mode == MSG_RESET) {
			channels.clear();
		}
		List<ChannelInfo> channelLists = ResponseParser.getInstance().parseChannels(json);
		if (channelLists != null && channelLists.size() > 0) {
			// A full page of ten or more means another page may follow: 10 results keep load-more
			// on, 7 turn it off. The threshold is the literal 10, matching pageSize's starting
			// value.
			hasMore = channelLists.size() >= 10 ? true : false;
			refreshLayout.setCanLoad(hasMore);
			channels.addAll(channelLists);
			adapter.setChannels(channels);
			adapter.notifyDataSetChanged();
		}else {
			// An empty or unparsable page turns load-more off but leaves hasMore and the list
			// unchanged, except that a reset has already cleared the list above.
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
		params.put("is_recommaend",1);
		params.put("parent_id",0);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);

		HttpTask.post(ApiUrls.DISCOVER_CHNNEL_GUESS_LIST, params, new HttpHandler<String>("", String.class) {
			@Override
			public void onResult(String object, ResponseError error) {
				if (ApiResponseUtils.isFailedResponse(object, error)) {    //请求失败
					Message msg = new Message();
					msg.what = MSG_REQUEST_FAILED;
					msg.obj = object;
					sendUiMessage(msg);
				} else {
					// The caller's mode, not the response, picks RELOAD_DONE (replace) or
					// LOAD_DONE (append).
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
				// Sets pageNum back to the number of pages shown, rounded up, with at least 1.
				// After 30 channels, a failed load-more for page 4 gives (30+9)/10 = 3, so the
				// next load-more asks for page 4 again; with no channels shown, (0+9)/10 = 0
				// becomes 1.
				pageNum = Math.max(1, (channels.size() + pageSize - 1) / pageSize);
				showToastResource(R.string.load_fail_pl);
				tipsLayout.setTipsState(2);
				emptyLayout.setVisibility(View.VISIBLE);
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
		// Both indicators are cleared after every UI message, whether the load worked or failed.
		refreshLayout.setRefreshing(false);
		refreshLayout.setLoading(false);
	}

	@Override
	public void reload() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onPause() {
		super.onPause();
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
				// Every channel with a matching id is updated: "add" sets isTake to 1, and any
				// other action, null included, sets it to 0.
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


	//下拉时触发
	private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh() {
			refreshLayout.setRefreshing(true);
			// Page 1 is set before the delayed MSG_REFRESH, so the request and its reset both
			// start from the top.
			pageNum = 1;
			sendEmptyWorkerMessageDelayed(MSG_REFRESH, 100);
		}
	}

}
