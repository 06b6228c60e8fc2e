// Small working replacement for roughike BottomBar 1.x (not served): told which tab was chosen.
package com.roughike.bottombar;

public interface OnTabClickListener {

    void onTabSelected(int position);

    void onTabReSelected(int position);
}
