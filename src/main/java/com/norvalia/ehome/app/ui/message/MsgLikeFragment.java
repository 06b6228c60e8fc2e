/*
 * Shows a four-page like-message screen: a recommend page and three LikeMineLikeFragment pages in
 * a ViewPager, with tab labels and an underline that follows the swipe. Tab clicks, page swipes
 * and LikeEvent2 events all end in selectTab, which refreshes the chosen page, hides its indicator
 * image and restyles the labels. currentTab records the shown tab so that selectTab and the pager
 * listener do not call each other in a loop. The EventBus registration and the broadcast receiver
 * are set up while the view is created and released in onDestroy.
 */
package com.norvalia.ehome.app.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;
import com.norvalia.ehome.app.LikeEvent2;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;
import com.norvalia.ehome.app.ui.discover.adapter.FragmentListPagerAdapter;
import com.norvalia.ehome.app.ui.message.fragment.LikeMineLikeFragment;
import com.norvalia.ehome.app.ui.message.fragment.LikeRecommendeFragment;
import com.norvalia.ehome.app.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * 消息点赞模块
 */
public class MsgLikeFragment extends BaseWorkerFragment {

    @BindView(R.id.vp_discover)
    ViewPager mVpDiscover; // ViewPager pager

    @BindView(R.id.tv_recommend)
    TextView mTvRecommend;

    @BindView(R.id.tv_minelike)
    TextView mTvMinelike;

    @BindView(R.id.tv_likeme)
    TextView mTvLikeme;

    @BindView(R.id.tv_likeeach)
    TextView mTvLikeeach;

    @BindView(R.id.iv_recommend)
    ImageView mIvRecommend;

    @BindView(R.id.iv_minelike)
    ImageView mIvMinelike;

    @BindView(R.id.iv_likeme)
    ImageView mIvLikeme;

    @BindView(R.id.iv_likeeach)
    ImageView mIvLikeeach;

    private LikeRecommendeFragment recommendFragment;
    private LikeMineLikeFragment mineLikeFragment;
    private LikeMineLikeFragment likeMeFragment;
    private LikeMineLikeFragment likeEachFragment;

    /**
     * The order of this list is the tab index used everywhere: 0 is the recommend page, and 1 to 3
     * are the three LikeMineLikeFragment pages.
     */
    private ArrayList<Fragment> fragments;// ViewPager-Main

    /**
     * Because this starts at 0, the first selectTab(0) from initViews skips the label restyling
     * block and leaves the labels as the layout sets them.
     */
    private int currentTab;// 默认为0,表示第一个页面
    private FragmentListPagerAdapter pagerAdapter;

    private int screenWidth; // 屏幕宽
    private int tabCount;// 标签的个数
    private View bottomLine; // 底线

    private LikeReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_like, container, false);
        ButterKnife.bind(this, view);

        initViews(view);
        // The check keeps a recreated view from registering the same fragment twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private void initViews(View view) {

        this.fragments = new ArrayList<Fragment>();

        // 初始化各个Fragment页面
        recommendFragment = new LikeRecommendeFragment("推荐");
        mineLikeFragment = new LikeMineLikeFragment("1");
        likeMeFragment = new LikeMineLikeFragment("2");
        likeEachFragment = new LikeMineLikeFragment("3");

        // 将页面装入ViewPager中
        fragments.add(this.recommendFragment);
        fragments.add(this.mineLikeFragment);
        fragments.add(this.likeMeFragment);
        fragments.add(this.likeEachFragment);

        // A limit equal to the page count means no page is torn down while swiping between the
        // four tabs.
        mVpDiscover.setOffscreenPageLimit(fragments.size());

        // 初始化底线
        screenWidth = DisplayUtils.getScreenWidth();
        tabCount = fragments.size();
        bottomLine = view.findViewById(R.id.view_bottom_line);
        // This leaves a 10dp margin on each side. For example, on a 1080px screen where
        // dpToPx(10f) returns 30, the usable width is 1080 - 60 = 1020px, and with four tabs the
        // underline is 255px wide.
        final int usableWidth = screenWidth - DisplayUtils.dpToPx(10f) * 2;
        ViewGroup.LayoutParams layoutParams = bottomLine.getLayoutParams();
        layoutParams.width = usableWidth / tabCount;
        bottomLine.setLayoutParams(layoutParams);

        // 设置适配器
        pagerAdapter = new FragmentListPagerAdapter(
                getChildFragmentManager());
        pagerAdapter.setFragments(fragments);
        mVpDiscover.setAdapter(pagerAdapter);
        mVpDiscover
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position,
                                               float positionOffset, int positionOffsetPixels) {
                        // The offset is the fractional page position times one tab width. Swiping
                        // halfway from tab 1 to tab 2 on 1020px of usable width gives (int)(1.5 *
                        // 1020 / 4) = 382px.
                        int baseline = (int) ((position + positionOffset)
                                * usableWidth / tabCount);
                        View parent = (View) bottomLine
                                .getParent();
                        // Scrolling the parent by a negative amount shifts its content, the
                        // underline, to the right by baseline pixels.
                        parent.scrollTo(-baseline, bottomLine.getScrollY());
                    }

                    @Override
                    public void onPageScrollStateChanged(int position) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Only a position that differs from currentTab, as after a swipe, leads to
                        // selectTab.
                        if (position != currentTab) {
                            selectTab(position);
                        }
                    }
                });

        // 注册广播接收器
        if (receiver == null) {
            // The receiver is registered when the view is created rather than in onStart. The null
            // check keeps a recreated view from registering a second receiver.
            receiver = new LikeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.update.message");
            getActivity().registerReceiver(receiver, intentFilter);
        }

        // 选中第一个标签
        selectTab(0);
    }

    private void selectTab(int position) {
        // Pages 1 to 3 are refreshed on every call, even when the tab is already current. The
        // recommend page is refreshed only by the update broadcast.
        switch (position) {
            case 0:
                mIvRecommend.setVisibility(View.GONE);
                break;
            case 1:
                mineLikeFragment.refresh();
                mIvMinelike.setVisibility(View.GONE);
                break;
            case 2:
                likeMeFragment.refresh();
                mIvLikeme.setVisibility(View.GONE);
                break;
            case 3:
                likeEachFragment.refresh();
                mIvLikeeach.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // currentTab is set before setCurrentItem, so the onPageSelected call it triggers sees no
        // change and does not call selectTab again.
        if (currentTab != position) {
            currentTab = position;
            mVpDiscover.setCurrentItem(position, true);
            pagerAdapter.notifyDataSetChanged();
            // Exactly one label is selected and colored colorAccent; the other three use
            // title_sub.
            mTvRecommend.setSelected(position == 0);
            mTvRecommend
                    .setTextColor(position == 0 ? ContextCompat.getColor(
                            getActivity(), R.color.colorAccent) : ContextCompat.getColor(getActivity(),
                            R.color.title_sub));
            mTvMinelike.setSelected(position == 1);
            mTvMinelike
                    .setTextColor(position == 1 ? ContextCompat.getColor(
                            getActivity(), R.color.colorAccent) : ContextCompat.getColor(getActivity(),
                            R.color.title_sub));
            mTvLikeme.setSelected(position == 2);
            mTvLikeme
                    .setTextColor(position == 2 ? ContextCompat.getColor(
                            getActivity(), R.color.colorAccent) : ContextCompat.getColor(getActivity(),
                            R.color.title_sub));
            mTvLikeeach.setSelected(position == 3);
            mTvLikeeach
                    .setTextColor(position == 3 ? ContextCompat.getColor(
                            getActivity(), R.color.colorAccent) : ContextCompat.getColor(getActivity(),
                            R.color.title_sub));
        }
    }

    @OnClick({R.id.rl_recommende, R.id.rl_minelike, R.id.rl_likeme, R.id.rl_likeeach})
    public void onClick(View v) {
        // Each tab container id maps to the index of its tab; any other id is ignored.
        switch (v.getId()) {
            case R.id.rl_recommende:
                selectTab(0);
                break;
            case R.id.rl_minelike:
                selectTab(1);
                break;
            case R.id.rl_likeme:
                selectTab(2);
                break;
            case R.id.rl_likeeach:
                selectTab(3);
                break;
            default:
                break;
        }
    }


    /**
     * EventBus calls this on the main thread for each LikeEvent2 that is posted.
     */
    public void onEventMainThread(LikeEvent2 event) {
        int type = event.getType();
        // Events that arrive before initViews has built the pages and the adapter are dropped.
        if (fragments == null || pagerAdapter == null) {
            return;
        }
        String content = event.getAction();
        // Only type 2 switches tabs: action "myLike" opens tab 1 and "likeMe" opens tab 2. Any
        // other type or action does nothing.
        if (type == 2) {
            if ("myLike".equals(content)) {
                selectTab(1);
            } else if ("likeMe".equals(content)) {
                selectTab(2);
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    private class LikeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.update.message")) {
                // Of the four pages, only the recommend page is refreshed by this broadcast; the
                // others refresh when their tab is selected.
                if (recommendFragment != null) {
                    recommendFragment.refresh();
                }
                if (mineLikeFragment != null) {
                }
                if (likeMeFragment != null) {
                }
                if (likeEachFragment != null) {
                }
            }
        }
    }
}
