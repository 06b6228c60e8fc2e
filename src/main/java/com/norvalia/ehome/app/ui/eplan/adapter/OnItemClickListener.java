/*
 * Callback that receives the tapped cell's view and adapter position.
 */
package com.norvalia.ehome.app.ui.eplan.adapter;

import android.view.View;

/**
 * Eplan的RecyclerView的监听事件接口
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
