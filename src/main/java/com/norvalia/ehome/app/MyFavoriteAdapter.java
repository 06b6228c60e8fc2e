/*
 * Lists the user's favourited activities and welfare items on the shared mine_join_item layout,
 * reduced to a title, a type badge, a banner and a single "取消收藏" (remove favourite) button. Taps
 * on that button and on the content area both go to the same RecyclerCallback method, and the
 * tapped view's id tells them apart. The type field chooses the icon, label and background: "福利"
 * gives the welfare set, and any other value gives the activity set.
 */
package com.norvalia.ehome.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyFavoriteAdapter extends BaseAdapter {

	private final Context context;
	private final DisplayImageOptions displayOptions;
	/**
	 * Stored by reference from setItems; null means no rows.
	 */
	private List<ActiveWelfareItem> items = null;

	public MyFavoriteAdapter(Context context) {
		this.context = context;
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.default_dingyue_2).showImageOnFail(R.drawable.default_dingyue_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	public void setItems(List<ActiveWelfareItem> items) {
		this.items = items;
	}

	/**
	 * While unset, taps on a row are ignored.
	 */
	private RecyclerCallback listener;

	public void setListener(RecyclerCallback listener) {
		this.listener = listener;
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The unused views are hidden and the button text is fixed only at inflation. Nothing in
		// the bind step changes them, so recycled rows keep that setup.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.mine_join_item, null);

			viewHolder = new ViewHolder();

			viewHolder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			viewHolder.logoIv = (ImageView) convertView.findViewById(R.id.logo_iv);
			viewHolder.bigBgIv = (ImageView) convertView.findViewById(R.id.big_bg);
			viewHolder.statusTv = (TextView) convertView.findViewById(R.id.status_tv);
			viewHolder.signTv = (TextView) convertView.findViewById(R.id.sign_tv);
			viewHolder.picIv = (ImageView) convertView.findViewById(R.id.pic_iv);
			viewHolder.btn1Tv = (TextView) convertView.findViewById(R.id.btn1_tv);
			viewHolder.btn2Tv = (TextView) convertView.findViewById(R.id.btn2_tv);
			viewHolder.btn3Tv = (TextView) convertView.findViewById(R.id.btn3_tv);
			viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_tv);
			
			//将不用的view先隐藏掉
			viewHolder.statusTv.setVisibility(View.GONE);
			viewHolder.signTv.setVisibility(View.GONE);	
			viewHolder.btn2Tv.setVisibility(View.GONE);
			viewHolder.btn3Tv.setVisibility(View.GONE);
			viewHolder.btn1Tv.setText("取消收藏");
				
			
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ActiveWelfareItem item = getEntry(position);
		viewHolder.titleTv.setText(item.getActiveOrWelfareName());
		// Both branches set the icon, label and background, so a recycled row never shows the
		// previous item's type. A null type falls into the activity branch.
		if ("福利".equals(item.getType())) {
			viewHolder.logoIv.setImageResource(R.drawable.ico_myact_bell);
			viewHolder.nameTv.setText("福利");
			viewHolder.bigBgIv.setImageResource(R.drawable.bg_myact_bell);
		} else {
			viewHolder.logoIv.setImageResource(R.drawable.ico_myact_star);
			viewHolder.nameTv.setText("活动");
			viewHolder.bigBgIv.setImageResource(R.drawable.bg_myact_star);
		}

		// The banner URL is the file base plus getBannerUrl, loaded with the cached options and
		// placeholder built in the constructor.
		ImageLoader.getInstance().displayImage(
				ApiUrls.HTTP_URL_NEW_FILE + item.getBannerUrl(),
				viewHolder.picIv, displayOptions);

		// A new listener is attached on every bind, so a recycled row reports its current position
		// rather than an old one.
		viewHolder.btn1Tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemChildClick(v.getId(), position);
				}
			}
		});
		// The content area goes through DebouncedClickListener's onSafeClick instead of a plain
		// listener. The callback receives the content view's id, so the receiver can tell this tap
		// from the button tap at the same position.
		viewHolder.contentLayout.setOnClickListener(new DebouncedClickListener() {
			@Override
			protected void onSafeClick(View v) {
				if (listener != null) {
					listener.onItemChildClick(v.getId(), position);
				}
			}
		});
		return convertView;
	}

	public ActiveWelfareItem getEntry(int position) {
		// Returns null when no list is set; getCount returns 0 in that case.
		return items != null ? items.get(position) : null;
	}

	class ViewHolder {
		ImageView bigBgIv;
		ImageView logoIv;
		TextView nameTv;
		TextView statusTv;
		TextView btn1Tv;
		TextView btn2Tv;
		TextView btn3Tv;
		TextView signTv;
		ImageView picIv;
		TextView titleTv;
		RelativeLayout contentLayout;
	}
}
