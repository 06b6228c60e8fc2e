// Small working replacement for roughike BottomBar 1.x (not served): a round count shown at the
// top of a tab, which can hide itself while its tab is selected and come back when it is left.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

public class BottomBarBadge extends TextView {

    private int count;
    private long animationDuration = 150;
    private boolean autoHideOnSelection = true;
    private boolean autoShowAfterUnSelection;
    private boolean hiddenBySelection;

    BottomBarBadge(Context context, String backgroundColor, int initialCount) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(100 * context.getResources().getDisplayMetrics().density);
        background.setColor(Color.parseColor(backgroundColor));
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setMinWidth((int) (16 * context.getResources().getDisplayMetrics().density));
        setCount(initialCount);
    }

    public void setCount(int count) {
        this.count = count;
        setText(String.valueOf(count));
    }

    public void setAnimationDuration(long duration) {
        this.animationDuration = duration;
    }

    public void setAutoHideOnSelection(boolean autoHide) {
        this.autoHideOnSelection = autoHide;
    }

    public void setAutoShowAfterUnSelection(boolean autoShow) {
        this.autoShowAfterUnSelection = autoShow;
    }

    public void show() {
        hiddenBySelection = false;
        setVisibility(VISIBLE);
        setScaleX(0f);
        setScaleY(0f);
        animate().scaleX(1f).scaleY(1f).setDuration(animationDuration).start();
    }

    /**
     * hide drops the badge at once with no animation, while show scales it in over
     * animationDuration; the library animates hiding as well.
     */
    public void hide() {
        hiddenBySelection = false;
        animate().cancel();
        setVisibility(GONE);
    }

    boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    void onTabSelected() {
        if (autoHideOnSelection && isVisible()) {
            hide();
            hiddenBySelection = true;
        }
    }

    void onTabUnselected() {
        if (autoShowAfterUnSelection && hiddenBySelection) {
            show();
        }
    }
}
