/*
 * Binds key/value pairs into rows from manage_info_item, one key text and one value text per row.
 * ActManageAdapter creates one of these for each record's nested detail list, calls setItems and
 * then notifyDataSetChanged.
 */
package com.norvalia.ehome.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ManageInfoAdapter extends BaseAdapter {
	private final Context context;
	private List<KeyValuePair> items = null;
	
	public ManageInfoAdapter(Context context) {
		this.context = context;
	}
	
	public void setItems(List<KeyValuePair> items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The holder is built only on first inflation. Recycled rows reuse it, and both texts are
		// replaced on every bind, so no stale pair stays visible.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.manage_info_item, null);

			viewHolder = new ViewHolder();
			viewHolder.keyTv = (TextView)convertView.findViewById(R.id.key_tv);
			viewHolder.valueTv = (TextView)convertView.findViewById(R.id.value_tv);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		KeyValuePair entry = getEntry(position);
		viewHolder.valueTv.setText(entry.getValue());
		viewHolder.keyTv.setText(entry.getKey());
		return convertView;
	}
	
	public KeyValuePair getEntry(int position) {
		// Returns null when no list is set; an out-of-range position throws from List.get.
		return items != null ? items.get(position) : null;
	}
	
	class ViewHolder {
		TextView keyTv;
		TextView valueTv;
	}
}
