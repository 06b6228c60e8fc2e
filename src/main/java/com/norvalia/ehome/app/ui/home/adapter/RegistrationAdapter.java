/*
 * Shows LifeConfig entries as rows of home_registration_item_layout, each with a name and an icon.
 * setRegistrations supplies the list by reference and getCount treats null as empty. getView
 * recycles rows through a holder tag, writes getLifeName() and loads the icon from
 * ApiUrls.HTTP_URL_NEW_FILE plus getIcon().
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.LifeConfig;

import java.util.ArrayList;
import java.util.List;

public class RegistrationAdapter extends BaseAdapter {
	Context context;
	List<LifeConfig> registrations;
    private final ImageLoader imageLoader;

    @Override
    public Object getItem(int position) {
        return getRegistrationAt(position);
    }

    public RegistrationAdapter(Context context) {
		this.context = context;
        // Keeps the ImageLoader singleton; Universal Image Loader needs it initialised before the
        // first row is bound.
        imageLoader = ImageLoader.getInstance();
	}


	public void setRegistrations(ArrayList<LifeConfig> items) {
		this.registrations = items;
	}

	@Override
	public int getCount() {
		return registrations == null ? 0 : registrations.size();
	}

	public LifeConfig getRegistrationAt(int index) {
		// Throws on a null list or on an index outside the list; getCount returning zero for null
		// keeps getView from calling it then.
		return registrations.get(index);
	}

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
	public View getView(int postion, View convertView, ViewGroup parent) {

		RegistrationViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_registration_item_layout, null);
			holder = new RegistrationViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            holder.iconView = (ImageView)convertView.findViewById(R.id.icon_iv);
			convertView.setTag(holder);
		} else {
			holder = (RegistrationViewHolder) convertView.getTag();
		}
        LifeConfig item = getRegistrationAt(postion);
        holder.nameView.setText(item.getLifeName());
        // No DisplayImageOptions are passed, so the loader's configured default options decide
        // caching and any placeholder; the icon name is appended to the base with no separator.
        imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE + item.getIcon(), holder.iconView);
        return convertView;
	}

	class RegistrationViewHolder {
		TextView nameView;
        ImageView iconView;
	}

}
