/*
 * Binds a list of MessageItem objects, given once to the constructor, to item_mine_message rows.
 * Each row shows a title, a coloured read-state label and a date. A ViewHolder built from each
 * newly inflated row looks up its three text views once and is kept in the row's tag for reuse.
 */
package com.norvalia.ehome.app.ui.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvalia.ehome.app.MessageItem;
import com.norvalia.ehome.app.R;

import java.util.List;

public class MessageAdapter2 extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<MessageItem> items;

	public MessageAdapter2(Context context, List<MessageItem> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list is not null-checked, so a null list passed to the constructor fails here.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so a row's id changes whenever items are inserted or reordered.
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.item_mine_message, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.titleView.setText(items.get(i).getTitle());
		// Only an isread of 0 counts as unread and gets the orange label; any other value is shown
		// as read in grey. Both branches set the colour and text because a recycled row may still
		// carry the other state.
		if (items.get(i).getIsread() == 0) {
			viewHolder.stateView.setTextColor(Color.parseColor("#F3980A"));
			viewHolder.stateView.setText("未读");
		} else {
			viewHolder.stateView.setTextColor(Color.parseColor("#7B7B7B"));
			viewHolder.stateView.setText("已读");
		}
		viewHolder.timeView.setText(items.get(i).getDate());
		return view;
	}

	class ViewHolder {
		TextView titleView;
		TextView stateView;
		TextView timeView;

		public ViewHolder(View view) {
			titleView = (TextView) view.findViewById(R.id.tv_message_title);
			stateView = (TextView) view.findViewById(R.id.tv_read_state);
			timeView = (TextView) view.findViewById(R.id.tv_time);
		}
	}
}
