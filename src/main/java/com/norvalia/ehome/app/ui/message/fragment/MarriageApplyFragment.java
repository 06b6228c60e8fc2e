/*
 * Shows a paged list of MarryLookRecord notifications in a FollowNoticeAdapter, using paging state
 * (page, pageSize, loaded) and views (mListView, mSwipeContainer) inherited from NotiBaseFragment.
 * setUpAdapter wires the adapter to the shared items list. Each onResponse parses the JSON,
 * replaces the list on page 1 or appends to it on later pages, and refreshes the adapter. An extra
 * click on a row opens PersonMarriageActivity for that record's look user.
 */
package com.norvalia.ehome.app.ui.message.fragment;

import android.content.Intent;
import android.view.View;

import com.norvalia.ehome.app.MarryLookRecord;
import com.norvalia.ehome.app.FollowNoticeAdapter;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.ui.marriage.activity.PersonMarriageActivity;
import com.norvalia.ehome.app.ui.message.base.NotiBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MarriageApplyFragment extends NotiBaseFragment {

    private FollowNoticeAdapter adapter;
    /**
     * Single list instance shared by the adapter and the click handler; it is only cleared and
     * appended in place, never replaced, so adapter positions stay valid indexes into it.
     */
    private List<MarryLookRecord> items = new ArrayList<>();

    public MarriageApplyFragment() {
    }

    public MarriageApplyFragment(String messageType) {
        super(messageType);
    }

    @Override
    protected void setUpAdapter() {
        adapter = new FollowNoticeAdapter(getContext());
        adapter.setItemListener(new RecyclerCallback() {

            @Override
            public void onItemChildClick(int positionStart, int itemCount) {

            }

            @Override
            public void onItemExtraClick(int viewId, int position, int extra) {
                Intent i = new Intent(getContext(), PersonMarriageActivity.class);
                // position is the index into items. The adapter must report positions against
                // the same list given to setItems.
                i.putExtra("appUserId", items.get(position).getLookUserId());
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
        // Returns a constant, so the messageType passed to the constructor does not change this
        // value.
        return "4";
    }

    @Override
    protected void onResponse(String json) {
        // Page 1 drops the old entries so a refresh starts over; later pages append to the end.
        if (page == 1) {
            items.clear();
        }
        List<MarryLookRecord> newItems = ResponseParser.getInstance().parseMarryLooks(json);
        if (newItems != null && newItems.size() > 0) {
            // Load-more stays on only after a full page: with pageSize 10, 10 new items give true
            // and 7 give false.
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
