package com.norvalia.ehome.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swipe-to-close for a whole screen: attachToActivity puts the window's content into this
 * SlidingPaneLayout, over an empty, transparent pane. Swiping the content to the right opens the
 * pane; the PanelSlideListener (the activity) hears onPanelOpened and closes the screen.
 */
public class SwipeBackLayout extends SlidingPaneLayout {

    private boolean swipeBackEnable = true;
    private boolean onlyTrackingLeftEdge = false;
    private boolean trackingThisGesture = true;
    private final int edgeSize;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgeSize = (int) (24 * context.getResources().getDisplayMetrics().density);
        setSliderFadeColor(Color.TRANSPARENT);
    }

    /** Moves the activity's window content into this layout, which takes its place. */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        if (content == null) {
            return;
        }
        decor.removeView(content);

        View behind = new View(activity);
        behind.setBackgroundColor(Color.TRANSPARENT);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSwipeBackEnable(boolean enable) {
        this.swipeBackEnable = enable;
    }

    /** When set, only a swipe that starts at the left edge moves the screen. */
    public void setIsOnlyTrackingLeftEdge(boolean onlyLeftEdge) {
        this.onlyTrackingLeftEdge = onlyLeftEdge;
    }

    public void setIsNeedShowShadow(boolean show) {
        if (show) {
            GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                    new int[]{0x33000000, 0x00000000});
            shadow.setSize(edgeSize / 2, 1);
            setShadowDrawableLeft(shadow);
        } else {
            setShadowDrawableLeft(null);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeBackEnable) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            trackingThisGesture = !onlyTrackingLeftEdge || ev.getX() <= edgeSize;
        }
        if (!trackingThisGesture) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeBackEnable || !trackingThisGesture) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
