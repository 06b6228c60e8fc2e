/*
 * Feeds a list of activity records into an AdapterView, filling one recycled row layout per record
 * with a banner image, title, address, time, an official badge and a collect icon. getView reuses
 * the ViewHolder kept in the row's tag, or inflates the layout and stores a new holder there, then
 * reads the record through getActive. Taps on the collect icon go to the RecyclerCallback set by
 * setItemListener, while a tap on the row itself opens ActiveDetailActivity for that record.
 */
package com.norvalia.ehome.app.ui.discover.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.DebouncedClickListener;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.ui.discover.activity.ActiveDetailActivity;
import com.norvalia.ehome.app.utils.DateUtils;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.List;

public class ActiveAdapter extends BaseAdapter {
	Context context;
	List<com.norvalia.ehome.app.ActivityDetail2> items;
	/**
	 * May stay null; collect-icon taps are then ignored.
	 */
	RecyclerCallback itemListener;

	int imageWidth;
	int imageHeight;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	public ActiveAdapter(Context context,
			List<com.norvalia.ehome.app.ActivityDetail2> items) {
		this.items = items;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.default_banner)
				.showImageOnFail(R.drawable.default_banner)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Banner size is fixed once: screen width less 16dp, with a height of two thirds of that.
		// If dpToPx(16) gives 48 on a 1080-pixel screen, the banner is 1032 by 688 pixels.
		imageWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(16);
		imageHeight = imageWidth * 2 / 3;// 3:2

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return getActive(position);
	}

	public void setItemListener(RecyclerCallback itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getActive still needs a list and an index below this
		// count.
		return items == null ? 0 : items.size();
	}

	public com.norvalia.ehome.app.ActivityDetail2 getActive(int position) {
		return items.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its holder in its tag; only new rows inflate the layout
		// and bind views.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_active, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		final com.norvalia.ehome.app.ActivityDetail2 active = getActive(position);
		// Layout params are reset on every bind so each banner keeps the precomputed size,
		// whatever the row held before.
		holder.ivActiveBg.setLayoutParams(new FrameLayout.LayoutParams(
				imageWidth, imageHeight));

		imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE
				+ active.getBannerUrl(), holder.ivActiveBg, displayOptions);

		holder.tvActiveTitle.setText(active.getActiveName());
		// The detail address is preferred; the general address is the fallback when it is empty.
		String address = StringUtils.isEmpty(active.getDetailAddress()) ? active
				.getActiveAddress() : active.getDetailAddress();
		holder.tvActiveAddress.setText(address);
		// Reserves 136dp beside the address for an activity in the current year and 176dp
		// otherwise, which leaves the address 40dp less room in the second case.
		if (DateUtils.isInCurrentYear(active.getActiveTime())) {
			holder.tvActiveAddress.setMaxWidth(DisplayUtils.getScreenWidth()
					- DisplayUtils.dpToPx(136));
		} else {
			holder.tvActiveAddress.setMaxWidth(DisplayUtils.getScreenWidth()
					- DisplayUtils.dpToPx(176));
		}

		holder.tvHoldTime.setText(DisPlayTimeUtil.formatDateSmart(active
				.getActiveTime()));
		if ("1".equals(active.getIsOfficial())) {
			holder.ivOffical.setVisibility(View.VISIBLE);
		} else {
			holder.ivOffical.setVisibility(View.GONE);
		}

		if ("1".equals(active.getIsCollect())) {
			holder.ivCollected.setImageResource(R.drawable.ico_active_collected);
		} else {
			holder.ivCollected.setImageResource(R.drawable.ico_active_collect);
		}
		// A new listener is attached on every bind so the callback gets this row's current
		// position rather than the one from when the view was first made.
		holder.ivCollected.setOnClickListener(new DebouncedClickListener() {

			@Override
			protected void onSafeClick(View v) {
				if (itemListener != null) {
					itemListener.onItemChildClick(v.getId(), position);
				}
			}
		});
		holder.llItem.setOnClickListener(new DebouncedClickListener() {

			@Override
			protected void onSafeClick(View v) {
				// The record's id travels under the key activeId.
				Intent intent = new Intent(context, ActiveDetailActivity.class);
				intent.putExtra("activeId", active.getId());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		@BindView(R.id.llItem)
		LinearLayout llItem;
		@BindView(R.id.ivActiveBg)
		ImageView ivActiveBg;
		@BindView(R.id.ivOffical)
		ImageView ivOffical;
		@BindView(R.id.ivCollected)
		ImageView ivCollected;
		@BindView(R.id.tvActiveTitle)
		TextView tvActiveTitle;
		@BindView(R.id.tvActiveAddress)
		TextView tvActiveAddress;
		@BindView(R.id.tvHoldTime)
		TextView tvHoldTime;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}
}
