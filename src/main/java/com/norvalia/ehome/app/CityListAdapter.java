/*
 * Backs an alphabetical area list in which each area row can show a letter header above it. The
 * header appears only on the first row whose sort letter matches, so the list must be grouped by
 * sort letter, as PinyinComparator's order does. SectionIndexer lookups work on character codes.
 */
package com.norvalia.ehome.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

public class CityListAdapter extends BaseAdapter implements SectionIndexer {

	private List<AreaBean> items = null;
	private Context context;

	public CityListAdapter(Context mContext, List<AreaBean> list) {
		this.context = mContext;
		this.items = list;
	}

	/**
	 * Replaces the list reference, not its contents, and redraws.
	 */
	public void setItems(List<AreaBean> list) {
		items = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final AreaBean area = items.get(position);

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_choose_area, null);
			viewHolder.areaView = (TextView) convertView.findViewById(R.id.area_textview);
			convertView.setTag(viewHolder);
			// The view holder was already set as the tag above. Filling in its field afterwards
			// still works because the tag holds the same object.
			viewHolder.categoryView = (TextView) convertView.findViewById(R.id.tv_catagory);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 更具position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			viewHolder.categoryView.setVisibility(View.VISIBLE);
			viewHolder.categoryView.setText(area.getSortLetters());
		} else {
			viewHolder.categoryView.setVisibility(View.GONE);
		}

		viewHolder.areaView.setText(this.items.get(position).getAreaName());

		return convertView;

	}

	final static class ViewHolder {
		TextView categoryView;
		TextView areaView;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the character code of the first sort letter, so "B" gives 66. An empty
		// sort string throws here.
		return items.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = items.get(i).getSortLetters();
			// Unlike getSectionForPosition, this side uppercases. A lowercase sort letter would
			// therefore never match its own section, and its rows would get no header.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		// -1 means no row starts that section, so the header check in getView then fails for every
		// position.
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
