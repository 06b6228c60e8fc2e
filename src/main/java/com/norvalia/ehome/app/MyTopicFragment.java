/*
 * Lists the current user's topics and discussions, ten per page, using BaseSquareFragment's list
 * view, refresh layout and UI message handling. setupContent builds the shared item list and
 * adapter. requestData posts a signed request for one page and returns the raw body as a UI
 * message. showResult parses it into TopicInfo items, clearing the list on page 1 and appending
 * otherwise. A row click opens a detail screen chosen by the entry's type.
 */
package com.norvalia.ehome.app;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.norvalia.ehome.app.ui.me.adapter.MyTopicAdapter;
import com.norvalia.ehome.app.ui.square.activity.CircleDetailActivity;
import com.norvalia.ehome.app.ui.square.activity.TopicDetailActivity;
import com.norvalia.ehome.app.ui.square.base.BaseSquareFragment;
import com.norvalia.ehome.app.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MyTopicFragment extends BaseSquareFragment {


    MyTopicAdapter adapter;
    /**
     * Shared by reference with the adapter, so each change is followed by notifyDataSetChanged.
     */
    List<TopicInfo> items;
    protected int pageSize = 10;

    @Override
    public void setupContent() {
        // An existing list survives a repeated setupContent; only the adapter is recreated.
        if (items == null) {
            items = new ArrayList<>();
        }
        adapter = new MyTopicAdapter(getActivity(), items);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void requestData(int pageNumber) {
        Hashtable<String, Object> map = new Hashtable<>();
        map.put("userId", AppDataCache.getInstance().getUserId());
        // start is the inherited page field, which showResult treats as the first page when it
        // equals 1.
        map.put("start", page);
        map.put("limit", pageSize);
        CommonUtil.addSignParams(map);
        // An accepted response goes to the UI thread with the raw body as MSG_LOADED. Any failure
        // sends an empty MSG_LOAD_FAILED instead.
        HttpTask.post(ApiUrls.MINE_TOPIC_LIST, map,
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String response, ResponseError error) {
                        if (!ApiResponseUtils.isFailedResponseStrict(response, error)) {
                            Message message = new Message();
                            message.obj = response;
                            message.what = MSG_LOADED;
                            sendUiMessage(message);
                        } else {
                            sendEmptyUiMessage(MSG_LOAD_FAILED);
                        }
                    }
                }, false, false, true);
    }

    @Override
    public void showResult(String response) {
        // On page 1 the previous rows are removed before the new page is added, so a refresh does
        // not duplicate entries.
        if (page == 1) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        List<TopicInfo> dataList = ResponseParser.getInstance().parseTopicInfos(response);
        if (dataList != null && dataList.size() > 0) {

            // With pageSize 10, a full page of 10 keeps load-more enabled, and 4 items disables
            // it.
            hasMore = dataList.size() >= pageSize;
            mRefreshLayout.setCanLoad(hasMore);

            items.addAll(dataList);
            adapter.notifyDataSetChanged();
        } else {
            // An empty or unparseable page disables further loading.
            mRefreshLayout.setCanLoad(false);
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            TopicInfo mTopicInfo = adapter.getEntry(position);
            Intent intent = null;
            // Type "Topic" opens TopicDetailActivity with the topic id. Type "Discussion" opens
            // CircleDetailActivity with the discussion id as "circleId" plus the title. A null
            // entry or any other type leaves intent null.
            if (mTopicInfo != null && mTopicInfo.getType().equals("Topic")) {
                intent = new Intent(getActivity(), TopicDetailActivity.class);
                intent.putExtra("topicId", mTopicInfo.getTopicId());
            } else if (mTopicInfo != null && mTopicInfo.getType().equals("Discussion")) {
                intent = new Intent(getActivity(), CircleDetailActivity.class);
                intent.putExtra("circleId", mTopicInfo.getDiscussionId());
                intent.putExtra("title", mTopicInfo.getTopicTitle());
            }
            // Nothing opens when no type matched.
            if (intent != null) {
                startActivity(intent);
            }
        }

    };


}
