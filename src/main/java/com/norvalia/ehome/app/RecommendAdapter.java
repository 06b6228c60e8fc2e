/*
 * Lists activity banners from recomm_item_layout, each row showing a picture, the activity name, a
 * smart-formatted date and the address. Unlike the other adapters, it loads images through the
 * shared ImageLoader without display options, uses the HTTP_URL_NEW base, and reports each row's
 * position as its id.
 */
package com.norvalia.ehome.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {

	Context context;
	ImageLoader imageLoader;
	List<ActivityBanner> items;

	public RecommendAdapter(Context context) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	public void setItems(List<ActivityBanner> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public ActivityBanner getEntry(int position) {
		// Returns null when no list is set; getCount then returns 0, so getView is not asked for
		// rows.
		return items == null ? null : items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, so ids shift whenever the list changes.
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater
					.from(context)
					.inflate(
							R.layout.recomm_item_layout,
							null);

			viewHolder = new ViewHolder();
			viewHolder.picIv = (ImageView) convertView
					.findViewById(R.id.pic_iv);
			viewHolder.titleTv = (TextView) convertView
					.findViewById(R.id.title_tv);
			viewHolder.timeTv = (TextView) convertView
					.findViewById(R.id.time_tv);
			viewHolder.localTv = (TextView) convertView
					.findViewById(R.id.local_tv);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ActivityBanner item = getEntry(position);
		// With no banner URL, any pending load for this recycled ImageView is cancelled first.
		// Otherwise a load started for a previous item could finish later and replace the default
		// picture.
		if (StringUtils.isEmpty(item.getBannerUrl())) {
			imageLoader.cancelDisplayTask(viewHolder.picIv);
			viewHolder.picIv.setImageResource(R.drawable.default_xinxianshi);
		} else {
			imageLoader.displayImage(
					ApiUrls.HTTP_URL_NEW + item.getBannerUrl(),
					viewHolder.picIv);
		}
		viewHolder.titleTv.setText(item.getActiveName());
		viewHolder.timeTv.setText(DisPlayTimeUtil.formatDateSmart(item
				.getActiveDate()));
		// An address that StringUtils.isEmpty reports as empty is shown as an empty string, which
		// clears any text a recycled row still holds.
		viewHolder.localTv.setText(StringUtils.isEmpty(item
				.getActiveAddress()) ? "" : item.getActiveAddress());
		return convertView;
	}

	class ViewHolder {
		ImageView picIv;
		TextView titleTv;
		TextView timeTv;
		TextView localTv;
	}

}
