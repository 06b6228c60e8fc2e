/*
 * Shows a paged list of PictureComment entries in a CommentNoticeAdapter, with paging state and
 * views inherited from NotiBaseFragment. onResponse parses the JSON with parseCommentReplies,
 * resets the shared items list on page 1 or appends on later pages, then refreshes the adapter. A
 * child click opens MarriageDetailActivity for the commented picture, and an extra click opens
 * PersonMarriageActivity for the entry's app user.
 */
package com.norvalia.ehome.app.ui.message.fragment;

import android.content.Intent;
import android.view.View;

import com.norvalia.ehome.app.PictureComment;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.CommentNoticeAdapter;
import com.norvalia.ehome.app.ui.marriage.activity.MarriageDetailActivity;
import com.norvalia.ehome.app.ui.marriage.activity.PersonMarriageActivity;
import com.norvalia.ehome.app.ui.message.base.NotiBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MarriageRecordFragment extends NotiBaseFragment {

    private CommentNoticeAdapter adapter;
    /**
     * Shared with the adapter by reference; cleared and appended in place so adapter positions
     * stay valid indexes into it.
     */
    private List<PictureComment> items = new ArrayList<>();

    public MarriageRecordFragment() {
    }

    public MarriageRecordFragment(String messageType) {
        super(messageType);
    }

    @Override
    protected void setUpAdapter() {
        adapter = new CommentNoticeAdapter(getContext());
        adapter.setItemListener(new RecyclerCallback() {

            @Override
            public void onItemChildClick(int viewId, int position) {
                Intent i = new Intent(getContext(), MarriageDetailActivity.class);
                // The picture id goes under the "photoId" key, the same key the favorite list uses
                // when opening MarriageDetailActivity.
                i.putExtra("photoId", items.get(position).getPictureId());
                getContext().startActivity(i);
            }

            @Override
            public void onItemExtraClick(int viewId, int position, int extra) {
                Intent i = new Intent(getContext(), PersonMarriageActivity.class);
                // position indexes items and opens the profile for that entry's app user id.
                i.putExtra("appUserId", items.get(position).getAppUserId());
                getContext().startActivity(i);
            }

            @Override
            public void onItemViewClick(int position, View view, int row, int column, int length) {

            }
        });
        adapter.setItems(items);
        mListView.setAdapter(adapter);
    }

    @Override
    protected String getMessageType() {
        // Constant result, independent of the constructor's messageType argument.
        return "3";
    }

    @Override
    protected void onResponse(String json) {
        // Page 1 starts the list over; later pages add to the end.
        if (page == 1) {
            items.clear();
        }
        List<PictureComment> newItems = ResponseParser.getInstance().parseCommentReplies(json);
        if (newItems != null && newItems.size() > 0) {
            // A full page means more may exist: pageSize 10 with 10 results keeps load-more on,
            // and 9 turns it off.
            loaded = newItems.size() >= pageSize;
            mSwipeContainer.setCanLoad(loaded);
            items.addAll(newItems);
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        } else {
            // A null or empty result disables load-more; on page 1 the cleared list is shown.
            mSwipeContainer.setCanLoad(false);
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }
}
