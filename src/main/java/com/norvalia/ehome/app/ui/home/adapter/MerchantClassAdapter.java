/*
 * Backs a list of selectable classes in which each row shows a CurrentSelection's name. Its
 * isCurrent flag decides whether the select icon is visible and whether the text is dark or grey.
 * Rows are recycled through the view's tag, which holds a ViewHolder bound once with ButterKnife
 * when the row is inflated. The adapter reads the list it was given directly, and setAllChecked
 * changes only the models, so callers must refresh the list to see the new state.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvalia.ehome.app.CurrentSelection;
import com.norvalia.ehome.app.R;

import java.util.List;

public class MerchantClassAdapter extends BaseAdapter {

    Context context;
    List<CurrentSelection> items;

    public MerchantClassAdapter(Context context, List<CurrentSelection> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Sets the selection state of every item.
     */
    public void setAllChecked(boolean b) {
        // Throws NullPointerException if the list is null, unlike getCount, which treats a null
        // list as empty.
        for (CurrentSelection cc:items) {
            cc.setCurrent(b);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public CurrentSelection getClassAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getClassAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view already carries its holder in its tag, so the views are not looked up by
        // id again.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_view, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        CurrentSelection filterClass = getClassAt(position);
        holder.tvClassName.setText(filterClass.getName());
        if(filterClass.isCurrent()) {
            holder.ivSelectIcon.setVisibility(View.VISIBLE);
            holder.tvClassName.setTextColor(Color.parseColor("#1d1d1d"));
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether or
            // not a row is selected.
            holder.ivSelectIcon.setVisibility(View.INVISIBLE);
            holder.tvClassName.setTextColor(Color.parseColor("#808080"));
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.ivSelectIcon)
        ImageView ivSelectIcon;
        @BindView(R.id.tvClassName)
        TextView tvClassName;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
