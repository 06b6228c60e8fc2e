/*
 * Shows PoiSelection search results as rows with a name and an address. setHuts supplies the list,
 * getCount treats null as empty, and getView recycles rows through a holder tag before filling
 * both text views from getHutAt.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvalia.ehome.app.PoiSelection;
import com.norvalia.ehome.app.R;

import java.util.List;

public class HutSearchAdapter extends BaseAdapter {
	Context context;
	List<PoiSelection> huts;

    @Override
    public Object getItem(int position) {
        return getHutAt(position);
    }

    public HutSearchAdapter(Context con) {
		this.context = con;
	}

	public void setHuts(List<PoiSelection> items) {
		this.huts = items;
	}

	@Override
	public int getCount() {

		return huts != null ? huts.size() : 0;
	}

	public PoiSelection getHutAt(int index) {

        // Gives null when no list is set; getView relies on getCount being zero in that case,
        // since it calls getAddress on the result without a check.
        return huts != null? huts.get(index): null;
	}

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
	public View getView(int postion, View convertView, ViewGroup parent) {

		HutSearchViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hut_search_item_layout, null);
			holder = new HutSearchViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name_tv_1);
            holder.addressView = (TextView)convertView.findViewById(R.id.address_tv);
			convertView.setTag(holder);
		} else {

			holder = (HutSearchViewHolder) convertView.getTag();
		}
        // Both texts are set on every bind so a recycled row shows nothing of the previous result.
        PoiSelection hut = getHutAt(postion);
        holder.addressView.setText(hut.getAddress());
        holder.nameView.setText(hut.getName());
        return convertView;
	}

	class HutSearchViewHolder {
        TextView nameView;
        TextView addressView;
	}

}
