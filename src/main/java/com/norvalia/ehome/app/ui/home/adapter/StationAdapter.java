/*
 * Lists stations in a ListView, with the station name on every row and the sort letter as a header
 * on the first row of each letter group. A row's section is the character code of the first
 * character of its sort letters. A section's position is the first row whose uppercased first
 * character equals that code. Only the first matching row gets a header, so stations need to be
 * grouped by letter. Row views are reused through a ViewHolder stored in the view tag.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Station;

import java.util.List;

public class StationAdapter extends BaseAdapter implements SectionIndexer {
	private List<Station> stations = null;
	private Context context;

	public StationAdapter(Context context, List<Station> stations) {
		this.context = context;
		this.stations = stations;
	}

	/**
	 * Replaces the list reference and redraws, so every later lookup reads the new list.
	 */
	public void setStations(List<Station> stations) {
		this.stations = stations;
		notifyDataSetChanged();
	}


	public int getCount() {
		return this.stations.size();
	}

	public Object getItem(int position) {
		return stations.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Station station = stations.get(position);
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_station, null);

			viewholder.nameView = (TextView) convertView.findViewById(R.id.tv_station);
			convertView.setTag(viewholder);
			
			viewholder.letterView = (TextView) convertView.findViewById(R.id.tv_letter);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// Show the letter header only on the first item of each section
		int section = getSectionForPosition(position);
		// For sort letters K, M, M the sections are 75, 77, 77, and rows 0 and 1 show a header
		// while row 2 hides it.
		if (position == getPositionForSection(section)) {
			viewholder.letterView.setVisibility(View.VISIBLE);
			viewholder.letterView.setText(station.getSortLetters());
		} else {
			viewholder.letterView.setVisibility(View.GONE);
		}
		viewholder.nameView.setText(this.stations.get(position).getStationName());

		return convertView;
	}

	static final class ViewHolder {
		TextView letterView;
		TextView nameView;
	}

	@Override
	public int getSectionForPosition(int position) {
		return stations.get(position).getSortLetters()
				.charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// A linear scan from the top that runs for every row drawn, stopping at the first match.
		for (int index = 0; index < getCount(); index++) {
			if (stations.get(index).getSortLetters().toUpperCase().charAt(0) == section) {
				return index;
			}
		}
		// No match gives -1, which no row position equals, so getView hides the header.
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
