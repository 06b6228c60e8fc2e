/*
 * Feeds a list of comments into an AdapterView. Each row shows a portrait, nickname, relative
 * time, emoji-parsed text, a like count with a liked or unliked icon, and either one image, a grid
 * of images or none. getView reuses the ViewHolder stored in the row tag or inflates a new row.
 * The image area remembers its last URL list in llContent's tag and is rebuilt only when the list
 * differs. The like count, the single image and each grid cell report clicks to the
 * RecyclerCallback given by setItemListener.
 */
package com.norvalia.ehome.app.ui.discover.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.ui.square.adapter.GridImageAdapter;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.ListUtils;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.UrlUtils;
import com.norvalia.ehome.app.view.NoscrollGridview;

import java.util.List;

/** 留言列表条目 */
public class ActiveCommentAdapter extends BaseAdapter {
	Context context;
	List<com.norvalia.ehome.app.ActivityComment> items;
	RecyclerCallback itemListener;
	ImageLoader imageLoader;

	/**
	 * Recomputed on every multi-image bind and then handed to the grid and its GridImageAdapter.
	 */
	int columnWidth = 0;
	int imageWidth = 0;
	private DisplayImageOptions displayOptions;

	public ActiveCommentAdapter(Context context,
			List<com.norvalia.ehome.app.ActivityComment> items) {
		this.items = items;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// Full screen width in pixels, the base for both single-image and grid sizes.
		imageWidth = context.getResources().getDisplayMetrics().widthPixels;
		displayOptions = ImageOptionsCache
				.getOptions(R.drawable.default_dingyue);
		// Emojis must be loaded before getView calls parseExpression on comment text.
		EmojiManager.getInstance().loadEmojis(context);// 先加载表情
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	public void setItemListener(RecyclerCallback itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public com.norvalia.ehome.app.ActivityComment getComment(int position) {
		return items.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_comment, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		final com.norvalia.ehome.app.ActivityComment comment = getComment(position);
		// item 头部
		if (StringUtils.isEmpty(comment.getPortrait())) {
			// Cancelling first keeps a pending load, started for this recycled view's earlier
			// portrait, from replacing the default image.
			imageLoader.cancelDisplayTask(holder.ivHeadImg);
			holder.ivHeadImg.setImageResource(R.drawable.default_me);
		} else {
			imageLoader.displayImage(UrlUtils.resolveUrl(comment.getPortrait()),
					holder.ivHeadImg);
		}
		holder.tvCommentUserName.setText(comment.getNickName());
		// 设置时间
		String timeStr = DisPlayTimeUtil.formatTimestampWith(
				comment.getReviewTime(), "yyyy-MM-dd HH:mm");
		holder.tvCommentDate.setText(DisPlayTimeUtil.formatRelativeTime(
				timeStr, "yyyy-MM-dd HH:mm"));

		holder.tvActivLike.setText(comment.getThumbs());

		// item 内容文字 表情
		if (!StringUtils.isEmpty(comment.getContent())) {
			holder.tvContentText.setVisibility(View.VISIBLE);
			// 表情输出发表的文字
			holder.tvContentText.setText(EmojiManager.getInstance()
					.parseExpression(context, comment.getContent()));
		} else {
			holder.tvContentText.setVisibility(View.GONE);
		}

		// Only the string 1 marks the comment as liked by this user. Either way the icon sits left
		// of the count with 12 pixels of padding.
		if ("1".equals(comment.getIsThumb())) {
			holder.tvActivLike.setCompoundDrawablesWithIntrinsicBounds(
					ContextCompat.getDrawable(context, R.drawable.ico_plan_like_h), null, null,
					null);
			holder.tvActivLike.setCompoundDrawablePadding(12);
		} else {
			holder.tvActivLike.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(
					context, R.drawable.ico_plan_like_n), null, null, null);
			holder.tvActivLike.setCompoundDrawablePadding(12);
		}

		// An empty like count shows as 0.
		if (StringUtils.isEmpty(comment.getThumbs())) {
			holder.tvActivLike.setText("0");
		} else {
			holder.tvActivLike.setText(comment.getThumbs());
		}
		// item 内容图片
		final List<String> oldUrls = (List<String>) holder.llContent.getTag();
		List<String> urls = comment.getImagePaths();
		// 如果数组内容变化了，才需要更新图片
		if (oldUrls == null || !ListUtils.isEqual(oldUrls, urls)) {
			holder.llContent.setTag(urls);
			if (urls != null && urls.size() != 0) {
				if (urls.size() == 1) {// 只展示一张图片
					holder.ivMorePic.setVisibility(View.GONE);
					holder.ivOnePic.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams params = holder.ivOnePic
							.getLayoutParams();
					// Only the width changes, to half the screen: 540 pixels on a 1080-pixel
					// screen.
					params.width = (int) (imageWidth * 0.5);
					holder.ivOnePic.setScaleType(ImageView.ScaleType.FIT_XY);
					holder.ivOnePic.setLayoutParams(params);
					imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE
							+ urls.get(0), holder.ivOnePic, displayOptions);
				} else if (urls.size() > 1) {// 展示多张图片
					holder.ivMorePic.setVisibility(View.VISIBLE);
					holder.ivOnePic.setVisibility(View.GONE);

					holder.ivMorePic.setTag(urls);
					int paddingLeft = DisplayUtils.dpToPx(5);
					// Three columns share the screen width minus 5dp of padding on both sides and
					// 74dp more. If one dp is three pixels, a 1080-pixel screen gives (1080 - 30 -
					// 222) / 3 = 276 pixels per column.
					columnWidth = (imageWidth - 2 * paddingLeft - DisplayUtils
							.dpToPx(72 + 2)) / 3;
					holder.ivMorePic.setColumnWidth(columnWidth);
					holder.ivMorePic.setAdapter(new GridImageAdapter(context,
							columnWidth, urls));
				}
			} else {// urls为null或者length为零
				// With no images both image views are hidden. The stored tag is then null, so the
				// next bind of this row runs this branch again.
				holder.ivMorePic.setVisibility(View.GONE);
				holder.ivOnePic.setVisibility(View.GONE);
			}
		}
		// Set on every bind, so a recycled row reports its current position.
		holder.ivMorePic
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int pos, long id) {
						itemListener.onItemExtraClick(
								parent.getId(), position, pos);
					}
				});
		holder.ivOnePic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The single image reports its view id as the source and index 0.
				itemListener.onItemExtraClick(v.getId(), position, 0);
			}
		});

		// The like count reports its own view id and the row position.
		holder.tvActivLike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemListener != null) {
					itemListener.onItemChildClick(v.getId(), position);
				}
			}
		});

		return convertView;
	}

	static class ViewHolder {
		@BindView(R.id.ivHeadImg)
		ImageView ivHeadImg;
		@BindView(R.id.tvCommentUserName)
		TextView tvCommentUserName;
		@BindView(R.id.tvCommentDate)
		TextView tvCommentDate;
		@BindView(R.id.tvContentText)
		TextView tvContentText;
		@BindView(R.id.tvActivLike)
		TextView tvActivLike;
		@BindView(R.id.llContent)
		LinearLayout llContent;
		@BindView(R.id.ivOnePic)
		ImageView ivOnePic;
		@BindView(R.id.ivMorePic)
		NoscrollGridview ivMorePic;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}
}
