/*
 * Binds a list of NewsInfo entries to rows of home_bookmesssage_item_layout. setItems supplies the
 * list by reference, and getCount and getItem read it. getView inflates or recycles a row and
 * caches its children in a BookMessageViewHolder tag. It then fills the title, author, formatted
 * like and comment counts, relative time, a cover image loaded by Universal Image Loader, and a
 * praise icon chosen from the login state and the item's like flag. Nothing here calls
 * notifyDataSetChanged, so refreshing the list after setItems is left to the caller.
 */
package com.norvalia.ehome.app.ui.home.adapter;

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
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.NewsInfo;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class BookMessageAdapter extends BaseAdapter {
	Context context;
	List<NewsInfo> items;
	/**
	 * Written by each getView call and read back at once to pick that row's item, so it only holds
	 * the last position bound.
	 */
	private int position;

    @Override
    public Object getItem(int pos) {
        return getItemAt(pos);
    }

    /**
     * Built once per adapter: covers are cached in memory and on disk, default_dingyue shows while
     * loading and on failure, and RGB_565 decoding uses 2 bytes per pixel instead of ARGB_8888's
     * 4.
     */
    private final DisplayImageOptions options;
	
	public BookMessageAdapter(Context context) {
		this.context = context;
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.default_dingyue).showImageOnFail(R.drawable.default_dingyue)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setItems(ArrayList<NewsInfo> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row before setItems is
		// called.
		return items == null ? 0 : items.size();
	}

	/**
	 * No null or range check: a null list or an index outside 0..size-1 makes List.get throw.
	 */
	public NewsInfo getItemAt(int index) {
		return items.get(index);
	}

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		this.position = postion;
		BookMessageViewHolder holder = null;
		// Only a new row is inflated and searched for its children; a recycled row brings its
		// holder back through its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_bookmesssage_item_layout, null);
			holder = new BookMessageViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.music_name);
			holder.authorView = (TextView) convertView.findViewById(R.id.music_author);
			holder.praiseCountView = (TextView) convertView.findViewById(R.id.bookmessage_praise_count);
			holder.commentCountView = (TextView) convertView.findViewById(R.id.bookmessage_comment_count);
			holder.timeView = (TextView) convertView.findViewById(R.id.bookmessage_time);
			holder.praiseIcon = (ImageView) convertView.findViewById(R.id.bookmessage_praise);
			holder.coverView = (ImageView) convertView.findViewById(R.id.home_bookmessage_iv);
			convertView.setTag(holder);
		} else {
			holder = (BookMessageViewHolder) convertView.getTag();
		}
		NewsInfo item = getItemAt(position);
		holder.titleView.setText(item.getTitle());
		holder.authorView.setText(item.getAuthor());
		holder.praiseCountView.setText(CommonUtil.formatCount(item.getLiketimes()));
		holder.commentCountView.setText(CommonUtil.formatCount(item.getCommenttimes()));
		holder.timeView.setText(DisPlayTimeUtil.formatRelativeTime(item.getCreatetime(), "yyyy-MM-dd HH:mm:ss"));
		// The cover URL is ApiUrls.HTTP_URL_IMG_HOME with getNewsPic() appended directly, with no
		// separator added.
		ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_IMG_HOME+item.getNewsPic(), holder.coverView, options);
		// Each branch sets the icon, because a recycled row would otherwise keep the previous
		// item's icon. The liked icon appears only when the user is logged in and getIsLike() is
		// 1, so a liked item shows icon_zan02_x again after logout.
		if (!AppDataCache.getInstance().isLoggedIn()) {
			holder.praiseIcon.setImageResource(R.drawable.icon_zan02_x);
		} else {
			if (item.getIsLike() == 1) {
				holder.praiseIcon.setImageResource(R.drawable.icon_zan_x);
			} else {
				holder.praiseIcon.setImageResource(R.drawable.icon_zan02_x);
			}
		}
		return convertView;
	}

	class BookMessageViewHolder {
		TextView titleView;
		ImageView coverView;
		TextView authorView, praiseCountView, commentCountView, timeView;
		ImageView praiseIcon;
	}

}
