package com.norvalia.ehome.app;

import android.view.View;

/**
 * Click callbacks from list adapters: which view was tapped in which row.
 */
public interface RecyclerCallback {
    void onItemViewClick(int id, View view, int position, int extra, int extra2);
    void onItemChildClick(int viewId, int position);
    void onItemExtraClick(int viewId, int position, int extra);
}
