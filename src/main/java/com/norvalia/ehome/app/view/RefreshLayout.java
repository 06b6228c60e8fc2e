/*
 * SwipeRefreshLayout that adds load-more to its ListView child. During layout it finds the list,
 * attaches a footer row and listens to its scrolling. A load is requested when canLoad is set, no
 * load is running, the last row is visible and the latest gesture moved the finger up by at least
 * the touch slop; this is checked both on release and on every scroll. setLoading switches the
 * footer between its loading, hidden and no-more states.
 */
package com.norvalia.ehome.app.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvalia.ehome.app.R;

/**
 * 采用SwipeRefreshLayout, 增加上拉载入更多
 */
public class RefreshLayout extends SwipeRefreshLayout implements
		OnScrollListener {

	private ListView listView;
	
	private boolean loading = false;

	private boolean canLoad = false;

	private OnLoadListener loadListener;

	private float downRawY, upRawY;

	private View footerView;

	private ProgressBar progressBar;

	private TextView footerText;

	public RefreshLayout(Context context) {
		this(context, null);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Touch slop is the minimum upward travel for a load. Plus 100 px, it is also the
		// horizontal travel that stops interception.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		footerView = LayoutInflater.from(context).inflate(
				R.layout.listview_footer, null, false);
		progressBar = (ProgressBar) footerView
				.findViewById(R.id.load_progress_bar);
		footerText = (TextView) footerView.findViewById(R.id.tvMore);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Retried on every layout until a child ListView is found.
		if (listView == null) {
			findListView();
		}

	}
	
	private void findListView()
	{
		int childs = getChildCount();
		View childView;
		// Child 0 is SwipeRefreshLayout's own progress circle; the list is the child the layout gives.
		for (int i = 0; i < childs && listView == null; i++)
		{
			childView = getChildAt(i);
			
			if (childView instanceof ListView) 
			{
				listView = (ListView) childView;
				// 设置滚动监听器给ListView, 使得滚动的情况下也可以自动加载

				// Not selectable: a selected footer would be followed to the end of the list when rows arrive.
				listView.addFooterView(footerView, null, false);
				
				footerView.setVisibility(View.GONE);
				listView.setOnScrollListener(this);
			}
		}
	}

	private float downX;
	private final int touchSlop;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;

		case MotionEvent.ACTION_MOVE:
			final float xDiff = Math.abs(event.getX() - downX);
			// A move drifting more than touchSlop + 100 px sideways is not intercepted, which
			// leaves that event to the child.
			if (xDiff > touchSlop + 100) {
				return false;
			}
			break;
		}

		return super.onInterceptTouchEvent(event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downRawY = event.getRawY();
			break;

		case MotionEvent.ACTION_UP:
			upRawY = event.getRawY();
			if (shouldLoadMore()) {
				// 加载更多
				triggerLoad();
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	// 触发上拉加载
	private boolean shouldLoadMore() {
		// Example: a touch down at raw Y 900 and up at 850 gives 50 px of upward travel, which is
		// enough when the touch slop is 24.
		return canLoad && isAtListEnd() && !loading && isPulledEnough();
	}

	// 是否拉到了底部
	private boolean isAtListEnd() {
		// Once a footer is added, the adapter the list returns counts the footer row, so the last
		// position here is the footer's.
		return listView != null && listView.getCount() > 0
				&& listView.getAdapter() != null
				&& listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
	}

	// 判断上拉的距离是否足够
	private boolean isPulledEnough() {
		// moved distance is above preset
		return downRawY - upRawY >= touchSlop;
	}

	// 触发加载更多监听
	private void triggerLoad() {
		if (loadListener != null) {
			// loading is set before onLoad, so scroll callbacks during the load fail the !loading
			// check.
			setLoading(true);
			loadListener.onLoad();
		}
	}

	public void setLoading(boolean flag) {
		// Ignored until the ListView has been found.
		if (listView != null) {
			this.loading = flag;
			if (flag) {
				// 显示footer
				footerText.setText("正在加载更多数据...");
				progressBar.setVisibility(View.VISIBLE);
				footerView.setVisibility(View.VISIBLE);
			} else {
				if (canLoad) {
					// 隐藏loadingFooter
					footerView.setVisibility(View.GONE);
				} else {
					footerView.setVisibility(View.VISIBLE);
					footerText.setText("没有更多了哦~");
					progressBar.setVisibility(View.GONE);
				}
				// Clears the recorded gesture, so scroll callbacks need a new upward swipe before
				// loading again.
				downRawY = upRawY = 0f;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Lets a fling that reaches the end after an upward release start a load.
		if (shouldLoadMore()) {
			// 加载更多
			triggerLoad();
		}
	}
	
	/**
	 * Also decides the footer shown when loading ends: hidden if true, the no-more text if false.
	 */
	public void setCanLoad(boolean canLoad) {
		this.canLoad = canLoad;
	}
	
	public void setOnLoadListener(OnLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	public interface OnLoadListener {
		void onLoad();
	}
}
