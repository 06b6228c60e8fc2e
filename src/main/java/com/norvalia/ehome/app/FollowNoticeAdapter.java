/*
 * Fills the shared message_notify_item row layout from a list of MarryLookRecord entries, showing
 * only the name, time and avatar. Each bind hides the other four views, restyles the name view and
 * forwards avatar taps to the RecyclerCallback with the row position.
 */
package com.norvalia.ehome.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.UrlUtils;

import java.util.List;

public class FollowNoticeAdapter extends BaseAdapter {

	/**
	 * Stored as given by setItems, not copied; null counts as zero rows.
	 */
	private List<MarryLookRecord> items = null;
	private final Context context;
	private final DisplayImageOptions displayOptions;
	private LoadingDialog dialog;
	private RecyclerCallback itemListener;


	public void setItems(List<MarryLookRecord> items) {
		this.items = items;
	}

	public void setItemListener(RecyclerCallback listener) {
		this.itemListener = listener;
	}

	public FollowNoticeAdapter(Context context) {
		this.context = context;
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.default_me)
				.showImageOnFail(R.drawable.default_me)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter; it caches the row's child views once
	 * per inflate.
	 */
	static class ViewHolder {
		ImageView standView;
		TextView nameView;
		TextView timeView;
		TextView countView;
		TextView operateView;
		TextView contentView;
		ImageView picView;

	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		final ViewHolder holder;

		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.message_notify_item, null);

			holder = new ViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.name_tv);
			holder.operateView = (TextView) view.findViewById(R.id.tv_operate);
			holder.countView = (TextView) view.findViewById(R.id.addCount_tv);
			holder.timeView = (TextView) view.findViewById(R.id.time_tv);
			holder.contentView = (TextView) view.findViewById(R.id.content_tv);
			holder.standView = (ImageView) view.findViewById(R.id.stand_img);
			holder.picView = (ImageView) view.findViewById(R.id.pic_iv);

			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}


		final MarryLookRecord userBean = getMessage(position);


		// The layout is shared with the other notice lists, so these views are hidden on every
		// bind, including on recycled rows.
		holder.contentView.setVisibility(View.GONE);
		holder.picView.setVisibility(View.GONE);
		holder.operateView.setVisibility(View.GONE);
		holder.countView.setVisibility(View.GONE);


		// The name is trimmed by width rather than by character count: one line, at most 14 ems,
		// ellipsized at the end, with a 20-pixel right margin.
		holder.nameView.setSingleLine();
		// The cast needs the name view's parent to be a LinearLayout. The params are changed in
		// place and set back so that the margin takes effect.
		LinearLayout.LayoutParams nameLayoutParams = (LinearLayout.LayoutParams)holder.nameView.getLayoutParams();
		nameLayoutParams.setMargins(0, 0, 20, 0);
		holder.nameView.setMaxEms(14);
		holder.nameView.setSingleLine();
		holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
		holder.nameView.setLayoutParams(nameLayoutParams);
		holder.nameView.setText(userBean.getNickName());

		// DisPlayTimeUtil receives the create time together with the pattern yyyy-MM-dd HH:mm:ss.
		String formatTime = DisPlayTimeUtil.formatRelativeTime(userBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
		holder.timeView.setText(formatTime);
		ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(userBean.getPortrait()), holder.standView, displayOptions);

		// Rebuilt on each bind so a recycled row reports its current position, which is passed
		// twice to onItemExtraClick.
		holder.standView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemListener != null) {
					itemListener.onItemExtraClick(view.getId(), position, position);
				}
			}
		});

		return view;
	}



	/**
	 * Null when no list is set; an out-of-range position throws from List.get.
	 */
	public MarryLookRecord getMessage(int i) {
		return items != null ? items.get(i) : null;
	}
}
