/*
 * Shows a list of CityBean names as rows of hot_city_item_layout. setCities supplies the list by
 * reference, and getView recycles rows through a holder tag and writes getCityName() into the
 * row's single TextView.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvalia.ehome.app.CityBean;
import com.norvalia.ehome.app.R;

import java.util.List;

public class HotCityAdapter extends BaseAdapter {
	Context context;
	List<CityBean> cities;
	/**
	 * Holds the position of the last getView call, which is used at once to fetch that row's city.
	 */
	private int position;

    @Override
    public Object getItem(int pos) {
        return getCityAt(pos);
    }

    public HotCityAdapter(Context context) {
		this.context = context;
	}

	public void setCities(List<CityBean> items) {
		this.cities = items;
	}

	@Override
	public int getCount() {
		return cities == null ? 0 : cities.size();
	}

	public CityBean getCityAt(int index) {
		// Throws when the list is null or the index is out of range; getCount keeps a null list at
		// zero rows, so getView never gets here in that case.
		return cities.get(index);
	}

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		this.position = postion;
		HotCityViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hot_city_item_layout, null);
			holder = new HotCityViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_city_name);
			convertView.setTag(holder);
		} else {
			holder = (HotCityViewHolder) convertView.getTag();
		}
		CityBean item = getCityAt(position);
		// Set on every bind so a recycled row never shows the previous city's name.
		holder.nameView.setText(item.getCityName());
		return convertView;
	}

	class HotCityViewHolder {
		TextView nameView;
	}

}
