package com.norvalia.ehome.app;

import android.view.View;

/**
 * Callbacks for changes to a single item view and to ranges of items.
 */
public interface RecyclerCallback {
    void onItemViewChanged(int pos, View nextView, int left, int right, int margin);
    void onItemRangeChanged(int positionStart, int itemCount);
    void onItemRangeMoved(int fromPosition, int toPosition, int itemCount);
}
