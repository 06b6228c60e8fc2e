/*
 * Binds each discussion record to one list row: it formats the time, counts and emoji-parsed text,
 * loads the avatar and either one wide picture or a three-column picture grid, and wires the
 * clicks. Row and picture clicks go to the RecyclerCallback set with setItemListener, together
 * with the row position. The praise area posts a praise or cancel request. On success it rewrites
 * the item's vote state and count in items and calls notifyDataSetChanged, so convert redraws the
 * row from the updated data rather than editing views in place.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.BaseListAdapter;
import com.norvalia.ehome.app.DiscussionBean;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ItemViewHolder;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.utils.ImageOptionsCache;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.NoscrollGridview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class SquareTopicAdapter extends BaseListAdapter<DiscussionBean> {

	/**
	 * These view fields are reassigned on every convert call, so outside convert they point at the
	 * views of the most recently bound row, not at any particular item.
	 */
	private TextView praiseCountView;
	private TextView commentCountView;
	private NoscrollGridview picGrid;
	private ImageView singlePicView;
	/**
	 * Recomputed for each multi-picture row; it keeps the last value.
	 */
	int columnWidth = 0;
	private ImageView headImageView;
	private LoadingDialog loadingDialog;
	private RecyclerCallback itemListener;
	private LinearLayout itemLayout;
	private LinearLayout praiseLayout;
	private ImageView praiseIcon;
	/**
	 * Full display width in pixels, read once in the constructor; both picture sizes are derived
	 * from it.
	 */
	int screenWidth = 0;
	
	public SquareTopicAdapter(Context context, List<DiscussionBean> items,
			int padingStatus, int loadingLayoutId, boolean paging) {
		super(context, items, padingStatus, loadingLayoutId, paging);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		
	}

	/**
	 * Must be set before a row or a picture is clicked, because the click handlers call it without
	 * a null check.
	 */
	public void setItemListener(RecyclerCallback listener) {
		this.itemListener = listener;
	}

	@Override
	public void convert(ItemViewHolder holder, final DiscussionBean item,
			final int position) {
		// The item's values are captured as finals so the click handler sees the state at bind
		// time: praiseState picks which request is sent, and praiseCount is the base for the new
		// count.
		final String praiseState;
		final String praiseCount;
		String commentCount;
		String name;
		String userId;
		String time;
		praiseState = item.getIsupvote();
		praiseCount = item.getUpvotetimes();
		commentCount = item.getCommenttimes();
		name = item.getUserName();
		userId = item.getUserId();
		time = item.getCreatetime();
		// createtime is first turned into a timestamp string, and that string is then passed with
		// the pattern to formatRelativeTime; the result replaces time for display.
		String msTimeStr = DisPlayTimeUtil.formatTimestamp(time);
		// 格式化时间
		time = DisPlayTimeUtil.formatRelativeTime(msTimeStr,
				"yyyy-MM-dd HH:mm:ss");
		picGrid = (NoscrollGridview) holder.findView(R.id.Gv_user_img_list);
		singlePicView = (ImageView) holder.findView(R.id.ivOnePic);
		commentCountView = (TextView) holder.findView(R.id.tvRecomComments);
		praiseCountView = (TextView) holder.findView(R.id.tvRecomPraise);
		praiseLayout = (LinearLayout) holder.findView(R.id.llRecomPraise);
		headImageView = (ImageView) holder.findView(R.id.Img_circle_headimg);
		itemLayout = (LinearLayout) holder.findView(R.id.llListItem);
		praiseIcon = (ImageView) holder.findView(R.id.ivRecomPraise);

		// Appending "" turns a null content into the text "null" rather than passing null to the
		// parser.
		SpannableString messageString = EmojiManager.getInstance()
				.parseExpression(context, item.getContent() + "");

		holder.setText(R.id.tv_item_name, item.getUserName() + "");
		holder.setText(R.id.tv_item_time, time + "");

		holder.setText(R.id.tv_item_char, messageString);

		// 点赞数
		praiseCountView.setText(DisPlayTimeUtil.formatNumberWan(praiseCount));
		// 评论数
		commentCountView.setText(DisPlayTimeUtil
				.formatNumberWan(commentCount));

		// Avatar paths starting with /upload are appended to HTTP_URL_NEW_FILE; any other path
		// goes to HTTP_URL_IMG. The path is trimmed in both cases.
		if(item.getUserAvatar() != null){
			if(item.getUserAvatar().startsWith("/upload")){
				ImageLoader.getInstance().displayImage(
						ApiUrls.HTTP_URL_NEW_FILE
						+ item.getUserAvatar().trim(),
						headImageView, ImageOptionsCache.getOptions(R.drawable.default_me));
			}else{
				ImageLoader.getInstance().displayImage(
						ApiUrls.HTTP_URL_IMG
						+ item.getUserAvatar().trim(),
						headImageView, ImageOptionsCache.getOptions(R.drawable.default_me));
			}
		}else{
			// If this view was bound earlier with an avatar, that load could still finish later;
			// cancelling it keeps the default image from being overwritten.
			ImageLoader.getInstance().cancelDisplayTask(headImageView);
			headImageView.setImageResource(R.drawable.default_me);
		}

		String picUrls = item.getPicUrls();

		List<String> imageList = new ArrayList<>();
		// An empty string leaves the list empty. "a.jpg,b.jpg" yields two entries, and split drops
		// trailing empty parts, so "a.jpg," yields one.
		if (!StringUtils.isEmpty(picUrls)) {
			imageList = Arrays.asList(picUrls.split(","));
		}

		if (imageList == null || imageList.size() == 0) {
			picGrid.setVisibility(View.GONE);
			singlePicView.setVisibility(View.GONE);
		} else if (imageList.size() == 1) {
			// 如果list中只有一个 那么显示了单个图片 隐藏multi图片
			picGrid.setVisibility(View.GONE);
			singlePicView.setVisibility(View.VISIBLE);
			// The single picture is forced to 40% of the screen width, for example 432 px on a
			// 1080 px screen, and FIT_XY stretches the image to those bounds.
			ViewGroup.LayoutParams ll = singlePicView.getLayoutParams();
			ll.width = (int) (screenWidth * 0.4);
			singlePicView.setScaleType(ImageView.ScaleType.FIT_XY);// 充满控件
			singlePicView.setLayoutParams(ll);
			ImageLoader.getInstance().displayImage(
					ApiUrls.HTTP_URL_NEW_FILE
							+ imageList.get(0),
					singlePicView, ImageOptionsCache.getOptions(R.drawable.default_xinxianshi_2));

		} else if (imageList.size() > 1) {
			// 否则显示multi图片 隐藏picture
			picGrid.setVisibility(View.VISIBLE);
			singlePicView.setVisibility(View.GONE);

			// 三列图片的列宽
            final int horizontalInterval = DisplayUtils.dpToPx(5);
			final int columnSpace = DisplayUtils.dpToPx(10);
            
			
			// Three columns share the width left after two 5 dp and two 10 dp gaps. If dpToPx(5)
			// is 15 and dpToPx(10) is 30, a 1080 px screen gives (1080 - 30 - 60) / 3 = 330 px per
			// column, using integer division.
			columnWidth = (screenWidth - horizontalInterval*2- columnSpace*2) / 3;

			picGrid.setColumnWidth(columnWidth);

			// A new GridImageAdapter is set on every bind, so the grid shows this item's list at
			// the computed width.
			picGrid.setAdapter(new GridImageAdapter(context, columnWidth,
					imageList));

			picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int imgPosition, long id) {
					// Passes the grid's view id, the row position captured at bind time and the
					// tapped picture index.
					itemListener.onItemExtraClick(parent.getId(), position,
							imgPosition);
				}
			});
		}

		// 点击说说区域
		itemLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				itemListener.onItemChildClick(v.getId(), position);
			}
		});

		praiseLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a login the user is sent to the login flow, and no request is made.
				if (!AppDataCache.getInstance().isLoggedIn()) {
					LoginHelper.navigateToLogin(context);

				} else {

					// Only "0" and "1" trigger a request; any other state does nothing on click.
					if (praiseState.equals("0")) {// 点赞
						loadingDialog = new LoadingDialog(context);
						loadingDialog.setMessage("点赞中...");
						loadingDialog.show();

						final DiscussionBean discussionBean = items
								.get(position);

						Hashtable<String, String> params;
						params = new Hashtable<String, String>();
						params.put("userId", AppDataCache.getInstance()
								.getUserId());
						params.put("discussionId",
								discussionBean.getDiscussionId());

						Hashtable<String, Object> signParams = CommonUtil
								.addSignParams(params);

						HttpTask.post(ApiUrls.PRAISE_TOPIC_DISCUSSION,
								signParams, new HttpHandler<String>("", String.class) {
									@Override
									public void onResult(String result,
											ResponseError error) {
										// The dialog is dismissed whether or not the request
										// succeeded.
										if (loadingDialog != null
												&& loadingDialog.isShowing()) {
											loadingDialog.dismiss();
										}
										if (!ApiResponseUtils
												.isFailedResponseStrict(result,
														error)) {
											items.get(position).setIsupvote(
													"1"); // 1表示赞过

											// The new count is praiseCount from bind time plus
											// one, with an empty value taken as 0, so "12" becomes
											// "13".
											String up = Integer
													.toString(Integer
															.parseInt(StringUtils
																	.isEmpty(praiseCount) ? "0" : praiseCount) + 1);

											items.get(position)
													.setUpvotetimes(up);

											// Rebinding runs convert again for this row, which
											// shows the new count and, with isupvote now "1", the
											// filled icon, and makes the next tap take the cancel
											// branch.
											notifyDataSetChanged();
										}
									}

								}, false, false, true);

					} else if (praiseState.equals("1")) {// 取消点赞
						loadingDialog = new LoadingDialog(context);
						loadingDialog.setMessage("取消中...");
						loadingDialog.show();

						final DiscussionBean discussionBean = items
								.get(position);

						Hashtable<String, String> params;
						params = new Hashtable<String, String>();
						params.put("userId", AppDataCache.getInstance()
								.getUserId());
						params.put("discussionId",
								discussionBean.getDiscussionId());

						Hashtable<String, Object> signParams = CommonUtil
								.addSignParams(params);

						HttpTask.post(ApiUrls.CANCEL_PRAISE_TOPIC_DISCUSSION,
								signParams, new HttpHandler<String>("", String.class) {
									@Override
									public void onResult(String result,
											ResponseError error) {
										if (loadingDialog != null
												&& loadingDialog.isShowing()) {
											loadingDialog.dismiss();
										}
										if (!ApiResponseUtils
												.isFailedResponseStrict(result,
														error)) {
											items.get(position).setIsupvote(
													"0"); // 0表示没赞过

											// Same arithmetic downwards: "12" becomes "11".
											String up = Integer
													.toString(Integer
															.parseInt(StringUtils
																	.isEmpty(praiseCount) ? "0" : praiseCount) - 1);

											items.get(position)
													.setUpvotetimes(up);

											notifyDataSetChanged();
										}
									}

								}, false, false, true);

					}

				}
			}

		});

		// 点赞图标
		if (praiseState.equals("1")) {
			// State "1" shows icon_zan, and every other state shows icon_zan02, so the view never
			// keeps an icon from an earlier bind.
			praiseIcon.setImageResource(R.drawable.icon_zan);
		} else {
			praiseIcon.setImageResource(R.drawable.icon_zan02);
		}

	}
}
