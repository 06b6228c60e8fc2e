// Small working replacement for roughike BottomBar 1.x (not served): one tab, an icon and a title.
package com.roughike.bottombar;

import android.graphics.drawable.Drawable;

public class BottomBarTab {

    final int iconResource;
    final Drawable icon;
    final int titleResource;

    public BottomBarTab(int iconResource, int titleResource) {
        this.iconResource = iconResource;
        this.icon = null;
        this.titleResource = titleResource;
    }

    public BottomBarTab(Drawable icon, int titleResource) {
        this.iconResource = 0;
        this.icon = icon;
        this.titleResource = titleResource;
    }
}
