/*
 * Lists the users who liked the current user, as message type "2", on top of NotiBaseFragment.
 * setUpAdapter binds a LikeNoticeAdapter to dataList. onResponse parses each page into that same
 * list, clearing it first on page 1, so a redraw is enough to show it. Tapping an item's extra
 * view opens the profile of that item's user.
 */
package com.norvalia.ehome.app.ui.message.fragment;

import android.content.Intent;
import android.view.View;

import com.norvalia.ehome.app.LikeNoticeAdapter;
import com.norvalia.ehome.app.LoveMeUserBean;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.marriage.activity.PersonMarriageActivity;
import com.norvalia.ehome.app.ui.message.base.NotiBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MineLikeFragment extends NotiBaseFragment {

    private LikeNoticeAdapter adapter;

    private List<LoveMeUserBean> dataList = new ArrayList<>();

    public MineLikeFragment() {
        super();
    }

    public MineLikeFragment(String type) {
        super(type);
    }


    @Override
    protected void setUpAdapter() {
        adapter = new LikeNoticeAdapter(getContext());

        adapter.setItemListener(new RecyclerCallback() {
            @Override
            public void onItemChildClick(int group, int position) {

            }

            @Override
            public void onItemExtraClick(int viewId, int position, int extra) {
                Intent intent = new Intent(getContext(), PersonMarriageActivity.class);
                // position indexes dataList, the list the adapter shows. Its love-me user id is
                // sent as appUserId.
                intent.putExtra("appUserId", dataList.get(position).getLoveMeAppUserId());
                getContext().startActivity(intent);
            }

            @Override
            public void onItemViewClick(int group, View view, int position, int index, int extra) {

            }
        });
        // The adapter gets dataList itself, and onResponse changes that list in place, so
        // notifyDataSetChanged is enough to show new pages.
        adapter.setItems(dataList);
        mListView.setAdapter(adapter);
    }


    @Override
    protected String getMessageType() {
        return "2";
    }

    @Override
    protected void onResponse(String data) {
        if (page == 1) {
            dataList.clear();
        }
        List<LoveMeUserBean> list = ResponseParser.getInstance().parseMarryLoves(data);
        if (list != null && list.size() > 0) {
            // loaded is true only when the page has at least pageSize items, and only then does
            // the swipe container allow loading more.
            loaded = list.size() >= pageSize;
            mSwipeContainer.setCanLoad(loaded);
            dataList.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            // An empty or unparsable page turns off load-more; on page 1 the cleared list is shown.
            mSwipeContainer.setCanLoad(false);
            adapter.notifyDataSetChanged();
        }
    }
}
