/*
 * Holds a swipeable row's views found by id: the sliding layout, an editable text field and the
 * delete button that ItemRemoveRecyclerView reveals.
 */
package com.norvalia.ehome.app.ui.eplan.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvalia.ehome.app.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Scrolled sideways by ItemRemoveRecyclerView to uncover the delete button.
     */
    public LinearLayout layout;
    public EditText content;
    public TextView delete;

    public ItemViewHolder(View itemView) {
        super(itemView);

        content = (EditText) itemView.findViewById(R.id.item_content);
        delete = (TextView) itemView.findViewById(R.id.item_delete);
        layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
    }
}
