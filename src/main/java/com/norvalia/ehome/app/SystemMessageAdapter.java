/*
 * Fills message_system_msg_item rows from a list of MessageBean entries. Each message's type code
 * is mapped to a bracketed category label and an icon, and its title and relative time are shown.
 * Rows take no click listeners, and the list comes only through setItems.
 */
package com.norvalia.ehome.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;

import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {

	/**
	 * Stored as given, not copied; null means zero rows.
	 */
	private List<MessageBean> items = null;
	private final Context context;
	private final DisplayImageOptions displayOptions;

	public void setItems(List<MessageBean> items) {
		this.items = items;
	}

	public SystemMessageAdapter(Context context) {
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
	 * Caches the four child views, found once per inflated row.
	 */
	class ViewHolder {
		ImageView standView;
		TextView typeView;
		TextView titleView;
		TextView timeView;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;

		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.message_system_msg_item, null);

			holder = new ViewHolder();
			holder.standView = (ImageView) view.findViewById(R.id.stand_img);
			holder.typeView = (TextView) view.findViewById(R.id.type_tv);
			holder.titleView = (TextView) view.findViewById(R.id.title_tv);
			holder.timeView = (TextView) view.findViewById(R.id.time_tv);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}

		// getCount is 0 while items is null, so the message here comes from a list that has been
		// set.
		final MessageBean message = getMessage(position);

		String formatTime = DisPlayTimeUtil.formatRelativeDateTime(message.getCreatetime());
		holder.timeView.setText(formatTime);

		// getType() must not be null, since a switch on a null String throws NullPointerException.
		// Codes not listed below clear the label and the icon.
		switch (message.getType()) {
		// Each listed code sets both the label and the icon, so a recycled row never mixes them.
		// Codes 5, 19 and 20 share ico_system; for example, "19" gives the activity-notice label
		// with ico_system.
		case "3":
			holder.typeView.setText("【连线省总】");
			holder.standView.setImageResource(R.drawable.ico_connect);
			break;
		case "5":
			holder.typeView.setText("【我要入会】");
			holder.standView.setImageResource(R.drawable.ico_system);
			break;
		case "6":
			holder.typeView.setText("【帮扶申请】");
			holder.standView.setImageResource(R.drawable.ico_forum);
			break;
		case "0":
			holder.typeView.setText("【维权申请】");
			holder.standView.setImageResource(R.drawable.icon_building);
			break;
		case "19":
			holder.typeView.setText("【活动通知】");
			holder.standView.setImageResource(R.drawable.ico_system);
			break;
		case "20":
			holder.typeView.setText("【福利通知】");
			holder.standView.setImageResource(R.drawable.ico_system);
			break;
		default:
			holder.typeView.setText("");
			holder.standView.setImageDrawable(null);
			break;
		}
		// The title is set after the switch for every code, including unknown ones.
		holder.titleView.setText(message.getTitle());

		return view;
	}

	/**
	 * Null when no list is set; List.get throws for out-of-range positions.
	 */
	public MessageBean getMessage(int i) {
		return items != null ? items.get(i) : null;
	}

}
