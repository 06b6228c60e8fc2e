/*
 * Item-click version of the click debouncer: an item click reaches onSafeItemClick only if more
 * than 1000 ms have passed since the last one that got through.
 */
package com.norvalia.ehome.app;

import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;

/**
 * 防止快速点击
 */
public abstract class DebouncedItemClickListener implements AdapterView.OnItemClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1 * 1000;
    /**
     * Starts at 0, so the first item click passes; the timestamp belongs to this listener
     * instance, so lists sharing one instance are debounced together.
     */
    private long lastClickTime = 0;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onSafeItemClick(adapterView, view, position, id);
        }
    }

    protected abstract void onSafeItemClick(AdapterView<?> adapterView, View view, int position, long id);
}
