// Small working replacement for roughike BottomBar 1.x (not served): attach() puts the activity's
// content above a row of tabs. A tap on a tab, or selectTabAtPosition, selects it and tells the
// OnTabClickListener (onTabReSelected when it was already selected); the listener is told the
// selected tab at once when it is set. The selected tab shows its icon selected and its title in
// the active colour; badges show counts on tabs.
package com.roughike.bottombar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {

    private static final String STATE_CURRENT_TAB = "STATE_CURRENT_SELECTED_TAB";
    private static final int INACTIVE_COLOR = 0x8A000000;

    private final LinearLayout tabRow;
    private final List<TextView> tabViews = new ArrayList<TextView>();
    private final List<FrameLayout> tabCells = new ArrayList<FrameLayout>();
    private final List<BottomBarBadge> badges = new ArrayList<BottomBarBadge>();
    private final SparseIntArray tabColors = new SparseIntArray();
    private OnTabClickListener listener;
    private int currentTab;
    private int activeColor = Color.BLACK;
    private boolean fixedMode;
    private boolean topOffset = true;
    private boolean navBarGoodness = true;

    private BottomBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        tabRow.setBackgroundColor(Color.WHITE);
    }

    public static BottomBar attach(Activity activity, Bundle savedInstanceState) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        BottomBar bar = new BottomBar(activity);
        View old = content.getChildCount() > 0 ? content.getChildAt(0) : null;
        if (old != null) {
            content.removeView(old);
            bar.addView(old, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        int height = (int) (56 * activity.getResources().getDisplayMetrics().density);
        bar.addView(bar.tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        content.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        if (savedInstanceState != null) {
            bar.currentTab = savedInstanceState.getInt(STATE_CURRENT_TAB, 0);
        }
        return bar;
    }

    /**
     * The flag is stored but nothing here reads it, so no status-bar offset changes, unlike the
     * library, where this call removes the bar's top offset.
     */
    public void noTopOffset() {
        topOffset = false;
    }

    /**
     * Stored but never read here, unlike the library, where this stops the bar from drawing under
     * a translucent navigation bar.
     */
    public void noNavBarGoodness() {
        navBarGoodness = false;
    }

    public void useFixedMode() {
        fixedMode = true;
    }

    public void setItems(BottomBarTab... tabs) {
        tabRow.removeAllViews();
        tabViews.clear();
        tabCells.clear();
        badges.clear();
        Context context = getContext();
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            BottomBarTab tab = tabs[i];
            FrameLayout cell = new FrameLayout(context);
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(12);
            if (tab.titleResource != 0) {
                view.setText(tab.titleResource);
            }
            Drawable icon = tab.icon != null ? tab.icon
                    : tab.iconResource != 0 ? ContextCompat.getDrawable(context, tab.iconResource) : null;
            view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTabAtPosition(position, true);
                }
            });
            cell.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            tabRow.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabViews.add(view);
            tabCells.add(cell);
            badges.add(null);
        }
        if (currentTab >= tabs.length) {
            currentTab = 0;
        }
        updateSelection(-1);
    }

    public void setActiveTabColor(String color) {
        activeColor = Color.parseColor(color);
        updateSelection(-1);
    }

    public void mapColorForTab(int position, int color) {
        tabColors.put(position, color);
        updateSelection(-1);
    }

    public BottomBarBadge makeBadgeForTabAt(int position, String backgroundColor, int initialCount) {
        BottomBarBadge badge = new BottomBarBadge(getContext(), backgroundColor, initialCount);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        int offset = (int) (12 * getResources().getDisplayMetrics().density);
        params.leftMargin = offset;
        params.topMargin = offset / 3;
        tabCells.get(position).addView(badge, params);
        badges.set(position, badge);
        return badge;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
        if (listener != null && !tabViews.isEmpty()) {
            listener.onTabSelected(currentTab);
        }
    }

    /**
     * animate is ignored: the new selection is applied at once, where the library animates the
     * change.
     */
    public void selectTabAtPosition(int position, boolean animate) {
        if (position < 0 || position >= tabViews.size()) {
            return;
        }
        if (position == currentTab) {
            if (listener != null) {
                listener.onTabReSelected(position);
            }
            return;
        }
        int old = currentTab;
        currentTab = position;
        updateSelection(old);
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_CURRENT_TAB, currentTab);
    }

    private void updateSelection(int previous) {
        for (int i = 0; i < tabViews.size(); i++) {
            TextView view = tabViews.get(i);
            boolean selected = i == currentTab;
            view.setSelected(selected);
            view.setTextColor(selected ? activeColor : INACTIVE_COLOR);
        }
        if (!fixedMode && tabColors.indexOfKey(currentTab) >= 0) {
            tabRow.setBackgroundColor(tabColors.get(currentTab));
        }
        if (previous >= 0) {
            BottomBarBadge left = badges.get(previous);
            if (left != null) {
                left.onTabUnselected();
            }
            BottomBarBadge chosen = badges.get(currentTab);
            if (chosen != null) {
                chosen.onTabSelected();
            }
        }
    }
}
