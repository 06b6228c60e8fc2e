package com.norvalia.ehome.app.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView as the content of a PullToSwitchLayout: it may be pulled down while its first row
 * shows at the top (or it is empty), and up while its last row shows at the bottom.
 */
public class PullableListView extends ListView implements PullableView {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        if (getCount() == 0) {
            return true;
        }
        return getFirstVisiblePosition() == 0 && getChildAt(0) != null
                && getChildAt(0).getTop() >= getPaddingTop();
    }

    @Override
    public boolean canPullUp() {
        if (getCount() == 0) {
            return true;
        }
        if (getLastVisiblePosition() != getCount() - 1) {
            return false;
        }
        int last = getLastVisiblePosition() - getFirstVisiblePosition();
        return getChildAt(last) != null && getChildAt(last).getBottom() <= getMeasuredHeight() - getPaddingBottom();
    }
}
