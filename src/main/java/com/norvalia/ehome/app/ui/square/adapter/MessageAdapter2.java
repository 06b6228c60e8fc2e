/*
 * Lists reply notifications. Each row shows the replier's avatar, a type label, a message, a
 * relative time and, when present, a thumbnail. getView reuses the holder from the row tag, then
 * picks the texts from the anonymous flag and, for named replies, from the flag value "addSpace"
 * or "addComment". Both images load from HTTP_URL_IMG plus the stored path.
 */
package com.norvalia.ehome.app.ui.square.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.BlogReply;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.ImageOptionsCache;

import java.util.List;

public class MessageAdapter2 extends BaseAdapter {

	private List<BlogReply> messages;
	private LayoutInflater inflater;

	public MessageAdapter2(Context context, List<BlogReply> messages) {
		super();
		// Must not be null, since getCount and getItem use it directly.
		this.messages = messages;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// With no parent, the layout_ attributes on the row root are not applied.
			convertView = inflater.inflate(R.layout.item_circle_message, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BlogReply blogReply = messages.get(position);

		// The avatar loads for every row, anonymous ones included.
		ImageLoader.getInstance().displayImage(
				ApiUrls.HTTP_URL_IMG + blogReply.getHeadImg(),
				viewHolder.avatar,
				ImageOptionsCache.getOptions(R.drawable.default_me));

		// 如果评论是非匿名的
		if ("0".equals(blogReply.getIsanonymous())) {
			viewHolder.typeText.setText("话题");

			// 别人回复我
			if ("addSpace".equals(blogReply.getFlag())) {
				// For example, replier "A" and content "hi" give "A评论了你 #hi#".
				viewHolder.contentText.setText(blogReply.getReplyUserName()
						+ "评论了你" + " #" + blogReply.getContent() + "#");
			} else if ("addComment".equals(blogReply.getFlag())) {
				// For example, "A回复了你 #hi# 的评论". A flag matching neither value keeps the previous
				// message text.
				viewHolder.contentText.setText(blogReply.getReplyUserName()
						+ "回复了你" + " #" + blogReply.getContent() + "#"
						+ " 的评论");
			}
		} else if("1".equals(blogReply.getIsanonymous())){
			viewHolder.typeText.setText("匿名聊");
			viewHolder.contentText.setText("有人评论了你的匿名动态");
		}

		// replyTime goes straight to formatRelativeTime, so it must already be in "yyyy-MM-dd
		// HH:mm:ss" form.
		String formatRelativeTime = DisPlayTimeUtil.formatRelativeTime(
				blogReply.getReplyTime(), "yyyy-MM-dd HH:mm:ss");
		viewHolder.timeText.setText(formatRelativeTime);

		// TextUtils.isEmpty is true for both null and "", and either case hides the thumbnail.
		if (!TextUtils.isEmpty(blogReply.getMinUrl())) {
			viewHolder.rightImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					ApiUrls.HTTP_URL_IMG + blogReply.getMinUrl(),
					viewHolder.rightImage,
					ImageOptionsCache.getOptions(R.drawable.default_dingyue));
		} else {
			viewHolder.rightImage.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * The holder finds its views by id once, when the row is inflated.
	 */
	class ViewHolder {
		ImageView avatar;
		TextView contentText;
		TextView typeText;
		TextView timeText;
		ImageView rightImage;

		public ViewHolder(View view) {
			avatar = (ImageView) view.findViewById(R.id.img_new_message_head);
			contentText = (TextView) view
					.findViewById(R.id.tv_new_message_content);
			typeText = (TextView) view.findViewById(R.id.tv_new_message_type);
			timeText = (TextView) view.findViewById(R.id.tv_new_message_time);
			rightImage = (ImageView) view
					.findViewById(R.id.img_new_message_right);
		}
	}
}
