/*
 * Shows tab names from SelectableItem entries and marks the selected ones. Selected rows get the
 * selected view state and black text; the others are unselected and use the title_sub color. The
 * list can be reached through the public mDatas field as well as setDatas.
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

import java.util.ArrayList;

public class SelectTabAdapter extends BaseAdapter {
	Context context;
	public ArrayList<SelectableItem> mDatas;

    @Override
    public Object getItem(int position) {
        return getTabAt(position);
    }

    public SelectTabAdapter(Context context) {
		this.context = context;
	}


	public void setDatas(ArrayList<SelectableItem> items) {
		this.mDatas = items;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	public SelectableItem getTabAt(int index) {
		// Throws on a null list or a bad index; getCount returns zero for a null list.
		return mDatas.get(index);
	}

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
	public View getView(int postion, View convertView, ViewGroup parent) {

		SelectTabViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.select_tab_item_layout, null);
			holder = new SelectTabViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
			convertView.setTag(holder);
		} else {
			holder = (SelectTabViewHolder) convertView.getTag();
		}
        SelectableItem item = getTabAt(postion);
        holder.nameView.setText(item.getName());
        // Both the state and the color are set on each bind so a recycled row matches its current
        // item.
        if(item.isSelected()){
            holder.nameView.setSelected(true);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
        }else{
            holder.nameView.setSelected(false);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.title_sub));
        }
        return convertView;
	}

	class SelectTabViewHolder {
		TextView nameView;
	}

}
