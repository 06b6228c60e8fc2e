/*
 * Fills each post row for a BaseListAdapter, which calls convert with the row's holder, bean and
 * position. convert sets the time, the emoji-parsed text, the praise and comment counts, and the
 * like icon. It also lays out the post's pictures as nothing, one wide image, or a three-column
 * grid. Pictures are redrawn only when the comma-separated URL list differs from the list kept in
 * the content layout's tag, so rebinding the same post skips reloading. Taps on pictures and on
 * the row go, with the row position, to the RecyclerCallback given to setItemActionListener.
 */
package com.norvalia.ehome.app.ui.square.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.BaseListAdapter;
import com.norvalia.ehome.app.DiscussionBean;
import com.norvalia.ehome.app.ItemViewHolder;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.ListUtils;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.NoscrollGridview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CirclePostAdapter extends BaseListAdapter<DiscussionBean> {

	/**
	 * These view fields are reassigned at the start of each convert, so they refer to the current
	 * row only during that call.
	 */
	private NoscrollGridview imageGrid;

	private ImageView singleImage;
	private TextView commentCount;
	private TextView praiseCount;
	private LinearLayout contentLayout;
	private ImageView praiseIcon;
	private DisplayImageOptions imageOptions;
	/**
	 * Recomputed from screenWidth for every multi-image post before the grid adapter is built.
	 */
	int gridItemWidth = 0;

	/**
	 * Must be set before any tap, because the click handlers call it without a null check.
	 */
	private RecyclerCallback itemActionListener;

	public void setItemActionListener(RecyclerCallback itemActionListener) {
		this.itemActionListener = itemActionListener;
	}
	public CirclePostAdapter(Context context, List<DiscussionBean> data,
			int itemLayoutId, int layoutId, boolean isOpenLoadMore) {
		super(context, data, itemLayoutId, layoutId, isOpenLoadMore);
		// Screen width in pixels; it drives the single-image width and the grid column width.
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		imageOptions = ImageOptionsCache
				.getOptions(R.drawable.default_dingyue);
	}
	/**
	 * Although declared after the constructor, this initializer runs before the constructor body,
	 * so the width set there is kept.
	 */
	int  screenWidth=0;

	@SuppressWarnings("unchecked")
	@Override
	public void convert(final ItemViewHolder holder,
			final DiscussionBean discussionBean, final int position) {
		if (discussionBean != null) {

			// Compared at the end with isUpvote.equals, so a null value throws. Only "1" shows the
			// filled icon.
			String isUpvote = discussionBean.getIsupvote();
			String upvotetimes = discussionBean.getUpvotetimes();
			String commenttimes = discussionBean.getCommenttimes();
			String userName = discussionBean.getUserName();
			final String userid = discussionBean.getUserId();
			String content = discussionBean.getContent();
			String createtime = discussionBean.getCreatetime();
			String formatTimestamp = DisPlayTimeUtil
					.formatTimestamp(createtime);
			String displayTime = DisPlayTimeUtil.formatRelativeTime(
					formatTimestamp, "yyyy-MM-dd HH:mm:ss");
			imageGrid = (NoscrollGridview)holder.findView(R.id.Gv_user_img_list);
			singleImage = (ImageView)holder.findView(R.id.ivOnePic);
			commentCount = (TextView)holder.findView(R.id.tvRecomComments);
			praiseCount = (TextView)holder.findView(R.id.tvRecomPraise);
			contentLayout = (LinearLayout)holder.findView(R.id.llListItem);
			praiseIcon = (ImageView)holder.findView(R.id.ivRecomPraise);
			SpannableString parseExpression = EmojiManager.getInstance()
					.parseExpression(context, content + "");
			holder.setText(R.id.tv_item_time, displayTime + "");
			holder.setText(R.id.tv_item_char, parseExpression);
			praiseCount.setText(DisPlayTimeUtil.formatNumberWan(upvotetimes));
			commentCount.setText(DisPlayTimeUtil.formatNumberWan(commenttimes));
			String picUrls = discussionBean.getPicUrls();
			List<String> images = new ArrayList<String>();
			if (!StringUtils.isEmpty(picUrls)) {
				// split drops trailing empty parts, so "a.jpg,b.jpg," gives two paths.
				// Arrays.asList returns a fixed-size list backed by that array.
				images = Arrays.asList(picUrls.split(","));
			}
			// 图片列表有变化时才更新图片
			List<String> imagePaths = (List<String>) contentLayout.getTag();
			// When the list matches the tag, visibility and images are left as this row view
			// already shows them.
			if(imagePaths==null || !ListUtils.isEqual(imagePaths, images)){
				// The new list is stored first, so the next bind of this view compares against it.
				contentLayout.setTag(images);
				if (images == null || images.size() == 0) {
					imageGrid.setVisibility(View.GONE);
					singleImage.setVisibility(View.GONE);
				}else {
					if (images.size() == 1) {
						 // 只有一张图片
						imageGrid.setVisibility(View.GONE);
						singleImage.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams layoutParams = singleImage
								.getLayoutParams();
						// Only the width is changed, e.g. a 1080 px screen gives 432 px. FIT_XY
						// then stretches the picture to the view's height from the layout.
						layoutParams.width = (int) (screenWidth * 0.4);
						singleImage.setScaleType(ImageView.ScaleType.FIT_XY);
						singleImage.setLayoutParams(layoutParams);
						ImageLoader.getInstance().displayImage(
								ApiUrls.HTTP_URL_NEW_FILE + images.get(0),
								singleImage,
								imageOptions);
					}else if (images.size() > 1) {
						imageGrid.setVisibility(View.VISIBLE);
						singleImage.setVisibility(View.GONE);
						
						imageGrid.setTag(images);
						int gridpadding = DisplayUtils.dpToPx(5);
						// Screen width minus grid padding and outer margins, split in three. If
						// dpToPx(5) is 15 and dpToPx(16) is 48, then on 1080 px this is
						// (1080-30-96)/3 = 318.
						gridItemWidth = (screenWidth - gridpadding * 2- DisplayUtils.dpToPx(16) * 2) / 3;
						imageGrid.setColumnWidth(gridItemWidth);
						// A fresh GridImageAdapter is built only when the list changed. Its cells
						// use the same width as the grid columns.
						imageGrid.setAdapter(new GridImageAdapter(context,
								gridItemWidth, images));
						
					}
				}
			}
			// Set on every bind, so a recycled row reports its current position.
			imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> imageGrid, View v, int imagePosition,
						long id) {
					// Reports the grid's view id, the post's row position and the tapped picture's
					// index within the grid.
					itemActionListener.onItemExtraClick(imageGrid.getId(), position, imagePosition);
					
				}
			});
			// The single image passes its own view id in both the id and the extra slot, not a
			// picture index.
			singleImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 单个图片点击
					itemActionListener.onItemExtraClick(v.getId(), position, v.getId());
				}
			});
			contentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap anywhere on the content layout goes to onItemChildClick with that
					// layout's id and the row position.
					itemActionListener.onItemChildClick(v.getId(), position);
				}
			});
			if (isUpvote.equals("1")) {
				praiseIcon.setImageResource(R.drawable.icon_zan);
			} else {
				praiseIcon.setImageResource(R.drawable.icon_zan02);
			}
		}
	}

}
