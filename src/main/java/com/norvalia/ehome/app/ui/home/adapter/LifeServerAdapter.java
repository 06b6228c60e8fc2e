/*
 * Shows life-service entries as rows of home_lifeserver_item_layout, each with a name and an icon.
 * setServers supplies the list by reference, and getView recycles rows through a holder tag. It
 * writes getLifeName() and asks the shared ImageLoader to load ApiUrls.HTTP_URL_NEW_FILE plus
 * getIcon() into the row's ImageView, using options fetched once in the constructor.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.LifeRegionConfig;
import com.norvalia.ehome.app.utils.ImageOptionsCache;

import java.util.ArrayList;
import java.util.List;

public class LifeServerAdapter extends BaseAdapter {
	Context context;
	List<LifeRegionConfig> servers;
    private final DisplayImageOptions options;
    private final ImageLoader imageLoader;

    @Override
    public Object getItem(int position) {
        return getServerAt(position);
    }

    public LifeServerAdapter(Context context) {
		this.context = context;
        imageLoader = ImageLoader.getInstance();
        // Display options come from ImageOptionsCache for the default_dingyue placeholder instead
        // of being built here.
        options = ImageOptionsCache.getOptions(R.drawable.default_dingyue);
	}


	/**
	 * Takes the list by reference; later changes to it only show once the adapter is notified.
	 */
	public void setServers(ArrayList<LifeRegionConfig> items) {
		this.servers = items;
	}

	@Override
	public int getCount() {
		return servers == null ? 0 : servers.size();
	}

	/**
	 * No null check: getCount returning zero for a null list is what keeps getView from reaching
	 * this.
	 */
	public LifeRegionConfig getServerAt(int index) {
		return servers.get(index);
	}

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
	public View getView(int postion, View convertView, ViewGroup parent) {

		LifeServerViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_lifeserver_item_layout, null);
			holder = new LifeServerViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.server_name);
            holder.iconView = (ImageView)convertView.findViewById(R.id.icon_iv);
			convertView.setTag(holder);
		} else {
			holder = (LifeServerViewHolder) convertView.getTag();
		}
        LifeRegionConfig item = getServerAt(postion);
        holder.nameView.setText(item.getLifeName());
        // The icon name is appended to the base URL with no separator added.
        imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE+item.getIcon(), holder.iconView, options);
        return convertView;
	}

	class LifeServerViewHolder {
		TextView nameView;
        ImageView iconView;
	}

}
