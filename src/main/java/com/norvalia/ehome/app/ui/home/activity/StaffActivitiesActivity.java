/*
 * Shows staff activities as tabs, one for each activity type fetched from the server plus a
 * leading 全部 tab, and opens a feedback screen from the toolbar. initViews puts the tips layout in
 * its loading state and calls requestActivityTypes. The network callback forwards the result to
 * onUiMessage. onUiMessage either sets a tips state or builds one ActivityListFragment per tab and
 * links the tab layout to the pager. Tapping the tips layout repeats the request. Feedback
 * requires a logged-in user.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.Intent;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.ActivityType;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.TitledFragmentPagerAdapter;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;
import com.norvalia.ehome.app.ui.home.fragment.ActivityListFragment;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class StaffActivitiesActivity extends BaseWorkerActivity {

    /**
     * Codes that let onUiMessage tell a failed request from a returned one.
     */
    private static final int MSG_LOAD_FAILED = 11;
    private static final int MSG_LOAD_SUCCEEDED = 22;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinator_layout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;
    @BindView(R.id.toolbar_right)
    TextView toolbar_right;

    private TitledFragmentPagerAdapter pagerAdapter;

    /**
     * tabTitles and fragments are parallel lists: title i labels fragment i. Both are cleared and
     * refilled together on each successful load.
     */
    List<String> tabTitles = new ArrayList<>();
    List<BaseWorkerFragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_staff_activities;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("职工活动");

        toolbar_right.setVisibility(View.VISIBLE);
        toolbar_right.setText("反馈");

        mTlLoading.setTipsState(1);
        // The click listener ignores the state it is given, so a tap after a failure or an empty
        // result simply sends the request again.
        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int state) {
                requestActivityTypes();
            }
        });

        requestActivityTypes();
    }

    private void requestActivityTypes() {
        try {
            JSONObject jsonObject = new JSONObject();

            // Page 1 with size 1000 fetches the types in one request; these values are numbers,
            // not strings.
            jsonObject.put("pageNum", 1);
            jsonObject.put("pageSize", 1000);

            String jsonString = CommonUtil.buildSignedJson(jsonObject);

            Hashtable<String, Object> params = new Hashtable<>();
            params.put("data", jsonString);

            HttpTask.post(ApiUrls.GET_ACTIVITIES_TYPE, params, new HttpHandler<String>("", String.class) {

                @Override
                public void onResult(String result, ResponseError error) {
                    // The callback only builds a message, so all view changes happen in
                    // onUiMessage.
                    if (ApiResponseUtils.isFailedResponse(result, error)) {
                        Message msg = new Message();
                        msg.what = MSG_LOAD_FAILED;
                        msg.obj = ApiResponseUtils.getErrorMessage(StaffActivitiesActivity.this, result, error);
                        sendUiMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_LOAD_SUCCEEDED;
                        msg.obj = result;
                        sendUiMessage(msg);
                    }
                }
            }, false, false, true);
        } catch (Exception e) {
            // An exception while building the request is printed and swallowed; the tips layout
            // keeps the state it had.
            e.printStackTrace();
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_FAILED:
                // Only the tips layout changes here; coordinator_layout is made visible only on
                // the success path.
                mTlLoading.setTipsState(2);
                break;
            case MSG_LOAD_SUCCEEDED:
                List<ActivityType> itemList = ResponseParser.getInstance().parseActivityTypes(msg.obj.toString());

                // A null or empty type list shows tips state 5 instead of tabs.
                if (itemList != null && itemList.size() != 0) {
                    mTlLoading.hideTips();
                    coordinator_layout.setVisibility(View.VISIBLE);

                    // Clearing first keeps the two lists parallel when a retry succeeds after an
                    // earlier success.
                    tabTitles.clear();
                    fragments.clear();
                    tabTitles.add("全部");
                    // Tab 0 gets a fragment with a null type id; each type then adds tab i+1 with
                    // its activeTypeId. For example, two types give three tabs.
                    fragments.add(ActivityListFragment.newInstance(null));

                    for (int i = 0; i < itemList.size(); i++) {
                        tabTitles.add(itemList.get(i).getTypeName());
                        fragments.add(ActivityListFragment.newInstance(itemList.get(i).getActiveTypeId()));
                    }

                    pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
                    viewpager.setAdapter(pagerAdapter);
                    // Up to two pages on each side of the current one are kept alive when the user
                    // switches tabs.
                    viewpager.setOffscreenPageLimit(2);
                    // The tabs are built from the adapter's page titles, which is why the adapter
                    // is set before this call.
                    mTabLayout.setupWithViewPager(viewpager);
                    viewpager.setCurrentItem(0, false);
                    pagerAdapter.notifyDataSetChanged();

                    // Tapping a tab moves the pager to the page at the same index.
                    mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            viewpager.setCurrentItem(tab.getPosition());
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });

                    viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            if (position == 0) {
                                mSwipeBackLayout.setSwipeBackEnable(true);
                            } else {
                                mSwipeBackLayout.setSwipeBackEnable(false);
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                } else {
                    mTlLoading.setTipsState(5);
                }
                break;
        }
    }

    @OnClick(R.id.toolbar_right)
    public void feedback() {
        // A user who is not logged in is sent to login, and the feedback screen does not open.
        if(!AppDataCache.getInstance().isLoggedIn()) {
            LoginHelper.navigateToLogin(this);
        } else {
            Intent intent = new Intent(this, StaffFeedbackActivity.class);
            // feedback_type 1 is passed to StaffFeedbackActivity as an intent extra.
            intent.putExtra("feedback_type", 1);
            startActivity(intent);
        }
    }

}
