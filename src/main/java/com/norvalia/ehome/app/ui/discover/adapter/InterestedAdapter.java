/*
 * Feeds a list of join records into an AdapterView, one row per person with a portrait, nickname,
 * the time they showed interest and a remark. getView reuses the ViewHolder kept in the row tag or
 * inflates a new row, then fills the views from getPerson. Its rows register no click listeners.
 */
package com.norvalia.ehome.app.ui.discover.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ActiveJoinRecord;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.List;

/** 感兴趣的条目 */
public class InterestedAdapter extends BaseAdapter {
	Context context;
	List<ActiveJoinRecord> items;
	RecyclerCallback itemListener;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	/**
	 * Portraits show the default_me drawable while loading and on failure, are cached in memory
	 * and on disk, and are decoded as RGB_565.
	 */
	public InterestedAdapter(Context context, List<ActiveJoinRecord> items) {
		this.items = items;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.default_me)
				.showImageOnFail(R.drawable.default_me)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return getPerson(position);
	}

	public void setItemListener(RecyclerCallback itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getPerson still needs a list and an index below this count.
		return items == null ? 0 : items.size();
	}

	public ActiveJoinRecord getPerson(int position) {
		return items.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_interested_person, parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		ActiveJoinRecord person = getPerson(position);
		// The portrait value is appended to the file base URL as is.
		imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE + person.getPortrait(), holder.ivHeadImg, displayOptions);
		//设置姓名
		String name = person.getNickName();
		// Names longer than 10 characters keep their first 10 and gain an ellipsis. A 12-character
		// name shows 10 characters plus three dots, while a name of exactly 10 is shown whole.
		if(!StringUtils.isEmpty(name) && name.length() > 10){
			holder.tvName.setText(name.substring(0,10) + "...");
		}else{
			holder.tvName.setText(name);
		}
		//设置兴趣时间
		String interestedTime = person.getCreateTime();
		// An empty creation time hides the view, so a recycled row does not keep the previous
		// person's time.
		if(!StringUtils.isEmpty(interestedTime)){
			holder.tvInterestedTime.setVisibility(View.VISIBLE);
			// Keeps the first 16 characters. A non-empty time shorter than 16 characters is shown
			// whole.
			holder.tvInterestedTime.setText(interestedTime.substring(0,Math.min(16, interestedTime.length())));
		}else{
			holder.tvInterestedTime.setVisibility(View.GONE);
		}
		holder.tvOperate.setText(person.getRemark());
		
		return convertView;
	}

	static class ViewHolder {
		@BindView(R.id.ivHeadImg)
		ImageView ivHeadImg;
		@BindView(R.id.tvName)
		TextView tvName;
		@BindView(R.id.tvInterestedTime)
		TextView tvInterestedTime;
		@BindView(R.id.tvOperate)
		TextView tvOperate;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}
}
