/*
 * Turns AppBarLayout offset callbacks into three states and reports only transitions to the
 * subclass through onStateChanged. currentState remembers the last state reached, so repeated
 * offsets within one state fire nothing.
 */
package com.norvalia.ehome.app;

import android.support.design.widget.AppBarLayout;

/**
 * AppBarLayout滚动状态改变监听器
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum AppBarState {
        //展开，折叠，闲置
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Starts as IDLE, so a first offset between the two ends stays silent; only reaching an end
     * fires the callback.
     */
    private AppBarState currentState = AppBarState.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (offset == 0) {//展开
            if (currentState != AppBarState.EXPANDED) {
                onStateChanged(appBarLayout, AppBarState.EXPANDED);
            }
            currentState = AppBarState.EXPANDED;
        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {//折叠
            if (currentState != AppBarState.COLLAPSED) {
                onStateChanged(appBarLayout, AppBarState.COLLAPSED);
            }
            currentState = AppBarState.COLLAPSED;
        } else {//闲置
            if (currentState != AppBarState.IDLE) {
                onStateChanged(appBarLayout, AppBarState.IDLE);
            }
            currentState = AppBarState.IDLE;
        }
    }

    /**
     * AppBarLayout状态改变时的回调
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, AppBarState state);
}
