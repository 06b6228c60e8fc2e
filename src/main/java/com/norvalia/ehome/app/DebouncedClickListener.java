/*
 * Drops clicks that come within one second of the last accepted one and forwards the rest to
 * onSafeClick, timed by the wall clock.
 */
package com.norvalia.ehome.app;

import android.view.View;

import java.util.Calendar;

/**
 * 防止快速点击
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        // Example: accepted at 5000 ms, a click at 5800 is dropped, one at 6001 passes; a gap of
        // exactly 1000 is dropped.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onSafeClick(v);
        }
    }

    protected abstract void onSafeClick(View view);
}
