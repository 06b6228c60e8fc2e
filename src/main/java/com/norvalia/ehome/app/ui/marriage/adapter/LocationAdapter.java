/*
 * Feeds a list of ActivityPlace entries to an AdapterView, showing each entry's name and address
 * in a row inflated from item_location and reused through a ViewHolder kept in the row's tag.
 */
package com.norvalia.ehome.app.ui.marriage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvalia.ehome.app.ActivityPlace;
import com.norvalia.ehome.app.R;

import java.util.List;

public class LocationAdapter extends BaseAdapter{
	private Context context;
	private List<ActivityPlace> locations;
	private LayoutInflater inflater;
	
	@Override
	public Object getItem(int position) {
		return getLocation(position);
	}

	public LocationAdapter(Context context,List<ActivityPlace> locations){
		this.context = context;
		this.locations = locations;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		
		return locations.size();
	}

	public ActivityPlace getLocation(int position){
		return locations.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id belongs to a slot and not to a place, and
		// shifts when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered, and its holder is stored in the
		// tag so later binds skip the findViewById lookups.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_location, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tvName.setText(locations.get(position).getName());
		holder.tvAddress.setText(locations.get(position).getAddress());
		
		return convertView;
	}
	
	/**
	 * Holds the two TextViews found once per inflated row.
	 */
	static class ViewHolder{
		public TextView tvName;
		public TextView tvAddress;
		
		public ViewHolder(View view){
			tvName=(TextView)view.findViewById(R.id.tvName);
			tvAddress=(TextView)view.findViewById(R.id.tvAddress);
		}
	}
}
