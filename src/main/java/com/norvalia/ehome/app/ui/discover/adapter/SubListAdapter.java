/*
 * Shows news items in a RecyclerView with title, subtitle, like and comment counts formatted by
 * DisPlayTimeUtil, a relative publish time, a like icon and a picture. A row tap goes to an
 * OnItemClickListener with the holder's current position. A tap on the praise area toggles the
 * like through HTTP. Liking changes isLike only after the server succeeds, while cancelling sets
 * it to 0 at once and its callback either confirms and rewrites the count or restores 1 on
 * failure.
 */
package com.norvalia.ehome.app.ui.discover.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.NewsInfo;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.ImageOptionsCache;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 子频道内容适配器
 */
public class SubListAdapter extends RecyclerView.Adapter<SubListAdapter.SubListViewHolder> {
	/**
	 * Null until setItems is called, in which case getItemCount reports 0.
	 */
	ArrayList<NewsInfo> items = null;
	Context context = null;
	/**
	 * Replaced on every bind; each row's praise area keeps its own instance with that row's
	 * position.
	 */
	private PraiseClickListener clickHandler;
	private OnItemClickListener clickListener;
	private DisplayImageOptions imageOptions;
	public SubListAdapter(Context context)
	{
		this.context = context;
		imageOptions = ImageOptionsCache.getOptions(R.drawable.default_dingyue);
	}

	public void setItems(ArrayList<NewsInfo> items)
	{
		this.items = items;
	}

	public void setOnItemClickListener(OnItemClickListener listener){
		clickListener = listener;
	}

	@Override
	public SubListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new SubListViewHolder(
				LayoutInflater.from(context).inflate(R.layout.discover_sublist_item_layout, parent, false));
	}

	@Override
	public void onBindViewHolder(final SubListViewHolder holder, final int position) {
		// The row listener is attached only if one was set before binding. getAdapterPosition is
		// read at click time, so it reflects moves made since the bind.
		if(null != clickListener){

			holder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = holder.getAdapterPosition();
					clickListener.onItemClick(holder.itemView, position);
				}
			});
		}
		clickHandler = new PraiseClickListener(position);
		NewsInfo item = items.get(position);
		holder.titleView.setText(item.getTitle());
		holder.subtitleView.setText(item.getSubtitle());
		holder.praiseCountView.setText(DisPlayTimeUtil.formatNumberWan(item.getLiketimes()));
		holder.commentCountView.setText(DisPlayTimeUtil.formatNumberWan(item.getCommenttimes()));
		// publishtime is turned into a string by concatenation and parsed with the given pattern
		// to produce the relative time.
		holder.dateView.setText(DisPlayTimeUtil.formatRelativeTime(item.getPublishtime()+"","yyyy-MM-dd HH:mm:ss"));
		// Logged-out users always see the unliked icon; logged-in users see the liked icon only
		// when isLike is 1.
		if(! AppDataCache.getInstance().isLoggedIn())
			holder.praiseIcon.setImageResource(R.drawable.icon_zan02);
		else{
			if(item.getIsLike() == 1){
				holder.praiseIcon.setImageResource(R.drawable.icon_zan);
			}else{
				holder.praiseIcon.setImageResource(R.drawable.icon_zan02);
			}
		}
		holder.praiseLayout.setOnClickListener(clickHandler);
		ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_IMG_HOME + item.getNewsPic(), holder.newsImage, imageOptions);
	}

	@Override
	public int getItemCount() {
		return items ==null?0:items.size();
	}

	class SubListViewHolder extends RecyclerView.ViewHolder{
		TextView titleView;
		TextView subtitleView;
		TextView commentCountView;
		TextView praiseCountView;
		TextView dateView;
		ImageView newsImage;
		ImageView bigImageView;
		ImageView praiseIcon;
		LinearLayout praiseLayout;
		public SubListViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.sub_list_title);
			subtitleView = (TextView) itemView.findViewById(R.id.sub_list_title2);
			praiseCountView = (TextView) itemView.findViewById(R.id.sub_list_praise_count);
			commentCountView = (TextView) itemView.findViewById(R.id.sub_list_comment_count);
			dateView = (TextView) itemView.findViewById(R.id.sub_list_date);
			praiseIcon = (ImageView) itemView.findViewById(R.id.sub_list_praise);
			newsImage = (ImageView) itemView.findViewById(R.id.news_bigim);
			praiseLayout = (LinearLayout) itemView.findViewById(R.id.sub_list_praise_ll);
		}
	}
	/**
	 * Posts the news id and user id. On success the item is marked liked and its like count is
	 * rewritten through adjustIntString with 1; on failure nothing changes.
	 */
	private void praise(final int position) {
		final NewsInfo news = items.get(position);
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("news_id", news.getId());
		params.put("user_id", AppDataCache.getInstance().getUserId());
		HttpTask.post(ApiUrls.FRESHNEWS_PARISE, params, new HttpHandler<String>("",String.class) {
			@Override
			public void onResult(String result, ResponseError error) {
				if(!ApiResponseUtils.isFailedResponse(result, error)){
					// The item is looked up again by position when the response arrives, not
					// through the news reference captured above.
					items.get(position).setIsLike(1);
					String liketimes=items.get(position).getLiketimes();
					items.get(position).setLiketimes(DisPlayTimeUtil.adjustIntString(liketimes, 1));
					notifyDataSetChanged();
				}
			}

		}, false, false, true);
	}

	/**
	 * Posts the same parameters to the cancel endpoint; onClick has already set isLike to 0 before
	 * this response arrives.
	 */
	private void cancelPraise(final int position) {
		final NewsInfo news = items.get(position);
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("news_id", news.getId());
		params.put("user_id", AppDataCache.getInstance().getUserId());
		HttpTask.post(ApiUrls.CANCELPRAISE, params, new HttpHandler<String>("",String.class) {
			@Override
			public void onResult(String result, ResponseError error) {
				if(!ApiResponseUtils.isFailedResponse(result, error)){
					items.get(position).setIsLike(0);
					String liketimes=items.get(position).getLiketimes();
					items.get(position).setLiketimes(DisPlayTimeUtil.adjustIntString(liketimes, 0));
					notifyDataSetChanged();
				} else {
					// On failure the liked flag is put back, undoing the change onClick made.
					items.get(position).setIsLike(1);
					notifyDataSetChanged();
				}
			}

		}, false, false, true);
	}

	/**
	 * 点赞按钮监听
	 */
	private class PraiseClickListener  implements View.OnClickListener {
		int position;
		public PraiseClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if(! AppDataCache.getInstance().isLoggedIn()){
				LoginHelper.navigateToLogin(context);
			}else {
				// Only isLike 0 triggers a like; any other value triggers a cancel.
				if(items.get(position).getIsLike()==0){
					praise(position);
				} else {
					cancelPraise(position);
					// The icon changes right after the request is sent; the cancel callback later
					// confirms or reverts it.
					items.get(position).setIsLike(0);
					notifyDataSetChanged();
				}
			}
		}

	}

	public interface OnItemClickListener{
		public void onItemClick(View view, int position);
	}
}
