/*
 * Hosts four tabbed pages of the user's activities in a ViewPager, one fragment per page, with an
 * XTabLayout linked to it. initViews sets up the toolbar and builds the fragment list and a title
 * list in the same order. It wraps both lists in a TitledFragmentPagerAdapter, connects the tab
 * layout to the pager, and opens on the page index given by the "currentItem" extra.
 */
package com.norvalia.ehome.app.ui.me.active.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.TitledFragmentPagerAdapter;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;
import com.norvalia.ehome.app.ui.me.active.fragment.ActiveWelfareFragment;
import com.norvalia.ehome.app.ui.me.active.fragment.CollectFragment;
import com.norvalia.ehome.app.ui.me.active.fragment.CommentFragment;
import com.norvalia.ehome.app.ui.me.active.fragment.PublishedActiveFragment;

import java.util.ArrayList;

/**
 * 我的活动
 */
public class MyActActivity extends BaseWorkerActivity {


    private ActiveWelfareFragment participateFragment;
    private PublishedActiveFragment publishFragment;
    private CollectFragment collectFragment;
    private CommentFragment commentFragment;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.vp_discover)
    ViewPager mVpDiscover;
    @BindView(R.id.tabLayout)
    XTabLayout mTabLayout;

    private TitledFragmentPagerAdapter pagerAdapter;
    private ArrayList<BaseWorkerFragment> fragmentList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_act;
    }

    @Override
    protected void initViews() {

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbarTitle.setText("我的活动");
        // Defaults to the first page when the extra is absent. The value is used as a pager index,
        // so it is expected to be between 0 and 3.
        int currentItem = getIntent().getIntExtra("currentItem", 0);
        fragmentList = new ArrayList<>();
        participateFragment = new ActiveWelfareFragment("参与");
        publishFragment = new PublishedActiveFragment("发布");
        collectFragment = new CollectFragment("收藏");
        commentFragment = new CommentFragment("点评");
        // The order of these additions fixes the page order, and it must match the titles list
        // below index for index.
        fragmentList.add(participateFragment);
        fragmentList.add(publishFragment);
        fragmentList.add(collectFragment);
        fragmentList.add(commentFragment);

        mTabLayout.addTab(mTabLayout.newTab().setText("参与"));
        mTabLayout.addTab(mTabLayout.newTab().setText("发布"));
        mTabLayout.addTab(mTabLayout.newTab().setText("收藏"));
        mTabLayout.addTab(mTabLayout.newTab().setText("点评"));
        //设置TabLayout的模式
        mTabLayout.setTabMode(XTabLayout.MODE_FIXED);
        // Titles passed to the adapter, in the same order as fragmentList.
        ArrayList<String> titles = new ArrayList<>();
        titles.add("参与");
        titles.add("发布");
        titles.add("收藏");
        titles.add("点评");

        pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(),
                titles, fragmentList);
        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab e) {

            }

            @Override
            public void onTabUnselected(XTabLayout.Tab e) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab e) {

            }
        });
        // The adapter is set before setupWithViewPager, so the tab layout can read its pages from
        // the pager.
        mVpDiscover.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mVpDiscover);

        // Jumps to the requested page without the slide animation, after the pager already has its
        // adapter.
        mVpDiscover.setCurrentItem(currentItem, false);
        pagerAdapter.notifyDataSetChanged();
    }

}
