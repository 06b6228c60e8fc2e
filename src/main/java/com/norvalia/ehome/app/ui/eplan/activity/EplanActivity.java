/*
 * Shows the plan list: a rotating banner pager with dot indicators, a three-tab pager of
 * PlanListFragment pages, and a toolbar action that opens NewEplanActivity or, when logged out,
 * the login flow. initViews builds the tabs and posts MSG_BANNER_LIST to the worker handler. The
 * worker's request callback sends MSG_BANNER_LOADED or MSG_BANNER_FAILED to the UI handler. A load
 * parses the banners and renderBanners rebuilds the dots and starts MSG_BANNER_SWITCH, which
 * reposts itself every 5 seconds to advance the pager. currentTab holds the selected tab, and
 * selectTab keeps it in step for both tab clicks and swipes.
 */
package com.norvalia.ehome.app.ui.eplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvalia.ehome.app.ActivityFunctionItem;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.discover.adapter.FragmentListPagerAdapter;
import com.norvalia.ehome.app.ui.eplan.adapter.BannerPagerAdapter;
import com.norvalia.ehome.app.ui.eplan.fragment.PlanListFragment;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Hashtable;

public class EplanActivity extends BaseWorkerActivity {
    /**
     * MSG_BANNER_LIST is handled on the worker handler and the others on the UI handler.
     */
    private static final int MSG_BANNER_LIST = 0x101;
    private static final int MSG_BANNER_SWITCH = 0x102;
    private static final int MSG_BANNER_FAILED = 0x103;
    private static final int MSG_BANNER_LOADED = 0x104;
    @BindView(R.id.ll_broad_container)
    LinearLayout mLlBroadContainer;
    @BindView(R.id.toolbar_right)
    TextView mToolbarRight;
    @BindView(R.id.vp_broadcast)
    ViewPager mVpBroadcast;
    @BindView(R.id.tv_new)
    TextView mTvNew;
    @BindView(R.id.tv_hot)
    TextView mTvHot;
    @BindView(R.id.tv_book)
    TextView mTvBook;
    @BindView(R.id.vp_discover)
    ViewPager mViewPager;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    private FragmentListPagerAdapter pagerAdapter;
    private BannerPagerAdapter bannerAdapter;
    /**
     * Position of the dot currently drawn as focused; onPageSelected resets that dot before
     * focusing the new one.
     */
    private int bannerIndex;
    /**
     * The same list object is given to BannerPagerAdapter and refilled in place, so
     * notifyDataSetChanged shows the new items.
     */
    private ArrayList<ActivityFunctionItem> banners = new ArrayList<>();
    private PlanListFragment newFragment;
    private PlanListFragment hotFragment;
    private PlanListFragment bookFragment;
    ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Starts at -1 so that the first selectTab(0) passes the position check and applies the tab
     * styling.
     */
    private int currentTab = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_eplan_layout;
    }

    @Override
    protected void initViews() {
        mToolbarTitle.setText("计划列表");
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mToolbarTitle.setLayoutParams(layoutParams);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The list order fixes the tab positions: 0 new, 1 hot, 2 book, matching selectTab and
        // onClick.
        newFragment = new PlanListFragment("1");
        hotFragment = new PlanListFragment("2");
        bookFragment = new PlanListFragment("3");
        fragments.add(newFragment);
        fragments.add(hotFragment);
        fragments.add(bookFragment);
        // An offscreen limit equal to the page count keeps all three fragments alive while the
        // user switches tabs.
        mViewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes go through selectTab for styling; the check skips the callback caused by
                // selectTab's own setCurrentItem.
                if (position != currentTab) {
                    selectTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        selectTab(0);
        mToolbarRight.setVisibility(View.VISIBLE);
        mToolbarRight.setText("发布计划");
        sendEmptyWorkerMessage(MSG_BANNER_LIST);
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_BANNER_LIST:
                Hashtable<String, Object> param = new Hashtable<>();
                // The banner list request sends an empty form.
                HttpTask.post(ApiUrls.EPLAN_BANNER_LIST, param, new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String o, ResponseError error) {
                        if (ApiResponseUtils.isFailedResponseStrict(o, error)) {
                            sendEmptyUiMessage(MSG_BANNER_FAILED);
                        } else {
                            Message message = new Message();
                            message.obj = o;
                            message.what = MSG_BANNER_LOADED;
                            sendUiMessage(message);
                        }
                    }
                }, false, false, true);
                break;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_BANNER_SWITCH:
                // Rescheduling first keeps the 5000 ms cycle going. The modulo wraps the index, so
                // with 3 banners page 2 moves to 0.
                sendEmptyUiMessageDelayed(MSG_BANNER_SWITCH, 5000L);
                mVpBroadcast.setCurrentItem((mVpBroadcast.getCurrentItem() + 1) % banners.size(), true);
                bannerAdapter.notifyDataSetChanged();
                break;
            case MSG_BANNER_FAILED:
                AppLogger.error("dev", "轮播图获取失败");
                break;
            case MSG_BANNER_LOADED:
                // Old items, dots and any pending switch are cleared before the parsed banners are
                // added.
                banners.clear();
                mLlBroadContainer.removeAllViews();
                mUiHandler.removeMessages(MSG_BANNER_SWITCH);
                banners.addAll(ResponseParser.getInstance().parseAdBanners(msg.obj.toString()));
                renderBanners();
                break;
        }
    }

    private void renderBanners() {
        mLlBroadContainer.removeAllViews();
        mUiHandler.removeMessages(MSG_BANNER_SWITCH);
        // Each dot is a 6 dp square with 3 dp margins on both sides, and only the first dot starts
        // focused.
        LinearLayout.LayoutParams dotLP = new LinearLayout.LayoutParams(
                DisplayUtils.dpToPx(6.0F), DisplayUtils.dpToPx(6.0F));
        dotLP.setMargins(DisplayUtils.dpToPx(3.0F), 0, DisplayUtils.dpToPx(3.0F), 0);
        for (int i = 0; i < banners.size(); i++) {
            ImageView dot = new ImageView(this);
            if (i == 0) {
                dot.setImageResource(R.drawable.dot_focused);
            } else {
                dot.setImageResource(R.drawable.dot_normal);
            }
            dot.setScaleType(ImageView.ScaleType.FIT_XY);
            mLlBroadContainer.addView(dot, dotLP);
        }

        // The first load creates the adapter. Later loads reuse it and reset bannerIndex to 0 to
        // match the newly focused first dot.
        if (bannerAdapter == null) {
            bannerAdapter = new BannerPagerAdapter(banners);
            mVpBroadcast.setAdapter(bannerAdapter);
        } else {
            bannerIndex = 0;
            bannerAdapter.notifyDataSetChanged();
        }

        mVpBroadcast.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((ImageView) mLlBroadContainer.getChildAt(bannerIndex)).setImageResource(R.drawable.dot_normal);
                ((ImageView) mLlBroadContainer.getChildAt(position)).setImageResource(R.drawable.dot_focused);
                bannerIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The first switch runs 1 second after rendering and only when banners exist, so the
        // modulo in MSG_BANNER_SWITCH starts with a nonzero size.
        if (banners.size() > 0) {
            sendEmptyUiMessageDelayed(MSG_BANNER_SWITCH, 1000L);
        }
    }

    /**
     * Does nothing for the current tab. Otherwise it refreshes the book list when that tab is
     * chosen, moves the pager, and marks the chosen tab selected with white text and the others
     * black.
     */
    private void selectTab(int position) {
        if (currentTab != position) {
            currentTab = position;
            if (currentTab == 2) {
                bookFragment.refresh();
            }
            mViewPager.setCurrentItem(position, true);
            pagerAdapter.notifyDataSetChanged();
            mTvNew.setSelected(position == 0);
            mTvNew.setTextColor(position == 0 ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.black));
            mTvHot.setSelected(position == 1);
            mTvHot.setTextColor(position == 1 ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.black));
            mTvBook.setSelected(position == 2);
            mTvBook.setTextColor(position == 2 ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.black));
        }
    }

    @OnClick({R.id.tv_new, R.id.tv_hot, R.id.tv_book,R.id.toolbar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_new:
                selectTab(0);
                break;
            case R.id.tv_hot:
                selectTab(1);
                break;
            case R.id.tv_book:
                selectTab(2);
                break;
            case R.id.toolbar_right:
                // Posting a plan needs a logged-in user; otherwise the login screen opens instead.
                if (!AppDataCache.getInstance().isLoggedIn()) {
                    LoginHelper.navigateToLogin(EplanActivity.this);
                } else {
                    startActivity(new Intent(this, NewEplanActivity.class));
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
