/*
 * Drives a paged list from worker-side requests. Every load (the first one, a pull-down refresh, a
 * load-more or a retry) sets page and sends MSG_REFRESH to the worker side, where onWorkerMessage
 * calls the subclass's requestData. Results come back through onUiMessage, which shows them or
 * handles the failure and then stops both refresh indicators.
 */
package com.norvalia.ehome.app.ui.square.base;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

/**
 * Paged list screen. Subclasses load the page held in page, set hasMore, and post MSG_LOAD_FAILED
 * or MSG_LOADED to the UI side.
 */
public abstract class BaseSquareFragment extends BaseWorkerFragment {

	private static final String TAG = BaseSquareFragment.class.getSimpleName();

	/** 重新刷新数据 **/
	protected static final int MSG_REFRESH = 0x101;
	/** 加载失败 **/
	protected static final int MSG_LOAD_FAILED = 0x104;
	/** 显示加载结果 **/
	protected static final int MSG_LOADED = 0x105;
	
	@BindView(R.id.swipe_container)
	public RefreshLayout mRefreshLayout;
	
	@BindView(R.id.listview)
	public ListView mListView;
	@BindView(R.id.tl_loading)
	public TipsLayout mTlLoading;

	
	/**
	 * One-based page to request: refresh and retry reset it to 1, load-more raises it, and a
	 * failed later page lowers it again.
	 */
	protected int page = 1;
	protected boolean hasMore = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_square, container, false);
		// Binding must come before initViews, which uses the bound fields straight away.
		ButterKnife.bind(this, view);
		initViews(view);
		return view;
	}

	/**
	 * 初始化View
	 */
	protected void initViews(View view) {
		
		
		
		
		// 设置下拉小圈圈的颜色
		mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
		
		mListView.setSelector(R.drawable.common_transparent);
		mListView.setFriction(ViewConfiguration.getScrollFriction() * 3);
		// Subclasses prepare their content here, before the listeners are set and before the first
		// load request below.
		setupContent();
		/** mRefreshLayout 下拉刷新数据 */
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	page = 1;
            	sendEmptyWorkerMessage(MSG_REFRESH);
            }
		});
        /**
         * 上拉加载下一页（还有更多时）
         * **/
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				// Nothing is requested while hasMore is false, which is its starting value.
				if(hasMore) {
		    		page++;
		    		sendEmptyWorkerMessage(MSG_REFRESH);
		    	}
			}

        });
        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {

			@Override
			public void onTipsLayoutClick(int id) {
				switch(id) {
		    	case R.id.layout_load_faile:
		    		page = 1;
		    		mTlLoading.setTipsState(1);
		    		sendEmptyWorkerMessage(MSG_REFRESH);
	    			break;
		    	}
			}
        });
        /** 进来之后先刷新一次 */
		mTlLoading.setTipsState(1);
		sendEmptyWorkerMessage(MSG_REFRESH);

	}
    
	public abstract void setupContent();
	
	
	public abstract void requestData(int msg);

	public abstract void showResult(String obj);

	@Override
	public void onWorkerMessage(Message msg) {
		switch (msg.what) {
		case MSG_REFRESH:
			requestData(MSG_REFRESH);
			break;
		}

	}

	@Override
	public void onUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_LOAD_FAILED:
			// A failed later page is undone so the next load-more asks for it again; for example,
			// a failure on page 3 leaves page at 2. Only a failure on the first page changes the
			// tips view.
			if(page != 1) {
				-- page;
			} else {
				mTlLoading.setTipsState(2);
			}
			break;
		case MSG_LOADED:
			// msg.obj must be set, since toString is called on it.
			showResult(msg.obj.toString());
			mTlLoading.hideTips();
			break;
		}
		// Runs for every UI message, so both indicators stop after any load result.
		mRefreshLayout.setRefreshing(false);
		mRefreshLayout.setLoading(false);
	}
	
	@Override 
	public void onResume()
	{
		super.onResume();
	}
}
