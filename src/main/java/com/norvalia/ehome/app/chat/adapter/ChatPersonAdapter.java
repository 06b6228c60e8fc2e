/*
 * Fills a ListView with one row per chat partner, showing the avatar, nickname, last message with
 * emoji, relative last-seen time and an unread badge. getView reuses a row's ViewHolder from the
 * view tag, and ButterKnife fills that holder's fields. Each bind sets every shown field again,
 * which clears any content left from a recycled row. Tapping an avatar opens
 * PersonMarriageActivity for that partner.
 */
package com.norvalia.ehome.app.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ChatPerson;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.marriage.activity.PersonMarriageActivity;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.utils.EmojiManager;
import com.norvalia.ehome.app.utils.UrlUtils;

import java.util.List;

public class ChatPersonAdapter extends BaseAdapter {

	/**
	 * The caller's list is held, not copied, so later changes to it change what the rows show. It
	 * may be null, which getCount treats as empty.
	 */
	List<ChatPerson> items;
	Context context;
	RecyclerCallback callback;
	ImageLoader imageLoader;
	private ChatPersonAdapter.OnItemClickListener itemClickListener = null;
	DisplayImageOptions displayOptions;

	public ChatPersonAdapter(Context context, List<ChatPerson> objects) {
		this.items = objects;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// The same options are shared by every row. The default_me image is shown while an avatar
		// loads and also when loading fails. RGB_565 stores 2 bytes per pixel instead of 4, which
		// halves the memory each cached avatar uses.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(
						R.drawable.default_me)
				.showImageOnFail(
						R.drawable.default_me)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// Emojis are loaded here, before any getView, because getView calls parseExpression for
		// each message text.
		EmojiManager.getInstance().loadEmojis(this.context);
	}

	public void setCallback(RecyclerCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {
		// A null list yields 0 rows, so the ListView never asks for a position in it.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getChatItem(position);
	}

	public ChatPerson getChatItem(int position) {
		// A position outside the list throws IndexOutOfBoundsException, and no bounds check is
		// made here.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id does not stay with its item when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row already carries its holder in its tag, so the findViewById lookups run
		// only when a row is first inflated.
		if (view != null) {
			viewHolder = (ViewHolder) view.getTag();
		} else {
			// Passing parent with false gives the row the parent's layout params without adding
			// it, because the ListView attaches rows itself.
			view = LayoutInflater.from(context).inflate(
					R.layout.layout_chat_list_item, parent, false);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		}

		final ChatPerson chatPerson = getChatItem(position);
		imageLoader.displayImage(UrlUtils.resolveUrl(chatPerson.getAvator()), viewHolder.itemsIcon, displayOptions);
		// The listener is set again on every bind and captures this position's chatPerson, so a
		// recycled row opens the profile of its current partner and not the one it showed before.
		viewHolder.itemsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent contactIntent = new Intent(context, PersonMarriageActivity.class);
                contactIntent.putExtra("appUserId", chatPerson.getUserId());
                context.startActivity(contactIntent);
            }
        });
		viewHolder.itemsTitle.setText(chatPerson.getNickname());
		// An empty message sets an empty string instead of skipping setText, so no text from a
		// recycled row stays behind; the time on the next line follows the same rule.
		viewHolder.itemsText.setText(StringUtils.isEmpty(chatPerson.getMessage()) ? ""
				: EmojiManager.getInstance().parseExpression(context, chatPerson.getMessage()));
		viewHolder.itemsTime.setText(StringUtils.isEmpty(chatPerson.getLastseen()) ? "" : DisPlayTimeUtil.formatRelativeTime(chatPerson.getLastseen(), "yyyy-MM-dd HH:mm:ss"));
		// The badge is hidden only for zero; for example, an unread count of 3 shows the badge
		// with the text "3".
		if (chatPerson.getUnreadcount() == 0) {
			viewHolder.tvUnreadCount.setVisibility(View.GONE);
		} else {
			viewHolder.tvUnreadCount.setVisibility(View.VISIBLE);
			viewHolder.tvUnreadCount.setText(String.valueOf(chatPerson.getUnreadcount()));
		}
		return view;
	}

	public void setItemClickListener(ChatPersonAdapter.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * The fields are package-private so that the binder in this package can assign them and null
	 * them.
	 */
	static class ViewHolder {
		@BindView(R.id.itemsIcon) ImageView itemsIcon;
		@BindView(R.id.itemsTitle) TextView itemsTitle;
		@BindView(R.id.itemsText) TextView itemsText;
		@BindView(R.id.itemsTime) TextView itemsTime;
		@BindView(R.id.tvUnreadCount) TextView tvUnreadCount;
		@BindView(R.id.item_left) RelativeLayout item_left;
		@BindView(R.id.item_right) RelativeLayout item_right;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int postion);
	}
}
