/*
 * Shows SelectableItem names as single-text rows and copies each item's isSelected() flag onto the
 * TextView's selected state. The list comes from setFamilies by reference, so selection changes
 * only show after the adapter is notified.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.SelectableItem;

import java.util.List;

public class SelectFamilyAdapter extends BaseAdapter {
	Context context;
	List<SelectableItem> families;

    @Override
    public Object getItem(int position) {
        return getFamilyAt(position);
    }

    public SelectFamilyAdapter(Context context) {
		this.context = context;
	}


	public void setFamilies(List<SelectableItem> items) {
		this.families = items;
	}

	@Override
	public int getCount() {
		return families == null ? 0 : families.size();
	}

	public SelectableItem getFamilyAt(int index) {
		// Throws on a null list or a bad index; getCount returns zero for a null list.
		return families.get(index);
	}

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
	public View getView(int postion, View convertView, ViewGroup parent) {

		SelectFamilyViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.select_family_item_layout, null);
			holder = new SelectFamilyViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
			convertView.setTag(holder);
		} else {
			holder = (SelectFamilyViewHolder) convertView.getTag();
		}
        SelectableItem item = getFamilyAt(postion);
        holder.nameView.setText(item.getName());
        // Both branches set the state, because a recycled row would otherwise keep the previous
        // item's selection.
        if(item.isSelected()){
            holder.nameView.setSelected(true);
        }else{
            holder.nameView.setSelected(false);
        }
        return convertView;
	}

	class SelectFamilyViewHolder {
		TextView nameView;
	}

}
