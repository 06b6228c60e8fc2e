/*
 * Backs a post's picture grid. Each cell is a square ImageView of itemSize pixels showing one
 * server image from the URL list. getView reuses a ViewHolder kept in the view tag. Each bind
 * resizes the cell, shows the placeholder, and starts loading HTTP_URL_NEW_FILE plus the trimmed
 * path.
 */
package com.norvalia.ehome.app.ui.square.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.utils.ImageOptionsCache;

import java.util.List;

public class GridImageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	// 图片地址列表
	private List<String> urls;
	private int itemSize;
	Context context;

	public GridImageAdapter(Context context, int itemSize, List<String> images) {
		this.inflater = LayoutInflater.from(context);
		// Must not be null, since getCount calls size on it directly.
		this.urls = images;
		this.itemSize = itemSize;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.item_sendnews_image, parent, false);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
		// Width and height are both set to itemSize, which matches the grid column width, so every
		// cell is square.
		layoutParams.width = itemSize;
		layoutParams.height = itemSize;
		holder.image.setLayoutParams(layoutParams);
		holder.image.setTag(urls.get(position));// url作为标志打在view上
		// The placeholder is set before loading so a reused cell never shows the previous picture
		// while the new one loads.
		holder.image.setImageResource(R.drawable.default_dingyue);
		if (holder.image.getTag() != null
				&& holder.image.getTag().equals(urls.get(position))) {
			// trim removes spaces left around a path by splitting, e.g. "a.jpg, b.jpg" gives "
			// b.jpg" for the second cell.
			ImageLoader.getInstance().displayImage(
					ApiUrls.HTTP_URL_NEW_FILE + urls.get(position).trim(),
					holder.image,
					ImageOptionsCache.getOptions(R.drawable.default_dingyue));
		}

		return view;
	}

	static class ViewHolder {
		public ImageView image;

		public ViewHolder(View view) {
			image = (ImageView) view.findViewById(R.id.item_gridview_image);
		}
	}
}
