/*
 * Hosts two fragment pages in a ViewPager under two tab headers, with an indicator line that
 * slides as the pager scrolls. initViews builds the pages, with MyTopicFragment at index 0 and
 * MyAnonymousFragment at index 1. It sizes the indicator to one tab's share of the usable width
 * and listens for page changes. Tab clicks and page swipes both go through selectTab, which uses
 * currentTab to skip a repeated selection and updates the tab highlights. The activity's
 * swipe-back gesture is enabled only while the first page is showing.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.FragmentListPagerAdapter;
import com.norvalia.ehome.app.MyAnonymousFragment;
import com.norvalia.ehome.app.MyTopicFragment;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * 我的轨迹
 */
public class MySquareActivity extends BaseWorkerActivity {
    private int screenWidth = 0;
    private int tabCount = 0;
    /**
     * Starts at -1 so the first selectTab(0) call is not skipped by the equality check.
     */
    private int currentTab = -1;
    private ArrayList<Fragment> fragments = null;
    private FragmentListPagerAdapter pagerAdapter;


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.vp_circle)
    ViewPager mViewPager;
    @BindView(R.id.rl_friend)
    RelativeLayout rl_friend;
    @BindView(R.id.rl_square)
    RelativeLayout rl_square;
    @BindView(R.id.tv_friend)
    TextView tv_friend;
    @BindView(R.id.tv_square)
    TextView tv_square;
    @BindView(R.id.view_bottom_line)
    View mViewBottomLine;

    MyTopicFragment squareFragment = null;
    MyAnonymousFragment friendFragment = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_square;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        titleView.setText("我的轨迹");
        /*设置底部进度条*/
        fragments = new ArrayList<>();
        squareFragment = new MyTopicFragment();
        friendFragment = new MyAnonymousFragment();
        fragments.add(squareFragment);
        fragments.add(friendFragment);
        // A limit equal to the page count keeps both fragments alive instead of recreating them on
        // swipe.
        mViewPager.setOffscreenPageLimit(fragments.size());
        screenWidth = DisplayUtils.getScreenWidth();
        tabCount = fragments.size();
        // 80dp is taken off each side. For example, if the screen is 1080px and dpToPx(80) is 240,
        // then tabsWidth is 600 and the indicator is 300px wide.
        int tabBottomPadding = DisplayUtils.dpToPx(80.0F) * 2;
        final int tabsWidth = screenWidth - tabBottomPadding;
        ViewGroup.LayoutParams lp = mViewBottomLine.getLayoutParams();
        lp.width = tabsWidth / tabCount;
        mViewBottomLine.setLayoutParams(lp);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int page) {
                // mSwipeBackLayout comes from the base activity; swipe-back works only on page 0.
                if (page == 0)
                    mSwipeBackLayout.setSwipeBackEnable(true);
                else
                    mSwipeBackLayout.setSwipeBackEnable(false);

                // Keeps the tab highlight in sync when the user swipes instead of tapping a tab.
                if (page != currentTab)
                    selectTab(page);
            }

            @Override
            public void onPageScrolled(int position, float slideOffset, int offsetPixels) {
                // The offset is the fractional page position times one tab's width. Halfway from
                // page 0 to 1 with tabsWidth 600 gives (0 + 0.5) * 600 / 2 = 150px.
                int offset = (int) ((position + slideOffset) * tabsWidth / tabCount);
                View parent = (View) mViewBottomLine.getParent();
                // The parent is scrolled by the negative offset, which moves the line to the right
                // by that amount.
                parent.scrollTo(-offset, mViewBottomLine.getScrollY());
            }
        });

        // Highlights the first tab and shows its page when the screen opens.
        selectTab(0);
    }

    @OnClick(R.id.rl_square)
    void switchTab0() {
        selectTab(0);
    }

    @OnClick(R.id.rl_friend)
    void switchTab1() {
        selectTab(1);
    }


    private void selectTab(int tabIndex) {
        if (currentTab != tabIndex) {
            // currentTab is updated before setCurrentItem. The onPageSelected callback that
            // follows therefore sees the same index and does not call selectTab again.
            currentTab = tabIndex;
            mViewPager.setCurrentItem(tabIndex, true);
            pagerAdapter.notifyDataSetChanged();
            // The selected tab's label gets the accent color and the other one white.
            tv_square.setSelected(tabIndex == 0);
            tv_square.setTextColor(tabIndex == 0 ? ContextCompat.getColor(this, R.color.colorAccent) : ContextCompat.getColor(this, R.color.white));
            tv_friend.setSelected(tabIndex == 1);
            tv_friend.setTextColor(tabIndex == 1 ? ContextCompat.getColor(this, R.color.colorAccent) : ContextCompat.getColor(this, R.color.white));

        }
    }

    @Override
    protected void onDestroy() {
        // Only these fields are cleared; the fragments list and the pager adapter still hold the
        // two fragments.
        if (squareFragment != null)
            squareFragment = null;
        if (friendFragment != null)
            friendFragment = null;

        super.onDestroy();
    }
}
