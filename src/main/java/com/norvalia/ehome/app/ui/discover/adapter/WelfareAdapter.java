/*
 * Lists welfare entries with title, subtitle, four counts taken from their initial values, a
 * banner image and collect and like icons chosen from "1" flags. Taps on the collect, like and
 * share icons are not handled here. Each is forwarded to a RecyclerCallback method with the
 * clicked view's id or the view itself and the row position. When no callback is set, taps do
 * nothing, and the adapter never changes an item's state itself.
 */
package com.norvalia.ehome.app.ui.discover.adapter;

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
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.Welfare;

import java.util.List;

public class WelfareAdapter extends BaseAdapter {
	/**
	 * Taken from the constructor and may be null, in which case getCount reports 0.
	 */
	List<Welfare> items;
	Context context;
	private RecyclerCallback listener;


	public WelfareAdapter(Context context, List<Welfare> items) {
		this.items = items;
		this.context = context;
	}

	public void setListener(RecyclerCallback listener){
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items==null?0:items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getWelfare(arg0);
	}

	public Welfare getWelfare(int index){
		// Returns null only for a null list; otherwise an invalid index throws from List.get.
		return items==null?null:items.get(index);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WelfareViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated with a null parent; the holder is stored in the tag so recycled rows skip
			// findViewById.
			convertView = LayoutInflater.from(context).inflate(R.layout.act_welfarea_item, null);
			viewHolder = new WelfareViewHolder();
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
			viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.tvSubTitle);

			viewHolder.collectIcon = (ImageView) convertView.findViewById(R.id.ivCollect);
			viewHolder.likeIcon = (ImageView) convertView.findViewById(R.id.ivLike);
			viewHolder.transmitIcon = (ImageView) convertView.findViewById(R.id.transmit_iv);
			viewHolder.collectCountView = (TextView) convertView.findViewById(R.id.collect_tv);
			viewHolder.likeCountView = (TextView) convertView.findViewById(R.id.like_tv);
			viewHolder.fireCountView = (TextView) convertView.findViewById(R.id.fire_tv);
			viewHolder.transmitCountView = (TextView) convertView.findViewById(R.id.transmit_tv);
			viewHolder.bigPicture = (ImageView) convertView.findViewById(R.id.big_pic);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (WelfareViewHolder) convertView.getTag();
		}
		// getView runs only for positions below getCount, so this is non-null unless the list
		// holds null entries.
		Welfare welfare = getWelfare(position);
		viewHolder.titleView.setText(welfare.getWelfareName());
		viewHolder.subtitleView.setText(welfare.getWelfareTitle());
		// Concatenating with "" turns each count into text, so a value of 0 shows as "0".
		viewHolder.collectCountView.setText(welfare.getColletInitValue() + "");
		viewHolder.likeCountView.setText(welfare.getThumbInitValue()+"");
		viewHolder.transmitCountView.setText(welfare.getShareInitValue()+"");
		viewHolder.fireCountView.setText(welfare.getHeatInitValue()+"");
		// The banner path is appended to the file base URL, and no options are passed, so the
		// loader's defaults apply.
		ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_NEW_FILE+welfare.getBannerUrl(), viewHolder.bigPicture);
		
		// Only the exact string "1" shows the collected icon; null or any other flag shows the
		// uncollected one.
		if("1".equals(welfare.getIsCollected())){
			viewHolder.collectIcon.setImageResource(R.drawable.ico_active_collected);
		}else{
			viewHolder.collectIcon.setImageResource(R.drawable.ico_active_collect);
		}	
		
		if("1".equals(welfare.getIsThumped())){
			viewHolder.likeIcon.setImageResource(R.drawable.ico_active_liked);
		}else{
			viewHolder.likeIcon.setImageResource(R.drawable.ico_active_like);
		}
		// New listeners are made on every bind, so a recycled row always reports the position it
		// now shows.
		viewHolder.collectIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener!=null){
					// The collect tap reports the icon's view id and the row position.
					listener.onItemChildClick(v.getId(), position);
				}
			}
		});
		viewHolder.likeIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener!=null){
					// The like tap passes the row position in both position arguments.
					listener.onItemExtraClick(v.getId(), position, position);
				}
			}
		});
		viewHolder.transmitIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener!=null){
					// The share tap passes the clicked view and repeats the row position in the
					// other three arguments.
					listener.onItemViewClick(position, v, position, position, position);
				}
			}
		});
		return convertView;

	}

	class WelfareViewHolder{
		TextView titleView;
		TextView subtitleView;
		ImageView collectIcon;
		ImageView likeIcon;
		ImageView transmitIcon;
		TextView collectCountView;
		TextView likeCountView;
		TextView fireCountView;
		TextView transmitCountView;		
		ImageView bigPicture;
	}

}
