/*
 * A text view that claims focus at all times, so single-line marquee text keeps scrolling; its
 * constructors only forward to AppCompatTextView.
 */
package com.norvalia.ehome.app.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context) {
        super(context);
    }

    // Always report focus so the marquee keeps scrolling
    @Override public boolean isFocused() {
        return true;
    }
}
