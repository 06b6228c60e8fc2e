// Small working replacement for androidkun's XTabLayout (not served): a row of text tabs with a line
// under the selected one, over a ViewPager. setupWithViewPager makes one tab per page, titled by
// the adapter (retitled on notifyDataSetChanged); a tap on a tab shows its page, a page change
// selects its tab, and the OnTabSelectedListener hears of every change. MODE_FIXED shares the width
// among the tabs; MODE_SCROLLABLE scrolls, showing setxTabDisplayNum tabs across when set.
package com.androidkun.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int NORMAL_COLOR = 0xFF999999;

    private final Strip strip;
    private final List<Tab> tabs = new ArrayList<Tab>();
    private Tab selectedTab;
    private int mode = MODE_FIXED;
    private int displayNum;
    private OnTabSelectedListener listener;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromAdapter();
        }

        @Override
        public void onInvalidated() {
            populateFromAdapter();
        }
    };
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position >= 0 && position < tabs.size()) {
                selectTab(tabs.get(position));
            }
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads none of the xTab attributes from attrs, so the mode, text colours and indicator colour
     * come only from the code here. The library's XTabLayout takes these from its XML attributes.
     */
    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        strip = new Strip(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        applyMode();
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, tabLayoutParams());
        if (selectedTab == null) {
            selectTab(tab);
        }
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        applyMode();
    }

    public void setxTabDisplayNum(int displayNum) {
        this.displayNum = displayNum;
        requestLayout();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.position : -1;
    }

    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        viewPager = pager;
        pagerAdapter = pager != null ? pager.getAdapter() : null;
        if (pager == null) {
            return;
        }
        if (pagerAdapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }
        pager.addOnPageChangeListener(pageListener);
        pagerAdapter.registerDataSetObserver(adapterObserver);
        populateFromAdapter();
    }

    private void populateFromAdapter() {
        if (pagerAdapter == null) {
            return;
        }
        int count = pagerAdapter.getCount();
        if (count != tabs.size()) {
            strip.removeAllViews();
            tabs.clear();
            selectedTab = null;
            for (int i = 0; i < count; i++) {
                Tab tab = newTab();
                tab.position = i;
                tabs.add(tab);
                strip.addView(tab.view, tabLayoutParams());
            }
        }
        for (int i = 0; i < count; i++) {
            tabs.get(i).setText(pagerAdapter.getPageTitle(i));
        }
        int current = viewPager.getCurrentItem();
        if (current >= 0 && current < tabs.size() && tabs.get(current) != selectedTab) {
            selectTab(tabs.get(current));
        }
    }

    void onTabClicked(Tab tab) {
        if (viewPager != null && viewPager.getAdapter() != null && tab.position < viewPager.getAdapter().getCount()) {
            if (viewPager.getCurrentItem() == tab.position) {
                selectTab(tab);
            } else {
                viewPager.setCurrentItem(tab.position);
            }
        } else {
            selectTab(tab);
        }
    }

    private void selectTab(Tab tab) {
        Tab previous = selectedTab;
        if (previous == tab) {
            if (listener != null && tab != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        selectedTab = tab;
        for (Tab t : tabs) {
            t.view.setSelected(t == tab);
            t.view.setTextColor(t == tab ? SELECTED_COLOR : NORMAL_COLOR);
        }
        strip.invalidate();
        if (tab != null) {
            final View target = tab.view;
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(Math.max(0, target.getLeft() - (getWidth() - target.getWidth()) / 2), 0);
                }
            });
        }
        if (listener != null) {
            if (previous != null) {
                listener.onTabUnselected(previous);
            }
            if (tab != null) {
                listener.onTabSelected(tab);
            }
        }
    }

    private void applyMode() {
        setFillViewport(mode == MODE_FIXED);
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(tabLayoutParams());
        }
        requestLayout();
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        if (mode == MODE_FIXED) {
            return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        }
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MODE_SCROLLABLE && displayNum > 0 && width > 0) {
            int tabWidth = width / displayNum;
            for (Tab tab : tabs) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.view.getLayoutParams();
                if (lp.width != tabWidth || lp.weight != 0) {
                    lp.width = tabWidth;
                    lp.weight = 0;
                    tab.view.setLayoutParams(lp);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnTabSelectedListener {

        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static final class Tab {

        final TextView view;
        int position = -1;

        Tab(final XTabLayout parent) {
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(pad, 0, pad, 0);
            view.setTextColor(NORMAL_COLOR);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    parent.onTabClicked(Tab.this);
                }
            });
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }
    }

    private final class Strip extends LinearLayout {

        private final Paint paint = new Paint();
        private final int lineHeight;

        Strip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            paint.setColor(Color.parseColor("#FCC825"));
            lineHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (selectedTab != null && selectedTab.view.getParent() == this) {
                View v = selectedTab.view;
                canvas.drawRect(v.getLeft(), getHeight() - lineHeight, v.getRight(), getHeight(), paint);
            }
        }
    }
}
