/*
 * Lists topics as rows with a background picture, a title and a subtitle. getView reuses the
 * ButterKnife-bound holder stored in the row tag, or inflates a row and creates one. It loads the
 * picture from the server when the topic has a URL, and otherwise shows a local default image.
 */
package com.norvalia.ehome.app.ui.square.adapter;

import android.content.Context;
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
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.Topic;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.List;

public class TopicAdapter extends BaseAdapter {
	List<Topic> topics;
	Context context;
	ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	int imageSize = 0;

	public TopicAdapter(Context context, List<Topic> topics) {
		this.context = context;
		// The list is kept as given and may be null. getCount then returns 0, so getView is never
		// asked for a row.
		this.topics = topics;
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptionsCache
				.getOptions(R.drawable.default_dingyue);
		imageSize = DisplayUtils.getScreenWidth();
	}

	@Override
	public int getCount() {
		return topics == null ? 0 : topics.size();
	}

	@Override
	public Object getItem(int position) {
		return getTopic(position);
	}

	public Topic getTopic(int position) {
		// Throws for a position outside the list.
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_topic_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		Topic topic = getTopic(position);
		// The topic itself must not be null, since its URL is read directly.
		if (StringUtils.isEmpty(topic.getPictureUrl())) {
			// Cancelling stops an earlier load on this recycled view from later covering the
			// default picture.
			imageLoader.cancelDisplayTask(holder.ivTopicBgImg);
			holder.ivTopicBgImg.setImageResource(R.drawable.defalut_setpic);
		} else {
			// imageOptions is built once in the constructor and shared by every row.
			imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE
					+ topic.getPictureUrl(), holder.ivTopicBgImg, imageOptions);
		}
		holder.tvTopicTitle.setText(topic.getTitle());
		holder.tvTopicSubTitle.setText(topic.getSubtitle());
		return convertView;
	}

	/**
	 * Its fields are assigned by TopicAdapter$ViewHolder$$ViewBinder when the constructor calls
	 * ButterKnife.bind.
	 */
	static class ViewHolder {
		@BindView(R.id.ivTopicBgImg)
		ImageView ivTopicBgImg;
		@BindView(R.id.tvTopicTitle)
		TextView tvTopicTitle;
		@BindView(R.id.tvTopicSubTitle)
		TextView tvTopicSubTitle;

		public ViewHolder(View itemview) {
			ButterKnife.bind(this, itemview);
		}
	}

}
