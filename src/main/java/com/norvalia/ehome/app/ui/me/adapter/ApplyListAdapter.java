/*
 * Binds a list of ApplyRecord objects, given once to the constructor, to rows of
 * item_mine_apply_list. Each inflated row keeps a ViewHolder in its tag so later binds can reuse
 * the row. Each row shows a type label, a title, a status text chosen from the numeric status, and
 * the application time.
 */
package com.norvalia.ehome.app.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvalia.ehome.app.ApplyRecord;
import com.norvalia.ehome.app.R;

import java.util.List;

public class ApplyListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<ApplyRecord> items;

	public ApplyListAdapter(Context context, List<ApplyRecord> items) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.items = items;
	}

	@Override
	public int getCount() {
		// The list is not null-checked, so a null list passed to the constructor fails on the
		// first count.
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself, not the ApplyRecord; a caller that wants the record must
		// index its own list.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		// A recycled row already carries its ViewHolder in its tag, so findViewById runs only once
		// per inflated row.
		if (view == null) {
			view = inflater.inflate(R.layout.item_mine_apply_list, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		ApplyRecord item = items.get(i);
		viewHolder.tv_apply_type
				.setText(item.getApplyType().equals("1") ? "帮扶项目" : "法律援助");
		// Only the record whose getNo() is 0 shows the type label, so it acts as a group header.
		// Both branches set the visibility because a recycled row may still carry the other state.
		if (item.getNo() == 0) {
			viewHolder.tv_apply_type.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_apply_type.setVisibility(View.GONE);
		}
		viewHolder.tv_apply_title.setText(item.getHelpType());
		// Statuses 0 to 4 each set a text; any other value leaves tv_state as it was, so a
		// recycled row keeps the status text of the record it showed before.
		switch (item.getStatus()) {
		case 0:
			viewHolder.tv_state.setText("用户编辑");
			break;
		case 1:
			viewHolder.tv_state.setText("用户已提交");
			break;
		case 2:
			viewHolder.tv_state.setText("审核中");
			break;
		case 3:
			viewHolder.tv_state.setText("审核完成");
			break;
		case 4:
			viewHolder.tv_state.setText("审核完成，已归档");
			break;
		default:
			break;
		}
		viewHolder.tv_time.setText("申请时间: " + item.getApplicationTime());
		return view;
	}

	public class ViewHolder {
		public TextView tv_apply_type;
		public TextView tv_apply_title;
		public TextView tv_state;
		public TextView tv_time;

		public ViewHolder(View view){
			tv_apply_type = (TextView) view.findViewById(R.id.tv_apply_type);
			tv_apply_title = (TextView) view.findViewById(R.id.tv_apply_title);
			tv_state = (TextView) view.findViewById(R.id.tv_state);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
		}
	}
}
