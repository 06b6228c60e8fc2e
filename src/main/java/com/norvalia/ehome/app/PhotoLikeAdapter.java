/*
 * Fills the shared message_notify_item row layout from a list of PictureThumb entries: name, time,
 * a fixed photo-like label, an optional coin line, the avatar and the liked photo, with the
 * content view hidden. Avatar and photo taps reach the RecyclerCallback with the row position.
 * Private members hold a login redirect listener and channel subscribe and unsubscribe requests.
 * On success those requests update the ChannelInfo, redraw the list and post a ChannelChangeEvent.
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

public class PhotoLikeAdapter extends BaseAdapter {

	/**
	 * Kept as passed to setItems; null makes getCount report 0.
	 */
	private List<PictureThumb> items = null;
	private final Context context;
	/**
	 * Avatar options: memory and disk caching, default_me while loading or after failure, and
	 * RGB_565 bitmaps at 2 bytes per pixel.
	 */
	private final DisplayImageOptions displayOptions;
	/**
	 * Photo options, the same apart from the default_dingyue_2 placeholder.
	 */
	private final DisplayImageOptions photoOptions;
	private LoadingDialog dialog;
	private RecyclerCallback itemListener;


	public void setItems(List<PictureThumb> items) {
		this.items = items;
	}

	public void setItemListener(RecyclerCallback listener) {
		this.itemListener = listener;
	}

	public PhotoLikeAdapter(Context context) {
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
	 * Caches the seven child views of a row, found once when the row is inflated.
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


		// getCount is 0 while no list is set, so a row bound here has a list behind it.
		final PictureThumb pictureThumb = getMessage(position);

		String formatTime = DisPlayTimeUtil.formatRelativeTime(pictureThumb.getCreateTime(), "yyyy-MM-dd HH:mm:ss");

		holder.nameView.setText(pictureThumb.getNickName());
		holder.timeView.setText(formatTime);
		holder.operateView.setText("赞了你的照片");
		// Hidden on every bind because the layout is shared and a recycled row may have shown
		// content.
		holder.contentView.setVisibility(View.GONE);

		// An empty value or "0" hides the count, while "10" shows "金币 +10". Both branches set
		// visibility, so recycled rows never keep the old state.
		if(!StringUtils.isEmpty(pictureThumb.getGoldCoin())&&!"0".equals(pictureThumb.getGoldCoin())){

			holder.countView.setVisibility(View.VISIBLE);
			holder.countView.setText("金币 +"+ pictureThumb.getGoldCoin());
		}else {
			holder.countView.setVisibility(View.GONE);
		}


		if(!StringUtils.isEmpty(pictureThumb.getPortrait())&&pictureThumb.getPortrait().startsWith("/upload")){
			ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(pictureThumb.getPortrait()), holder.standView, displayOptions);
		}else {
			ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(pictureThumb.getPortrait()), holder.standView, displayOptions);
		}
		// The photo path is appended straight to the HTTP_URL_NEW_FILE base and loaded with the
		// photo placeholder, while the avatar goes through UrlUtils.resolveUrl.
		ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_NEW_FILE + pictureThumb.getPictureUrl(), holder.picView, photoOptions);

		// An avatar click goes to onItemExtraClick, with the position as both position and extra.
		holder.standView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemListener != null) {
					itemListener.onItemExtraClick(view.getId(), position, position);
				}
			}
		});
		// A photo click goes to onItemChildClick instead, so the receiver can tell the two
		// targets apart by method as well as by view id.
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
	 * Null without a list; List.get throws for positions out of range.
	 */
	public PictureThumb getMessage(int i) {
		return items != null ? items.get(i) : null;
	}

	/**
	 * Opens the login screen through LoginHelper when no user is logged in and otherwise does
	 * nothing; onClick does not read the stored position.
	 */
	private class LoginClickListener implements View.OnClickListener {

		int position;
		
		public LoginClickListener(int position) {
			this.position = position;
		}
		
        @Override
        public void onClick(View v) {
        	if (!AppDataCache.getInstance().isLoggedIn()) {
				LoginHelper.navigateToLogin(context);
				return ;
			}
        }
    }
	/**
	 * 订阅频道
	 */
	private void subscribeChannel(final ChannelInfo channel) {
		// The request body is optype add, the cached user id and the channel id, posted to
		// DISCOVER_TAKE_CHANNEL.
		Hashtable<String, Object> param = new Hashtable<String, Object>();
		String url = null;
		param.put("optype", "add");
		param.put("user_id", AppDataCache.getInstance().getUserId());
		param.put("channel_id", channel.getId());

		url = ApiUrls.DISCOVER_TAKE_CHANNEL;

		HttpTask.post(url, param, new HttpHandler<String>("", String.class) {
			@Override
			public void onResult(String s, ResponseError error) {
				// On failure the dialog closes and nothing else changes.
				if (ApiResponseUtils.isFailedResponse(s, error)) {
					dialog.dismiss();
					return;
				}
				// The new isTake value is set before notifyDataSetChanged so the redraw reflects
				// it, then the add event goes out on EventBus.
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
		// Same form as subscribeChannel but with optype cancle.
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
				// Success marks the channel not taken (0), redraws and posts a cancel event.
				channel.setIsTake(0);
				notifyDataSetChanged();
				dialog.dismiss();
				EventBus.getDefault().post(new ChannelChangeEvent("cancel", channel.getId(), 2));

			}
		}, false, false, true);
	}
}
