/*
 * Shows a paged list of topics below a fixed header view. The base fragment's messaging calls
 * requestData, which posts the current page and forwards a successful reply to the UI thread only
 * for a MSG_REFRESH request. showResult then parses it, replacing the list on page 1 and appending
 * on later pages. A broadcast resets to page 1 and reloads. Tapping a topic opens its detail
 * screen through the parent fragment, after recording which topic was tapped.
 */
package com.norvalia.ehome.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.norvalia.ehome.app.ui.square.activity.TopicDetailActivity;
import com.norvalia.ehome.app.ui.square.adapter.TopicAdapter;
import com.norvalia.ehome.app.ui.square.base.BaseSquareFragment;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class TopicListFragment extends BaseSquareFragment {
    private static final int DETAIL_REQUEST_CODE = 10;
    public List<Topic> mDataList;
    TopicAdapter adapter;
    IntentFilter filter;
    /**
     * Set together with selectedPosition on each tap. Both are adapter-based, one below the
     * ListView position.
     */
    Topic selectedTopic;
    int selectedPosition = 0;

    /**
     * Serves as the request's limit and as the hasMore threshold in showResult.
     */
    protected int pageSize = 10;

    @Override
    public void setupContent() {
        if (null == mDataList) {
            mDataList = new ArrayList<>();
        }
        adapter = new TopicAdapter(getActivity(), mDataList);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.topic_head_layout, null);
        // Added before setAdapter, which older ListView versions require for header views.
        mListView.addHeaderView(view);
        // The 15dp divider is converted to pixels for the current screen density.
        mListView.setDividerHeight(DisplayUtils.dpToPx(15.0f));
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(itemClickListener);
        filter = new IntentFilter("UpdateTopic.broadcast.action");
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position 0 is the header view
            if (position != adapter.getCount() + 1 && position != 0) {
                // Subtracting one undoes the header offset. With 3 topics, ListView position 2
                // maps to getTopic(1), and position 4 is skipped by the check above.
                Topic obj = adapter.getTopic(position - 1);
                selectedTopic = obj;
                selectedPosition = position - 1;
                Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                intent.putExtra("topicId", obj.getTopicId());
                // Started from the parent fragment, so the result is delivered to the parent's
                // onActivityResult, not to this fragment.
                getParentFragment().startActivityForResult(intent, DETAIL_REQUEST_CODE);
            }
        }
    };

    /**
     * Any broadcast with the filter's action reloads from page 1 on the worker thread.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mTlLoading.setTipsState(1);
            page = 1;
            sendEmptyWorkerMessage(MSG_REFRESH);
        }
    };

    @Override
    public void requestData(final int type) {
        Hashtable<String, Object> p = new Hashtable<>();
        p.put("userId", "");
        p.put("start", page);
        p.put("limit", pageSize);
        p.put("sortType", 1);
        // The signed table returned here is the one sent with the request.
        Hashtable<String, Object> params = CommonUtil.addSignParams(p);
        HttpTask.post(ApiUrls.TOPIC_LIFT, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    Message msg = new Message();
                    // Failures for type MSG_REFRESH send MSG_LOAD_FAILED. For any other type, an
                    // empty message with what 0 is sent, and a success sends nothing.
                    if (type == MSG_REFRESH) {
                        msg.what = MSG_LOAD_FAILED;
                    }
                    sendUiMessage(msg);
                } else {
                    if (type == MSG_REFRESH) {
                        Message msg = new Message();
                        msg.obj = result;
                        msg.what = MSG_LOADED;
                        sendUiMessage(msg);
                    }
                }
            }
        }, false, false, true);
    }

    @Override
    public void showResult(String obj) {
        if (page == 1) {
            mDataList.clear();
        }

        List<Topic> list = ResponseParser.getInstance().parseTopics(obj);
        if (null != list && list.size() > 0) {
            // With pageSize 10, a page of 4 topics disables load-more. A full page keeps it
            // enabled.
            hasMore = list.size() < pageSize ? false : true;
            mRefreshLayout.setCanLoad(hasMore);
            mDataList.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            mRefreshLayout.setCanLoad(false);
        }
    }


    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in setupContent.
        getActivity().unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }
}
