/*
 * Shows a paged list of the user's channels under a fixed header row, with pull-to-refresh and
 * load-more. The first load, taps on the tips, refreshes and load-more each post a message to the
 * worker thread. There onWorkerMessage calls loadChannels, which posts the request and sends the
 * outcome back as a UI message; onUiMessage then shows the page or an error tip. pageNum, hasMore
 * and items are shared by these steps: load-more raises pageNum, refresh and retry set it to 1,
 * and a failure rolls it back. EventBus events flip the taken flag on matching channels.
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

public class DiscoverChannelFragment extends DiscoverBaseFragment{

	private TipsLayout tipsLayout;
	private RefreshLayout refreshLayout;

	private ListView listView;
	private ChannelStandAdapter adapter;
	private RefreshListener refreshListener;
	private RelativeLayout rootLayout;
	private View headView;
	
	/**
	 * Every page shown so far, in arrival order; the adapter is handed this same list, so changes
	 * to it show after notifyDataSetChanged.
	 */
	private ArrayList<ChannelInfo> items = new ArrayList<ChannelInfo>();
	
	/**
	 * The 1-based page number sent with the next request.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	/**
	 * True only when the last non-empty page held 10 or more channels; it gates the load-more
	 * listener.
	 */
	private boolean hasMore = false;
	
	public static final String TAG = DiscoverChannelFragment.class.getSimpleName();

	/**
	 * MSG_LOAD_MORE and MSG_RETRY go to the worker thread; MSG_APPEND and MSG_RELOAD only tell
	 * loadChannels and showChannels whether to append or replace; the rest arrive on the UI
	 * thread.
	 */
	protected static final int MSG_LOAD_MORE = 0X101;
	protected static final int MSG_REQUEST_FAILED = 0X102;
	protected static final int MSG_LOAD_DONE = 0X103;
	protected static final int MSG_RETRY = 0X104;
	protected static final int MSG_INIT_LOAD = 0X105;
	protected static final int MSG_RELOAD_DONE = 0X106;
	protected static final int MSG_RELOAD = 0X107;
	protected static final int MSG_APPEND = 0X108;
	protected static final int MSG_NOT_LOGGED_IN = 0X109;
	
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.common_discover_list, null);

        // Kept in a field because initViews reads it after inflation.
        headView = inflater.inflate(R.layout.stand_head_layout, null);
        
        
        initViews(contentView);
        
        return contentView;
    }

    private void initViews(View contentView){
    	
        tipsLayout = (TipsLayout)contentView.findViewById(R.id.tl_loading);
        
        refreshLayout = (RefreshLayout)contentView.findViewById(R.id.swipe_container);
        
        listView = (ListView)contentView.findViewById(R.id.discover_listview);
        
        TextView headTextView = (TextView) headView.findViewById(R.id.discover_head_tv);
        
        headTextView.setText("让你更好地获取最新内容");
        //将headview 添加到listview中作为第一行显示
        listView.addHeaderView(headView);
        
        adapter = new ChannelStandAdapter(getContext());
        
        listView.setAdapter(adapter);
        
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        
        refreshListener = new RefreshListener();
        
        refreshLayout.setOnRefreshListener(refreshListener);
        
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener(){

			@Override
			public void onLoad() {
				// The page number goes up before the request. A failed load sets it back to the
				// pages shown, so the next load-more asks for the same page.
				if (hasMore){
					pageNum++;
					sendEmptyWorkerMessage(MSG_LOAD_MORE);
				}
			}
        	
        });
        
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Position 0 is the header, so item rows are shifted by one: tapping position 3
				// opens adapter.getChannel(2). Position count + 1, the row after the last channel,
				// is ignored too.
				if(position == 0 || position == adapter.getCount() + 1){
					return;
				}
				ChannelInfo channel = adapter.getChannel(position -1);
				Intent intent = new Intent(getContext(), ChannelActivity.class);
			
				intent.putExtra("channelId", channel.getId());
				startActivity(intent);
			}
        	
        });
        
        // Both tips act the same way: when logged out they open the login screen, otherwise they
        // restart from page 1 with a request that replaces the list.
        tipsLayout.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
			@Override
			public void onTipsLayoutClick(int id) {
				switch (id){
					case R.id.layout_load_faile:
						if(!AppDataCache.getInstance().isLoggedIn()){
							LoginHelper.navigateToLogin(getActivity());
						} else {
							pageNum = 1;
							tipsLayout.setTipsState(1);
							sendEmptyWorkerMessage(MSG_RETRY);
						}
						break;
					case R.id.layout_load_nologin:
						if(!AppDataCache.getInstance().isLoggedIn()){
							LoginHelper.navigateToLogin(getActivity());
						} else {
							pageNum = 1;
							tipsLayout.setTipsState(1);
							sendEmptyWorkerMessage(MSG_RETRY);
						}
						break;
				}
			}
		});
        
		// The guard matters because the view can be made more than once while onDestroy
		// unregisters only once.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		
		tipsLayout.setTipsState(1);
		
		// The first load appends to the empty list. A view made again, as in a pager, starts
		// again from page 1 instead of adding the kept pages once more.
		pageNum = 1;
		items.clear();
		sendEmptyWorkerMessage(MSG_LOAD_MORE);
    }
    
    /**
     * With MSG_RELOAD the list is cleared before parsing, so the new page replaces it; otherwise
     * the page is appended.
     */
    private void showChannels(String json, int type){
				if (type == MSG_RELOAD){
					items.clear();
				}
				List<ChannelInfo> channels = ResponseParser.getInstance().parseChannels(json);
				
				if (channels != null && channels.size() > 0){
					
					// For example, a page of 10 keeps load-more on, while a page of 7 ends it.
					if (channels.size() >= 10){
						hasMore = true;
					} else {
						hasMore = false;
					}
					
					refreshLayout.setCanLoad(hasMore);
	
					items.addAll(channels);
					
					adapter.setChannels(items);
					
					adapter.notifyDataSetChanged();
				}else{
					// An empty or unparsable page disables load-more; after MSG_RELOAD the cleared
					// list is shown.
					refreshLayout.setCanLoad(false);
					adapter.setChannels(items);
					adapter.notifyDataSetChanged();
				}
	}
    
	/**
	 * Runs on the worker thread, using the pageNum current at that moment; msgWhat decides only
	 * which UI message carries a successful reply.
	 */
	protected void loadChannels(final int msgWhat){
		// When logged out, no request is sent; the UI thread shows the login tip.
		if(!AppDataCache.getInstance().isLoggedIn()){
			sendEmptyUiMessage(MSG_NOT_LOGGED_IN);
		}
		else{
			Hashtable<String , Object> params = new Hashtable<>();
			params.put("userId", AppDataCache.getInstance().getUserId());
			// The request always asks for the top level, parent_id 0, with pageSize 10.
			params.put("parent_id", 0);
			params.put("pageNum", pageNum);
			params.put("pageSize", pageSize);
			
			HttpTask.post(ApiUrls.DISCOVER_CHNNEL_MINE_LIST, params, new HttpHandler<String>("", String.class) {

                @Override
                public void onResult(String obj, ResponseError error) {

                    if (ApiResponseUtils.isFailedResponse(obj, error)) {

                    	// Failure is sent as MSG_REQUEST_FAILED, which onUiMessage treats as the
                    	// failure case.
                    	Message failure = new Message();
                        failure.what = MSG_REQUEST_FAILED;
                        failure.obj = obj;
                        sendUiMessage(failure);

                    } else {
                        // MSG_RELOAD results go out as MSG_RELOAD_DONE, which replaces the
                        // list. All others go out as MSG_LOAD_DONE, which appends.
                        if (msgWhat == MSG_RELOAD){
                        	Message msg = new Message();
                        	msg.obj = obj;
                        	msg.what = MSG_RELOAD_DONE;
                        	sendUiMessage(msg);                        	
                        }else{
                        	Message newMsg = new Message();
                        	newMsg.obj = obj;
                        	newMsg.what = MSG_LOAD_DONE;
                        	sendUiMessage(newMsg);
                        }
                    }
                }
            }, false, false, true);
		}
	}
	
	
	/**
	 * Handles messages on the worker thread.
	 */
	@Override
	protected void onWorkerMessage(Message message) {
		switch (message.what){
		// MSG_LOAD_MORE appends the current page, and MSG_RETRY replaces the list.
		case MSG_LOAD_MORE:
			loadChannels(MSG_APPEND);
			break;	
		case MSG_RETRY:
			loadChannels(MSG_RELOAD);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onUiMessage(Message message) {
		switch(message.what){
		case MSG_REQUEST_FAILED: //获取失败数据
			// Back to the pages shown, so a later load-more requests the same page again.
			pageNum = Math.max(1, (items.size() + pageSize - 1) / pageSize);
			showToastResource(R.string.load_fail_pl);
			tipsLayout.setTipsState(2);
			break;
		case MSG_LOAD_DONE: //加载
			tipsLayout.hideTips();
			showChannels(message.obj.toString(), MSG_APPEND);
			break;
		case MSG_RELOAD_DONE: //刷新
			tipsLayout.hideTips();
			showChannels(message.obj.toString(), MSG_RELOAD);
			break;
		case MSG_NOT_LOGGED_IN:
			tipsLayout.setTipsState(6);
			break;
		default:
			break;
		}
		// Every UI message, even one the switch ignores, ends both the refresh spinner and the
		// load-more indicator.
		refreshLayout.setRefreshing(false);
		refreshLayout.setLoading(false);
	}
	
	/**
	 * Turns the spinner on, restarts at page 1 and posts MSG_RETRY after 100 ms, so the result
	 * replaces the list.
	 */
	private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{

		@Override
		public void onRefresh() {
		    refreshLayout.setRefreshing(true);
		    pageNum = 1;
		    sendEmptyWorkerMessageDelayed(MSG_RETRY, 100);
		}
	}
	
	@Override
	public void reload(){
		if(refreshListener != null&&refreshLayout != null&& AppDataCache.getInstance().isLoggedIn()){
			refreshListener.onRefresh();
			refreshLayout.setRefreshing(false);
		}
			if(!AppDataCache.getInstance().isLoggedIn()&&tipsLayout != null){
				tipsLayout.setTipsState(6);
			}
	}
	
	/**
	 * EventBus calls this on the main thread. Type 2 events are ignored. Each item whose id
	 * matches is set taken (1) for action "add" and not taken (0) for any other action, with one
	 * redraw per match.
	 */
	public void onEventMainThread(ChannelChangeEvent event){
		if (items == null || listView == null || adapter == null){
			return;
		}

		if(event.getType() == 2){
			return;
		}
		String id = event.getChannelId();
		String action = event.getAction();
		for (int i = 0; i < items.size(); i++){
			ChannelInfo c = items.get(i);
			if (c.getId().equals(id)){
				if("add".equals(action)){
					items.get(i).setIsTake(1);
				}else{
					items.get(i).setIsTake(0);
				}
				adapter.notifyDataSetChanged();
			}
		}	
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Unregisters in onDestroy rather than onDestroyView, so events keep updating items
		// between a view's destruction and the fragment's.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onResume(){
		// Shows the logged-out tip on every resume while there is no login, even after channels
		// were shown.
		if(!AppDataCache.getInstance().isLoggedIn()){
			tipsLayout.setTipsState(6);
		}
		super.onResume();
	}
}
