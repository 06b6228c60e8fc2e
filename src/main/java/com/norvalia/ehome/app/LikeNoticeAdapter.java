/*
 * Fills the shared message_notify_item row layout from a list of LoveMeUserBean entries: name,
 * time, a fixed like label, a coin line and the avatar, with content and photo hidden. Avatar taps
 * go to the RecyclerCallback with the row position. LoginClickListener opens the login screen when
 * no user is logged in. Two private helpers post channel subscribe and unsubscribe requests that
 * update the ChannelInfo, redraw the list and post a ChannelChangeEvent.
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

public class LikeNoticeAdapter extends BaseAdapter {

	/**
	 * Stored as given by setItems; null means zero rows.
	 */
	private List<LoveMeUserBean> items = null;
	private final Context context;
	private final DisplayImageOptions displayOptions;
	private LoadingDialog dialog;
	private RecyclerCallback itemListener;
	private LoginClickListener clickListener;


	public void setItems(List<LoveMeUserBean> items) {
		this.items = items;
	}

	public void setItemListener(RecyclerCallback listener) {
		this.itemListener = listener;
	}

	public LikeNoticeAdapter(Context context) {
		this.context = context;
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.default_me)
				.showImageOnFail(R.drawable.default_me)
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
	 * Caches the row's seven child views so recycled rows skip findViewById.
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

		// Each bind replaces the field with a listener for this position.
		clickListener = new LoginClickListener(position);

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


		final LoveMeUserBean loveUser = getMessage(position);


		// Set on every bind so a recycled row from any type keeps content and photo hidden and
		// always carries this label.
		holder.contentView.setVisibility(View.GONE);
		holder.picView.setVisibility(View.GONE);
		holder.operateView.setText("喜欢你");

		// Names over 12 characters keep the first 12 plus "...", so a 15-character name shows 12
		// characters and the ellipsis.
		if(!StringUtils.isEmpty(loveUser.getNickName())&&loveUser.getNickName().length()>12){
			holder.nameView.setText(loveUser.getNickName().substring(0, 12) + "...");
		}else {
			holder.nameView.setText(loveUser.getNickName());
		}

		String formatTime = DisPlayTimeUtil.formatRelativeTime(loveUser.getCreateTime(), "yyyy-MM-dd HH:mm:ss");

		holder.timeView.setText(formatTime);

		// The coin value is concatenated as is, so 3 becomes "金币 +3".
		holder.countView.setText("金币 +"+ loveUser.getGoldCoin());

		if(!StringUtils.isEmpty(loveUser.getPortrait())&&loveUser.getPortrait().startsWith("/upload")){
			ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(loveUser.getPortrait()), holder.standView, displayOptions);
		}else {
			ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(loveUser.getPortrait()), holder.standView, displayOptions);
		}

		// A fresh listener per bind keeps the reported position current for recycled rows; the
		// position fills both position arguments of onItemExtraClick.
		holder.standView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemListener != null) {
					itemListener.onItemExtraClick(view.getId(), position, position);
				}
			}
		});

		return view;
	}



	/**
	 * Null when no list is set; out-of-range positions throw from List.get.
	 */
	public LoveMeUserBean getMessage(int i) {
		return items != null ? items.get(i) : null;
	}

	/**
	 * The click acts only for a user who is not logged in, opening the login screen through
	 * LoginHelper with the adapter's context.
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
		// Posts optype add, the cached user id and the channel id to DISCOVER_TAKE_CHANNEL.
		Hashtable<String, Object> param = new Hashtable<String, Object>();
		param.put("optype", "add");
		param.put("user_id", AppDataCache.getInstance().getUserId());
		param.put("channel_id", channel.getId());
		HttpTask.post(ApiUrls.DISCOVER_TAKE_CHANNEL, param, new HttpHandler<String>("", String.class) {
			@Override
			public void onResult(String s, ResponseError error) {
				// A failed response only closes the dialog, leaving isTake unchanged and posting
				// no event.
				if (ApiResponseUtils.isFailedResponse(s, error)) {
					dialog.dismiss();
					return;
				}
				// isTake changes before notifyDataSetChanged so the redraw shows it; the add event
				// then reaches EventBus subscribers.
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
		// Mirrors subscribeChannel with optype cancle; success sets isTake to 0 and posts a cancel
		// event.
		Hashtable<String, Object> param = new Hashtable<String, Object>();
		param.put("optype", "cancle");
		param.put("user_id", AppDataCache.getInstance().getUserId());
		param.put("channel_id", channel.getId());
		HttpTask.post(ApiUrls.DISCOVER_TAKE_CHANNEL, param, new HttpHandler<String>("", String.class) {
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
