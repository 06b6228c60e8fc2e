/*
 * Shows a paged list of PictureThumb entries in a PhotoLikeAdapter, using the paging state and
 * views inherited from NotiBaseFragment. onResponse parses the JSON with parseThumbUps, clears the
 * shared items list on page 1 or appends to it on later pages, and refreshes the adapter. A child
 * click opens MarriageDetailActivity for the entry's photo, and an extra click opens
 * PersonMarriageActivity for the entry's thumb user.
 */
package com.norvalia.ehome.app.ui.message.fragment;

import android.content.Intent;
import android.view.View;

import com.norvalia.ehome.app.PictureThumb;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.PhotoLikeAdapter;
import com.norvalia.ehome.app.ui.marriage.activity.MarriageDetailActivity;
import com.norvalia.ehome.app.ui.marriage.activity.PersonMarriageActivity;
import com.norvalia.ehome.app.ui.message.base.NotiBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MarriageFavoriteFragment extends NotiBaseFragment {

    private PhotoLikeAdapter adapter;
    /**
     * Same list instance the adapter shows; click positions index into it, so it is mutated in
     * place rather than replaced.
     */
    private List<PictureThumb> items = new ArrayList<>();

    public MarriageFavoriteFragment() {
    }

    public MarriageFavoriteFragment(String messageType) {
        super(messageType);
    }

    @Override
    protected void setUpAdapter() {
        adapter = new PhotoLikeAdapter(getContext());
        adapter.setItemListener(new RecyclerCallback() {

            @Override
            public void onItemChildClick(int viewId, int position) {
                Intent i = new Intent(getContext(), MarriageDetailActivity.class);
                // position indexes items, and the entry's photo id is sent under the "photoId"
                // key.
                i.putExtra("photoId", items.get(position).getPhotoId());
                getContext().startActivity(i);
            }

            @Override
            public void onItemExtraClick(int viewId, int position, int extra) {
                Intent i = new Intent(getContext(), PersonMarriageActivity.class);
                // position indexes items and opens the profile of that entry's thumb user.
                i.putExtra("appUserId", items.get(position).getThumbAppUserId());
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
        // Constant result; the constructor's messageType argument does not alter it.
        return "1";
    }

    @Override
    protected void onResponse(String json) {
        // Page 1 starts the list over; later pages add to the end.
        if (page == 1) {
            items.clear();
        }
        List<PictureThumb> newItems = ResponseParser.getInstance().parseThumbUps(json);
        if (newItems != null && newItems.size() > 0) {
            // Load-more stays on only after a full page: pageSize 10 with 10 new items gives true,
            // with 4 gives false.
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
