/*
 * Renders a list of CommentInfo comments, each row showing the commenter's avatar, nickname,
 * relative time and emoji-parsed text, plus a nested list of replies built into llReplyList.
 * Tapping a reply row reports the comment id, replier id and replier nickname to an optional
 * ReplyClickListener set through setReplyListener, and tapping any avatar opens
 * PersonMarriageActivity for that user. Rows are recycled through a ButterKnife-bound ViewHolder,
 * and the reply list last drawn into a row is kept as the LinearLayout's tag so an unchanged list
 * is not rebuilt.
 */
package com.norvalia.ehome.app.ui.marriage.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.CommentInfo;
import com.norvalia.ehome.app.CommentReply;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.marriage.activity.PersonMarriageActivity;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.UrlUtils;

import java.util.List;

public class MarriageCommentAdapter extends BaseAdapter {

	/**
	 * Held by reference; getCount reports zero rows when it is null.
	 */
	List<CommentInfo> comments;

	Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private ReplyClickListener replyListener;

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	public MarriageCommentAdapter(Context context, List<CommentInfo> comments) {
		this.context = context;
		this.comments = comments;
		this.imageLoader = ImageLoader.getInstance();
		// One option set, with default_me as the placeholder, is shared by comment and reply
		// avatars.
		displayOptions = ImageOptionsCache.getOptions(R.drawable.default_me);
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	public CommentInfo getComment(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its holder in the tag; a new row is inflated and gets
		// one.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_marriage_comment_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		final CommentInfo commentInfo = getComment(position);
		imageLoader.displayImage(UrlUtils.resolveUrl(commentInfo.getHeadUrl()), holder.ivCommentHead, displayOptions);
		holder.tvCommentName.setText(commentInfo.getNickName());
		// The create time is read with the pattern yyyy-MM-dd HH:mm:ss and turned into a relative
		// label by DisPlayTimeUtil.
		String formattedTime = DisPlayTimeUtil.formatRelativeTime(commentInfo.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
		holder.tvCommentTime.setText(formattedTime);
		String content = commentInfo.getContent();
		SpannableString spannable = EmojiManager.getInstance().parseExpression(context, content);
		holder.tvCommentContent.setText(spannable);
		final List<CommentReply> replies = commentInfo.getReplies();
		if (replies != null && replies.size() > 0) {
			holder.llReplyList.setVisibility(View.VISIBLE);
			// The tag holds whichever reply list was last drawn into this container, possibly from
			// another comment when the row was recycled.
			List<CommentReply> preReplies = (List<CommentReply>) holder.llReplyList.getTag();
			// 如果列表没变化，则不刷新
			if (preReplies == null || preReplies != replies) {
				// The comparison above is by reference, so a list changed in place counts as
				// unchanged and keeps its old reply rows.
				holder.llReplyList.setTag(replies);
				holder.llReplyList.removeAllViews();
				// 倒序遍历并插入顶部,保持列表原有顺序
				for (int i = replies.size() - 1; i >= 0; i--) {
					// 添加评论回复信息
					View replyView = LayoutInflater.from(context).inflate(R.layout.layout_marriage_reply, null);
					// Reply rows are not recycled: each rebuild inflates fresh ones and looks up
					// their views directly.
					ImageView ivCommentHead = (ImageView) replyView.findViewById(R.id.ivCommentHead);
					TextView tvUserNickName = (TextView) replyView.findViewById(R.id.tvUserNickName);
					TextView tvCommentTime = (TextView) replyView.findViewById(R.id.tvCommentTime);
					TextView tvCommentContent = (TextView) replyView.findViewById(R.id.tvCommentContent);
					final CommentReply reply = replies.get(i);

					imageLoader.displayImage(UrlUtils.resolveUrl(reply.getHeadUrl()), ivCommentHead, displayOptions);

					// Both nicknames are HTML-escaped before being wrapped in font tags, so their
					// text is shown literally and cannot add markup; String.valueOf turns a null
					// name into the text null.
					tvUserNickName.setText(Html.fromHtml("<font color='#808080'>" + TextUtils.htmlEncode(String.valueOf(reply.getNickName()))
							+ "</font><font color='#1d1d1d'> 回复 </font><font color='#808080'>"
							+ TextUtils.htmlEncode(String.valueOf(reply.getToNickName())) + "</font>"));

					tvCommentTime.setText(DisPlayTimeUtil.formatRelativeTime(reply.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

					tvCommentContent.setText(EmojiManager.getInstance().parseExpression(context, reply.getContent()));

					// Walking backwards and inserting at index 0 keeps list order: for replies A,
					// B, C the container holds C, then B above it, then A, so it reads A, B, C top
					// to bottom.
					holder.llReplyList.addView(replyView, 0);
					// Copied into finals so each listener keeps this reply's values and not those
					// of a later loop pass.
					final String commentId = commentInfo.getCommentId();
					final String userId = reply.getUserId();
					final String name = reply.getNickName();
					replyView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (replyListener != null) {
								replyListener.onReply(commentId, userId, name);
							}
						}
					});
					ivCommentHead.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// A reply avatar opens the profile of the replier, not of the
							// comment's author.
							Intent intent = new Intent(context, PersonMarriageActivity.class);
							intent.putExtra("appUserId", userId);
							context.startActivity(intent);
						}
					});
				}
			}
		} else {
			// Hiding leaves the tag and child views in place; a later non-empty list with a
			// different reference triggers a rebuild.
			holder.llReplyList.setVisibility(View.GONE);
		}

		// The avatar listener is set on every bind so a recycled row opens the profile of its
		// current commenter.
		final String userId = commentInfo.getAppUserId();
		holder.ivCommentHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PersonMarriageActivity.class);
				intent.putExtra("appUserId", userId);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Its fields are filled by ButterKnife.bind through the matching ViewBinder.
	 */
	static class ViewHolder {
		@BindView(value = R.id.ivCommentHead)
		ImageView ivCommentHead;
		@BindView(value = R.id.tvCommentName)
		TextView tvCommentName;
		@BindView(value = R.id.tvCommentTime)
		TextView tvCommentTime;
		@BindView(value = R.id.tvCommentContent)
		TextView tvCommentContent;
		@BindView(value = R.id.llReplyList)
		LinearLayout llReplyList;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * May stay null; reply taps are then ignored.
	 */
	public void setReplyListener(ReplyClickListener replyListener) {
		this.replyListener = replyListener;
	}

	/**
	 * 回复点击监听
	 */
	public interface ReplyClickListener {
		// 回复某用户
		public void onReply(String commentId, String replyUserId, String replyNickName);

	}
}
