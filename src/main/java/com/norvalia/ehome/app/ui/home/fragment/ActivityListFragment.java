/*
 * Shows a paged list of activities of one type for the user's cached province and city, refreshed
 * by pull and extended by load-more. Each load builds a signed JSON request with the page number
 * and a page size of 10 and posts it. The reply becomes a success or failure message handed to
 * sendUiMessage, and onUiMessage applies it, so the list and views change only there. mPageNum,
 * mHasMore and mLoadFailed link the callbacks. Refresh resets the page to 1 so a success replaces
 * the list, load-more advances the page only after a success, and a page shorter than 10 items
 * ends load-more.
 */
package com.norvalia.ehome.app.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ActivityInfo;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.AreaDatabase;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;
import com.norvalia.ehome.app.ui.home.activity.StaffActivityDetailActivity;
import com.norvalia.ehome.app.ui.home.adapter.ActivityAdapter;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class ActivityListFragment extends BaseWorkerFragment {
    private static final String TAG = ActivityListFragment.class.getSimpleName();
    /**
     * Message codes posted from loadActivities and switched on in onUiMessage; the values only
     * need to differ.
     */
    private static final int MSG_LOAD_SUCCESS = 22;
    private static final int MSG_LOAD_FAILED = 11;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.tl_loading)
    TipsLayout mTlLoading;

    /**
     * 1-based page number sent to the server; page 1 makes a success replace the list instead of
     * appending.
     */
    private int mPageNum = 1;
    private boolean mHasMore = false;
    /**
     * True after the last load failed, so the next load-more asks for the same page again instead
     * of skipping it.
     */
    private boolean mLoadFailed = false;
    ActivityAdapter mAdapter;
    List<ActivityInfo> mActivities;
    /**
     * Activity type sent as active_type_id; null leaves that filter out of the request.
     */
    String mActiveTypeId;

    public static ActivityListFragment newInstance(String activeTypeId) {

        ActivityListFragment fragment = new ActivityListFragment();
        // The type id goes straight into the field rather than into the fragment arguments.
        fragment.mActiveTypeId = activeTypeId;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activitybean_list, container, false);
        // Binding comes first because initViews uses the bound views.
        ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mActivities = new ArrayList<>();
        mAdapter = new ActivityAdapter(getActivity(), mActivities);
        mListView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                loadActivities();
            }
        });

        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if (mHasMore) {
                    if (!mLoadFailed) {
                        // After a failure the page number stays put, so if page 3 fails, page 3 is
                        // requested again rather than page 4.
                        mPageNum++;
                    }
                    loadActivities();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions below the list size index mActivities; a click at a position
                // equal to the size opens nothing.
                if (position != mActivities.size()) {
                    ActivityInfo activityInfo = mActivities.get(position);
                    Intent intent = new Intent(getActivity(), StaffActivityDetailActivity.class);
                    intent.putExtra("activeBean", activityInfo);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
            }
        });

        // The tips view starts in state 1 while the first page loads, and tapping it reloads the
        // current page.
        mTlLoading.setTipsState(1);
        mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
            @Override
            public void onTipsLayoutClick(int state) {
                loadActivities();
            }
        });

        loadActivities();
    }

    private void loadActivities() {
        try {
            // Any exception here or below, such as a failed area lookup, lands in the catch. Then
            // no request is sent and a failure message is posted.
            String province = AreaDatabase.getInstance().getTAreaById(AppDataCache.getInstance().getProvinceId()).getAreaName();
            String city = AreaDatabase.getInstance().getTAreaById(AppDataCache.getInstance().getCityId()).getAreaName();

            JSONObject json = new JSONObject();
            if (mActiveTypeId != null) {
                json.put("active_type_id", mActiveTypeId);
            }
            json.put("province", province);
            json.put("city", city);
            json.put("pageNum", mPageNum);
            json.put("pageSize", 10);
            String postData = CommonUtil.buildSignedJson(json);
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("data", postData);
            // The callback only posts a message: the failure message carries the error text and
            // the success message carries the raw response.
            HttpTask.post(ApiUrls.GET_ACTIVITIES_BY_TYPE, params, new HttpHandler<String>("",
                            String.class) {

                        @Override
                        public void onResult(String response, ResponseError error) {
                            if (ApiResponseUtils.isFailedResponse(response, error)) {
                                Message msg = new Message();
                                msg.what = MSG_LOAD_FAILED;
                                msg.obj = ApiResponseUtils.getErrorMessage(getActivity(), response, error);
                                sendUiMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = MSG_LOAD_SUCCESS;
                                msg.obj = response;
                                sendUiMessage(msg);
                            }
                        }
                    }, false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
            // This failure message carries no text, unlike one built from a failed response.
            Message msg = new Message();
            msg.what = MSG_LOAD_FAILED;
            sendUiMessage(msg);
        }
    }

    @Override
    protected void onUiMessage(Message message) {
        switch (message.what) {
            case MSG_LOAD_FAILED:
                // A failure keeps the rows already shown and the current page number.
                mLoadFailed = true;
                mTlLoading.setTipsState(2);
                Log.d(TAG, "加载活动列表失败");
                break;
            case MSG_LOAD_SUCCESS:
                mLoadFailed = false;
                mTlLoading.hideTips();
                // Clearing only on page 1 makes a refresh replace the rows, while later pages
                // append.
                if (mPageNum == 1) {
                    mActivities.clear();
                }
                List<ActivityInfo> list = ResponseParser.getInstance().parseActivityInfos(message.obj.toString());
                if (list != null && list.size() > 0) {
                    // A full page of 10 may have more behind it, while 7 items mark the last page
                    // and switch load-more off.
                    mHasMore = list.size() < 10 ? false : true;
                    mRefreshLayout.setCanLoad(mHasMore);
                    mActivities.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty or unparsed page turns load-more off. The list is redrawn, since
                    // page 1 has cleared it.
                    mRefreshLayout.setCanLoad(false);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }

        // Both spinners stop after every outcome, including failure and unknown message codes.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
    }
}
