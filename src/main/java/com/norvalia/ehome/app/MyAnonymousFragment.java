/*
 * Lists the current user's anonymous posts, ten per page, on top of BaseSquareFragment's list
 * view, refresh layout and UI message handling. setupContent builds the shared item list and
 * adapter and loads the emoji set. requestData posts a signed request for one page and hands the
 * raw body back as a UI message. showResult parses a response into PostInfo items and appends
 * them, and it clears the list first on page 1.
 */
package com.norvalia.ehome.app;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.norvalia.ehome.app.ui.me.adapter.MyAnonymousAdapter;
import com.norvalia.ehome.app.ui.square.activity.AnonymousDetailActivity;
import com.norvalia.ehome.app.ui.square.base.BaseSquareFragment;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.EmojiManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MyAnonymousFragment extends BaseSquareFragment {


    MyAnonymousAdapter adapter;
    /**
     * The same list object the adapter reads, so every change here must be followed by
     * notifyDataSetChanged.
     */
    List<PostInfo> items;
    /**
     * A page with fewer items than this ends paging in showResult.
     */
    protected int pageSize = 10;

    @Override
    public void setupContent() {
        // Keeps an existing list if setupContent runs again, and rebuilds only the adapter around
        // it.
        if (items == null) {
            items = new ArrayList<>();
        }
        adapter = new MyAnonymousAdapter(getActivity(), items);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(itemClickListener);
        EmojiManager.getInstance().loadEmojis(getActivity().getApplication());
    }

    @Override
    public void requestData(int pageNumber) {
        Hashtable<String, Object> map = new Hashtable<>();
        map.put("userId", AppDataCache.getInstance().getUserId());
        // start comes from the inherited page field, the same value showResult compares with 1.
        map.put("start", page);
        map.put("limit", pageSize);
        map.put("isanonymous", 1);
        CommonUtil.addSignParams(map);
        // An accepted response goes to the UI thread with the raw body as MSG_LOADED. Any failure
        // sends an empty MSG_LOAD_FAILED instead.
        HttpTask.post(ApiUrls.MINE_ANONYMOUS_LIST, map,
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
        // Page 1 is a refresh: the old rows are cleared so the new page replaces them, while later
        // pages only append.
        if (page == 1) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        List<PostInfo> dataList = ResponseParser.getInstance().parsePostInfos(response);
        if (dataList != null && dataList.size() > 0) {

            // With pageSize 10, a page of 10 items leaves load-more on; a page of 7 turns it off.
            hasMore = dataList.size() >= pageSize;
            mRefreshLayout.setCanLoad(hasMore);

            items.addAll(dataList);
            adapter.notifyDataSetChanged();
        } else {
            // A null or empty parse turns load-more off; on page 1 the list has already been
            // cleared and shows empty.
            mRefreshLayout.setCanLoad(false);
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The row's PostInfo id is passed to AnonymousDetailActivity under the key "circleId".
            PostInfo item = adapter.getEntry(position);
            Intent intent = new Intent(getActivity(), AnonymousDetailActivity.class);
            intent.putExtra("circleId", item.getId());
            startActivity(intent);
        }

    };


}
