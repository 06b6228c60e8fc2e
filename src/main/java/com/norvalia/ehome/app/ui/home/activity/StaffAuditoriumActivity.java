/*
 * Shows a paged list of activities of type 2 for the user's province and city, with
 * pull-to-refresh, load-more at the list end, and a tap that opens StaffActivityDetailActivity for
 * the chosen item. requestActivityList builds a signed JSON request from pageNum and posts it, and
 * the HTTP callback turns the outcome into a UI message. onUiMessage parses the result, replaces
 * or extends the shared activities list, and updates hasMoreData and the refresh and load
 * indicators. The refresh, load and tips listeners and the response handler all share pageNum and
 * hasMoreData, so a response is applied to whatever page pageNum holds when it arrives. The right
 * toolbar button opens StaffFeedbackActivity with feedback type 2, or the login flow when no user
 * is logged in.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.ActivityInfo;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.AreaDatabase;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.home.adapter.ActivityAdapter;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class StaffAuditoriumActivity extends BaseWorkerActivity {

    private static final String TAG = StaffAuditoriumActivity.class.getSimpleName();


    private static final int MSG_REQUEST_FAILED = 11;
    private static final int MSG_REQUEST_SUCCESS = 22;

    ActivityAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same reference.
     */
    List<ActivityInfo> activities;

    /**
     * One-based page number sent in each request; reset to 1 on refresh and incremented on each
     * accepted load-more.
     */
    private int pageNum = 1;
    /**
     * True only while the last non-empty page came back full (10 items); it gates load-more.
     */
    private boolean hasMoreData = false;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView titleView;

    @BindView(R.id.toolbar_right)
    TextView toolbar_right;

    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;

    @BindView(R.id.listview)
    ListView mListView;

    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_staff_auditorium;
    }

    @Override
    protected void initViews() {

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        titleView.setText("职工大讲堂");

        toolbar_right.setVisibility(View.VISIBLE);
        toolbar_right.setText("反馈");

        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        // The list must exist before the adapter and the first request, since onUiMessage and the
        // item click handler both read it.
        activities = new ArrayList<>();
        adapter = new ActivityAdapter(StaffAuditoriumActivity.this, activities);
        mListView.setAdapter(adapter);


        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, which makes onUiMessage clear the list before adding
                // the new results.
                pageNum = 1;
                requestActivityList();
            }
        });

        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more is ignored unless the previous page was full; the first accepted load
                // moves pageNum from 1 to 2.
                if (hasMoreData) {
                    pageNum++;
                    requestActivityList();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // position indexes the same list the adapter displays, so it maps straight to the
                // tapped item.
                ActivityInfo activityInfo = activities.get(position);

                Intent intent = new Intent(StaffAuditoriumActivity.this, StaffActivityDetailActivity.class);
                intent.putExtra("activeBean", activityInfo);
                intent.putExtra("type", "2");
                StaffAuditoriumActivity.this.startActivity(intent);
            }
        });

        // The tips view is put in state 1 before the first request; tapping it re-sends the
        // request with the current pageNum.
        mTlLoading.setTipsState(1);
        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {

            @Override
            public void onTipsLayoutClick(int state) {
                requestActivityList();
            }
        });
        requestActivityList();
    }

    private void requestActivityList() {
        try {

            // If either area lookup throws, no request is sent and the catch below reports the
            // attempt as failed to onUiMessage.
            String province = AreaDatabase.getInstance().getTAreaById(AppDataCache.getInstance().getProvinceId()).getAreaName();
            String city = AreaDatabase.getInstance().getTAreaById(AppDataCache.getInstance().getCityId()).getAreaName();

            JSONObject jsonObject = new JSONObject();
            // pageSize must stay equal to the 10 that onUiMessage uses to decide whether another
            // page exists.
            jsonObject.put("active_type_id", 2);
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", 10);

            // The signed JSON string is posted as the single form field data.
            String params = CommonUtil.buildSignedJson(jsonObject);

            Hashtable<String, Object> encodedParams = new Hashtable<String, Object>();

            encodedParams.put("data", params);

            HttpTask.post(ApiUrls.GET_ACTIVITIES_BY_TYPE
                    , encodedParams, new HttpHandler<String>("", String.class) {

                        @Override
                        public void onResult(String response, ResponseError result) {
                            // The callback only builds a Message; all view changes happen later in
                            // onUiMessage through sendUiMessage.
                            if (ApiResponseUtils.isFailedResponse(response, result)) {
                                Message msg = new Message();
                                msg.what = MSG_REQUEST_FAILED;
                                msg.obj = ApiResponseUtils.getErrorMessage(StaffAuditoriumActivity.this, response, result);
                                sendUiMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = MSG_REQUEST_SUCCESS;
                                msg.obj = response;
                                sendUiMessage(msg);

                            }

                        }

                    }, false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = MSG_REQUEST_FAILED;
            sendUiMessage(msg);
        }

    }


    @Override
    protected void onUiMessage(Message message) {
        switch (message.what) {
            case MSG_REQUEST_FAILED:
                // Show error.
                mTlLoading.setTipsState(2);
                Log.d(TAG, "加载活动列表失败");
                break;
            case MSG_REQUEST_SUCCESS:
                // Show results.
                mTlLoading.hideTips();

                // The parser may return null or an empty list, and both cases are handled below.
                List<ActivityInfo> temp = ResponseParser.getInstance().parseActivityInfos(message.obj.toString());

                // Only page 1 replaces the list, and later pages append. An empty first page
                // leaves the list cleared and shows tips state 5.
                if (pageNum == 1) {
                    activities.clear();
                    if (temp == null || temp.size() == 0) {
                        mTlLoading.setTipsState(5);
                    }
                }
                if (temp != null && temp.size() > 0) {
                    // A full page means more may follow: 10 items gives true and keeps load-more
                    // on, while 7 gives false and turns it off.
                    hasMoreData = !(temp.size() < 10);
                    mRefreshLayout.setCanLoad(hasMoreData);

                    activities.addAll(temp);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page after the first leaves the list unchanged and stops further
                    // load-more.
                    mRefreshLayout.setCanLoad(false);
                }
                break;
        }

        // Both indicators are stopped after every message, whatever its what value.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
    }

    @OnClick(R.id.toolbar_right)
    public void feedback() {
        // Feedback needs a logged-in user; otherwise the login flow starts instead of the feedback
        // screen.
        if (!AppDataCache.getInstance().isLoggedIn()) {
            LoginHelper.navigateToLogin(this);
        } else {
            Intent intent = new Intent(StaffAuditoriumActivity.this, StaffFeedbackActivity.class);
            // StaffFeedbackActivity reads this int extra into its activeTypeId, with -1 when the
            // extra is absent.
            intent.putExtra("feedback_type", 2);
            StaffAuditoriumActivity.this.startActivity(intent);
        }
    }
}
