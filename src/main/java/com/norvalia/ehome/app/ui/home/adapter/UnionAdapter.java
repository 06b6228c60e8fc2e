/*
 * Lists UnionInfo entries as plain text rows, showing each union's name in the text1 view of the
 * platform's simple_list_item_1 layout. Rows are recycled through a ViewHolder stored in each
 * view's tag, and getCount reports zero while the list is null.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvalia.ehome.app.UnionInfo;

import java.util.List;

public class UnionAdapter extends BaseAdapter {

    Context context;
    List<UnionInfo> items;

    public UnionAdapter(Context context, List<UnionInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public UnionInfo getUnionAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getUnionAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // This platform layout is a single TextView with the id text1, which is the view the
            // ViewHolder binds.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        UnionInfo union = getUnionAt(position);
        holder.tvUnionName.setText(union.getUnionName());
        return convertView;
    }

    static class ViewHolder {
        @BindView(android.R.id.text1)
        TextView tvUnionName;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
