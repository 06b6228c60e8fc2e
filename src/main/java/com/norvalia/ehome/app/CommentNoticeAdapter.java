/*
 * Fills rows of the message_notify_item layout from a list of PictureComment entries, reusing each
 * row's child views through a ViewHolder stored as the row's tag. Callers pass the list with
 * setItems and a RecyclerCallback with setItemListener. getView then writes the name, time, action
 * label, coin count, comment text, avatar and photo, and forwards avatar and photo taps to the
 * callback with the row position. Two private helpers post channel subscribe and unsubscribe
 * requests. On success they update the ChannelInfo, redraw the list and post a ChannelChangeEvent
 * on EventBus.
 */
package com.norvalia.ehome.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.UrlUtils;

import java.util.Hashtable;
import java.util.List;
import de.greenrobot.event.EventBus;

public class CommentNoticeAdapter extends BaseAdapter {

	/**
	 * Null until setItems is called. setItems stores the caller's list itself, not a copy, and
	 * getCount and getMessage treat null as no rows.
	 */
	private List<PictureComment> items = null;
	private final Context context;
	/**
	 * Avatar options: cached in memory and on disk, with default_me shown while loading and on
	 * failure, and RGB_565 bitmaps at 2 bytes per pixel instead of 4.
	 */
	private final DisplayImageOptions displayOptions;
	private final DisplayImageOptions photoOptions;
	private LoadingDialog dialog;
	private RecyclerCallback itemListener;


	public void setItems(List<PictureComment> items) {
		this.items = items;
	}

	public void setItemListener(RecyclerCallback listener) {
		this.itemListener = listener;
	}

	public CommentNoticeAdapter(Context context) {
		this.context = context;
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.default_me)
				.showImageOnFail(R.drawable.default_me)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		photoOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.default_dingyue_2)
				.showImageOnFail(R.drawable.default_dingyue_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds the seven child views looked up once per inflated row, so a recycled row is rebound
	 * without repeating findViewById.
	 */
	class ViewHolder {
		ImageView standView;
		TextView nameView;
		TextView timeView;
		TextView countView;
		TextView operateView;
		TextView contentView;
		ImageView picView;

	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		final ViewHolder holder;

		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.message_notify_item, null);

			holder = new ViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.name_tv);
			holder.operateView = (TextView) view.findViewById(R.id.tv_operate);
			holder.countView = (TextView) view.findViewById(R.id.addCount_tv);
			holder.timeView = (TextView) view.findViewById(R.id.time_tv);
			holder.contentView = (TextView) view.findViewById(R.id.content_tv);
			holder.standView = (ImageView) view.findViewById(R.id.stand_img);
			holder.picView = (ImageView) view.findViewById(R.id.pic_iv);

			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}


		// Hidden first on every bind so a recycled row that showed a coin count does not keep it
		// when the type is neither reply nor comment.
		holder.countView.setVisibility(View.GONE);

		final PictureComment pictureComment = getMessage(position);

		// Names over 8 characters keep the first 8 plus "...", so a 10-character name shows 8
		// characters and the ellipsis.
		if(!StringUtils.isEmpty(pictureComment.getNickName())&&pictureComment.getNickName().length()>8){
			holder.nameView.setText(pictureComment.getNickName().substring(0, 8) + "...");
		}else {
			holder.nameView.setText(pictureComment.getNickName());
		}

		String formatTime = DisPlayTimeUtil.formatRelativeDateTime(pictureComment.getPublicTime());

		holder.timeView.setText(formatTime);

		if("reply".equals(pictureComment.getType())){
			holder.operateView.setText("回复了你的评论");
			holder.countView.setVisibility(View.GONE);
		}else if("comment".equals(pictureComment.getType())){

			holder.operateView.setText("评论了你的照片");
			// Any gold coin value other than the string "0" is shown, so "5" becomes "金币 +5".
			if(!"0".equals(pictureComment.getGoldCoin())){
				holder.countView.setVisibility(View.VISIBLE);
				holder.countView.setText("金币 +"+ pictureComment.getGoldCoin());
			}else {
				holder.countView.setVisibility(View.GONE);
			}
		}
		holder.contentView.setText(pictureComment.getComment());

		if(!StringUtils.isEmpty(pictureComment.getPortrait())&&pictureComment.getPortrait().startsWith("/upload")){
        	ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(pictureComment.getPortrait()), holder.standView, displayOptions);
        }else {
        	ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(pictureComment.getPortrait()), holder.standView, displayOptions);
        }

		// The photo path is appended straight to the HTTP_URL_NEW_FILE base, while the avatar path
		// goes through UrlUtils.resolveUrl.
		ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_NEW_FILE + pictureComment.getPictureUrl(), holder.picView, photoOptions);

		// Listeners are rebuilt on every bind so a recycled row reports the position it now shows.
		// The avatar passes that position as both arguments to onItemExtraClick.
		holder.standView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemListener != null) {
					itemListener.onItemExtraClick(view.getId(), position, position);
				}
			}
		});
		holder.picView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemListener != null) {
					itemListener.onItemChildClick(view.getId(),position);
				}
			}
		});

		return view;
	}



	/**
	 * Returns null when no list is set; otherwise List.get throws IndexOutOfBoundsException for a
	 * position outside the list.
	 */
	public PictureComment getMessage(int i) {
		return items != null ? items.get(i) : null;
	}

	/**
	 * 订阅频道
	 */
	private void subscribeChannel(final ChannelInfo channel) {
		// The form carries optype add, the cached user id and the channel id, and is posted to
		// DISCOVER_TAKE_CHANNEL; onResult runs when the reply arrives.
		Hashtable<String, Object> param = new Hashtable<String, Object>();
		String url = null;
		param.put("optype", "add");
		param.put("user_id", AppDataCache.getInstance().getUserId());
		param.put("channel_id", channel.getId());

		url = ApiUrls.DISCOVER_TAKE_CHANNEL;

		HttpTask.post(url, param, new HttpHandler<String>("", String.class) {
			@Override
			public void onResult(String s, ResponseError error) {
				// On failure only the dialog closes; the channel keeps its isTake value and no
				// event is posted.
				if (ApiResponseUtils.isFailedResponse(s, error)) {
					dialog.dismiss();
					return;
				}
				// isTake is set to 1 before notifyDataSetChanged so the redraw sees the subscribed
				// state, and the event then tells EventBus subscribers which channel was added.
				channel.setIsTake(1);
				notifyDataSetChanged();
				dialog.dismiss();
				EventBus.getDefault().post(new ChannelChangeEvent("add", channel.getId(), 2));

			}
		}, false, false, true);
	}

	/**
	 * 退订频道
	 */
	private void unsubscribeChannel(final ChannelInfo channel) {
		// Same request as subscribeChannel except that optype is cancle; success sets isTake to 0
		// and posts a cancel event.
		Hashtable<String, Object> param = new Hashtable<String, Object>();
		String url = null;
		param.put("optype", "cancle");
		param.put("user_id", AppDataCache.getInstance().getUserId());
		param.put("channel_id", channel.getId());
        url = ApiUrls.DISCOVER_TAKE_CHANNEL;
		HttpTask.post(url, param, new HttpHandler<String>("", String.class) {
			@Override
			public void onResult(String s, ResponseError error) {
				if (ApiResponseUtils.isFailedResponse(s, error)) {
					dialog.dismiss();
					return;
				}
				channel.setIsTake(0);
				notifyDataSetChanged();
				dialog.dismiss();
				EventBus.getDefault().post(new ChannelChangeEvent("cancel", channel.getId(), 2));

			}
		}, false, false, true);
	}
}
