/*
 * Feeds a list of comments; each row shows an avatar, a name line, a relative time and
 * emoji-parsed text. getView either reuses the holder stored in the row's tag or inflates the row
 * and binds a new holder through ButterKnife. It then fills the holder from the DiscussionComment
 * at that position. Named comments (flag "0") load the avatar from the server and show real names.
 * Anonymous ones (flag "1") show a random local avatar and a fixed anonymous label.
 */
package com.norvalia.ehome.app.ui.square.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.DiscussionComment;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleCommentAdapter extends BaseAdapter {

	List<DiscussionComment> comments;
	Context context;

	public CircleCommentAdapter(Context context,
			List<DiscussionComment> comments) {
		this.context = context;
		this.comments = comments;
		// A null list is replaced by an empty one, so getComment never has to handle null. A
		// non-null list is kept by reference, so later changes show after notifyDataSetChanged.
		if (comments == null) {
			this.comments = new ArrayList<DiscussionComment>();
		}
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	public DiscussionComment getComment(int position) {
		// Throws IndexOutOfBoundsException for a position outside the list.
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when comments are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView != null) {
			// The tag was set to the holder when this row view was first inflated.
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_comment_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		DiscussionComment comment = getComment(position);
		if (comment != null) {
			// The flag is compared as a string. Any value other than "0" or "1", null included,
			// skips both branches, so the avatar and name stay as this view last showed them.
			if ("0".equals(comment.getIsanonymous())) {
				ImageLoader.getInstance().displayImage(
						ApiUrls.HTTP_URL_NEW_FILE + comment.getUserAvatar(),
						holder.ivCommentHead,
						ImageOptionsCache.getOptions(R.drawable.default_me));
				// A reply reads "user 回复 replyUser：", e.g. "A 回复 B：". Otherwise only the
				// commenter's name is shown.
				if (!StringUtils.isEmpty(comment.getReplyUserId())) {
					holder.tvCommentName.setText(comment.getUserName() + " 回复 "
							+ comment.getReplyUserName() + "：");
				} else {
					holder.tvCommentName.setText(comment.getUserName());
				}

			} else if ("1".equals(comment.getIsanonymous())) {
				// The drawable is looked up by the name "pic_anonymous" plus a random number, so
				// the avatar can change each time the row is rebound.
				int rowNum = CommonUtil.getDrawableId(context,
						CommonUtil.randomInt(1, 12)
								, "pic_anonymous");
				// Cancelling first stops a server avatar still loading from an earlier named
				// comment in this recycled view from replacing the local image.
				ImageLoader.getInstance().cancelDisplayTask(holder.ivCommentHead);
				holder.ivCommentHead.setImageResource(rowNum);
				if (!StringUtils.isEmpty(comment.getReplyUserId())) {
					holder.tvCommentName.setText("匿名 回复 匿名：");
				} else {
					holder.tvCommentName.setText("匿名");
				}
			}

			// formatTimestamp's output must match the "yyyy-MM-dd HH:mm:ss" pattern that
			// formatRelativeTime parses next.
			String formatTimestamp = DisPlayTimeUtil
					.formatTimestamp(comment.getCommenttime());
			String displayTime = DisPlayTimeUtil.formatRelativeTime(
					formatTimestamp, "yyyy-MM-dd HH:mm:ss");
			holder.tvCommentTime.setText(displayTime);
			String content = comment.getContent();
			// Emoji codes in the text become image spans in the returned SpannableString.
			SpannableString parseExpression = EmojiManager.getInstance()
					.parseExpression(context, content);
			holder.tvCommentContent.setText(parseExpression);
		}
		return convertView;
	}

	/**
	 * Filled by CircleCommentAdapter$ViewHolder$$ViewBinder when the constructor calls
	 * ButterKnife.bind.
	 */
	static class ViewHolder {
		@BindView(R.id.ivCommentHead)
		ImageView ivCommentHead;
		@BindView(R.id.tvCommentName)
		TextView tvCommentName;
		@BindView(R.id.tvCommentTime)
		TextView tvCommentTime;
		@BindView(R.id.tvCommentContent)
		TextView tvCommentContent;

		public ViewHolder(View itemview) {
			ButterKnife.bind(this, itemview);
		}
	}

}
