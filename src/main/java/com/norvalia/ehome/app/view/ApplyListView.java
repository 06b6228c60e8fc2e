package com.norvalia.ehome.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that takes the height of all its rows, so several lists can share one scrolling screen.
 */
public class ApplyListView extends ListView {
    public ApplyListView(Context context) {
        super(context);
    }

    public ApplyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures every row (AT_MOST with the largest size a MeasureSpec holds), so the whole
     * content shows inside a scrolling parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
