package com.norvalia.ehome.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that does not scroll itself: it takes the height of all its rows.
 */
public class NoscrollGridview extends GridView {
    public NoscrollGridview(Context context) {
        super(context);
    }

    public NoscrollGridview(Context context, AttributeSet attrs) {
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
