package com.norvalia.ehome.app.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A CoordinatorLayout that ignores the finger while a non-empty touch mark is set (the caller sets
 * one while a popup lies over it, and "" when the popup closes).
 */
public class MyCoordinatorLayout extends CoordinatorLayout {
    private String touch = "";

    public MyCoordinatorLayout(Context context) {
        super(context);
    }

    public MyCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouch(String touch) {
        this.touch = touch;
    }

    private boolean isBlocked() {
        return touch != null && touch.length() > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isBlocked() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isBlocked() || super.onTouchEvent(ev);
    }
}
