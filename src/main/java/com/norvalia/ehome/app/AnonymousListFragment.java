/*
 * Shows a paged list of anonymous discussion posts. The base fragment's messaging drives the load:
 * requestData posts the current page to the server and sends the raw reply to the UI thread, where
 * showResult parses it. Page 1 replaces the list and later pages are appended. A broadcast resets
 * to page 1 and reloads. Tapping a post opens its detail screen for a result, and the returned
 * post replaces the tapped entry in place. Tapping images opens a full-screen preview.
 */
package com.norvalia.ehome.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;

import com.norvalia.ehome.app.ui.home.activity.PicsPreviewActivity;
import com.norvalia.ehome.app.ui.square.activity.AnonymousDetailActivity;
import com.norvalia.ehome.app.ui.square.adapter.CirclePostAdapter;
import com.norvalia.ehome.app.ui.square.base.BaseSquareFragment;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class AnonymousListFragment extends BaseSquareFragment implements RecyclerCallback {
    /**
     * Matched in onActivityResult to pick out replies from the detail screen.
     */
    private static final int DETAIL_REQUEST_CODE = 20;

    CirclePostAdapter adapter;
    List<DiscussionBean> items;
    IntentFilter filter;

    /**
     * Index in items of the post last opened, kept so onActivityResult knows which entry to
     * replace.
     */
    int selectedPosition = 0;
    /**
     * Used both as the request's limit and as the threshold in showResult that decides whether
     * more pages exist.
     */
    int pageSize = 10;

    @Override
    public void setupContent() {
        // Keeps an existing list, so posts already loaded survive a second setupContent call.
        if (null == items) {
            items = new ArrayList<>();
        }
        // The adapter holds this same list, so changes to items show up after
        // notifyDataSetChanged.
        adapter = new CirclePostAdapter(getActivity(),items,3,R.layout.item_anonymous_list,true);
        adapter.setItemActionListener(this);
        mListView.setAdapter(adapter);
        filter = new IntentFilter("UpdateAnonymous.broadcast.action");
        // Registered here and unregistered in onDestroy, so the two must stay paired.
        getActivity().registerReceiver(refreshReceiver, filter);

        EmojiManager.getInstance().loadEmojis(getActivity().getApplication());
    }

    /**
     * Any broadcast with the filter's action reloads the list from the first page on the worker
     * thread.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resetting to page 1 makes showResult clear the old items before the new ones are
            // added.
            page = 1;
            mTlLoading.setTipsState(1);
            sendEmptyWorkerMessage(MSG_REFRESH);
        }
    };
    @Override
    public void requestData(int refreshType) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("userId", AppDataCache.getInstance().getUserId());
        params.put("topicId", "");
        // start carries the page number, not an item offset.
        params.put("start", page);
        params.put("limit", pageSize);
        params.put("isanonymous", 1); //匿名
        // Signing is done after all fields are put, so every field above is included.
        CommonUtil.addSignParams(params);

        HttpTask.post(ApiUrls.TOPIC_DISCUSSION_LIST, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                // On failure, MSG_LOAD_FAILED goes to the UI. On success, the raw response string
                // goes to the UI as MSG_LOADED.
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    sendEmptyUiMessage(MSG_LOAD_FAILED);
                } else {
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = MSG_LOADED;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    @Override
    public void showResult(String obj) {
        if(page == 1){
            items.clear();
        }
        List<DiscussionBean> list =  ResponseParser.getInstance().parseDiscussions(obj);
        if(null != list && list.size() > 0){
            // With pageSize 10, a page of 7 posts sets hasMore to false and stops loading more. A
            // full page of 10 keeps it true, so one more request is made, and an empty reply then
            // reaches the else branch.
            hasMore = list.size() < pageSize ? false : true;
            mRefreshLayout.setCanLoad(hasMore);
            items.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            // A null or empty parse disables load-more.
            mRefreshLayout.setCanLoad(false);
        }

    }

    @Override
    public void onItemChildClick(int id, int position) {
        // A position equal to adapter.getCount() is ignored. Lower positions index directly into
        // items.
        if (id == R.id.llListItem  && position != adapter.getCount()) {
            DiscussionBean discussionBean = items.get(position);
            selectedPosition = position;
            Intent intent = new Intent(getActivity(), AnonymousDetailActivity.class);
            // The post's discussion id is sent under the "circleId" key.
            intent.putExtra("circleId", discussionBean.getDiscussionId());
            startActivityForResult(intent, DETAIL_REQUEST_CODE);
        }
    }

    @Override
    public void onItemExtraClick(int id, int position, int extraId) {
        switch (id) {
            case R.id.ivOnePic:
                DiscussionBean discussion = items.get(position);
                ArrayList<String> images;
                Intent intent;
                images = new ArrayList<String>();
                // The single-picture view passes the whole picUrls string as one image.
                images.add(discussion.getPicUrls());
                intent = new Intent();
                intent.putExtra("load_type", 1);
                intent.putExtra("title_visibility", false);
                intent.putExtra("images_current_index", extraId);
                intent.putStringArrayListExtra("images_extra_list", images);
                intent.setClass(getActivity(), PicsPreviewActivity.class);
                startActivity(intent);
                break;
            case R.id.Gv_user_img_list:
                DiscussionBean circleBean = items.get(position);
                ArrayList<String> imgList = new ArrayList<String>();
                List<String> temp = new ArrayList<String>();
                // Multi-picture posts split picUrls on commas, so "a.jpg,b.jpg" gives two entries
                // and an empty value gives an empty list. extraId is the tapped image's index.
                imgList.addAll(StringUtils.isEmpty(circleBean.getPicUrls()) ? temp
                        : Arrays.asList(circleBean.getPicUrls().split(",")));
                intent = new Intent();
                intent.putExtra("load_type", 1);
                intent.putExtra("title_visibility", false);
                intent.putExtra("images_current_index", extraId);
                intent.putStringArrayListExtra("images_extra_list", imgList);
                intent.setClass(getActivity(), PicsPreviewActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemViewClick(int id, View parent, int itemId, int objId, int objId1) {

    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in setupContent before the base class tears down.
        getActivity().unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned "circle" replaces the post at selectedPosition, which must still point at
        // the same post.
        if (requestCode == DETAIL_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            DiscussionBean circle = (DiscussionBean) data.getSerializableExtra("circle");
            if (circle != null) {
                // Remove followed by add at the same index swaps the post in without moving any
                // other entry.
                items.remove(selectedPosition);
                items.add(selectedPosition, circle);
                adapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
