/*
 * Turns finger motion into the height of headerContent, which starts at 0, inside a header that is
 * list position 0. A drag grows that height at 1/1.8 scale. On release, a height past headerHeight
 * starts a refresh and holds the header open; otherwise the header collapses, or goes back to
 * headerHeight if a refresh is already running. The refreshing and loadingMore flags block repeat
 * callbacks until stopRefresh or stopLoadMore clears them. The footer stays GONE until
 * setPullLoadEnable(true).
 */
package com.norvalia.ehome.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh at its top and a load-more row at its bottom. Pulling the
 * list down from its first row past the header's height and letting go starts a refresh
 * (Listener.onRefresh) until stopRefresh; a tap on the footer, when load-more is enabled, calls
 * Listener.onLoadMore until stopLoadMore.
 */
public class MessageListView extends ListView {

    public interface Listener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The drag is divided by this factor, so a 108-pixel pull adds 60 pixels of header.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private Listener listener;
    private final LinearLayout headerView;
    private final LinearLayout headerContent;
    private final TextView headerHint;
    private final TextView headerTime;
    private final TextView footerView;
    /**
     * 60dp, for example 180 px at density 3. It is both the release threshold and the height held
     * during a refresh.
     */
    private final int headerHeight;
    /**
     * -1 means there is no previous touch point.
     */
    private float lastY = -1;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing = false;
    private boolean loadingMore = false;

    public MessageListView(Context context) {
        this(context, null);
    }

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);

        headerView = new LinearLayout(context);
        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setTextColor(Color.GRAY);
        headerHint.setText("下拉刷新");
        headerTime = new TextView(context);
        headerTime.setTextColor(Color.GRAY);
        headerContent.addView(headerHint);
        headerContent.addView(headerTime);
        // Height 0 keeps the header collapsed at start; setHeaderHeight later changes these same
        // LayoutParams.
        headerView.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // The header is not selectable, and being position 0 it makes getFirstVisiblePosition() ==
        // 0 mean the list is at its top.
        addHeaderView(headerView, null, false);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(Color.GRAY);
        footerView.setText("查看更多");
        int padding = (int) (12 * density);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);
        footerView.setVisibility(GONE);
    }

    public void setXListViewListener(Listener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // INVISIBLE hides the text but keeps the current height.
        headerContent.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
        }
        headerHint.setText("下拉刷新");
        // The header collapses whether or not a refresh was running.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            footerView.setText("查看更多");
        }
    }

    private void startLoadMore() {
        // Repeated taps during a load do not call onLoadMore again.
        if (!pullLoadEnable || loadingMore) {
            return;
        }
        loadingMore = true;
        footerView.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        // Dragging up past the closed state is clamped to 0.
        lp.height = Math.max(height, 0);
        headerContent.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A MOVE that arrives with no DOWN before it gets a starting point here, so its delta is
        // 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header follows the finger when the list is at its top and either the header
                // is already open or the finger moves down, so an upward drag shrinks an open
                // header.
                if (pullRefreshEnable && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
                    if (!refreshing) {
                        headerHint.setText(getHeaderHeight() > headerHeight ? "松开刷新数据" : "下拉刷新");
                    }
                    // Keeps the list pinned at the header while its height changes.
                    setSelection(0);
                    // Returning without calling super keeps the list from scrolling during the
                    // pull.
                    return true;
                }
                break;
            default:
                // UP, CANCEL and every other action end the gesture.
                lastY = -1;
                if (getFirstVisiblePosition() == 0 && getHeaderHeight() > 0) {
                    // With a threshold of 180, releasing at 200 starts a refresh and releasing at
                    // 120 collapses the header.
                    if (pullRefreshEnable && getHeaderHeight() > headerHeight && !refreshing) {
                        refreshing = true;
                        headerHint.setText("正在加载...");
                        setHeaderHeight(headerHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else if (!refreshing) {
                        setHeaderHeight(0);
                    } else {
                        // During a refresh, a drag that moved the header is undone back to
                        // headerHeight.
                        setHeaderHeight(headerHeight);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
