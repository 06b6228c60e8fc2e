package com.norvalia.ehome.app.view.pulltorefresh;

/**
 * The content of a PullToSwitchLayout: tells whether it may be pulled down (it shows its top)
 * or up (it shows its bottom).
 */
public interface PullableView {
    boolean canPullDown();

    boolean canPullUp();
}
