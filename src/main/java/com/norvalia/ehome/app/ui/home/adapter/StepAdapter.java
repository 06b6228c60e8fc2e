/*
 * Draws an approval flow as a list of HelpApprovalTask steps taken from the list given to the
 * constructor. getView sets each step's title from getTaskName() and picks its icon, row color and
 * state text. The first step is always drawn as done, and later steps depend on whether
 * getDirection() is empty. The last step hides its v_step view and shows the done icon when
 * getApprovalStatus() is "0".
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvalia.ehome.app.HelpApprovalTask;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.List;

public class StepAdapter extends BaseAdapter {
	private Context context;
	private List<HelpApprovalTask> steps;
	private LayoutInflater inflater;
	private boolean editable = false;
	public String isBack = null;
	private RecyclerCallback listener;

	/**
	 * steps must be non-null, since getCount calls size() on it with no check.
	 */
	public StepAdapter(Context context, List<HelpApprovalTask> steps, boolean editable) {
		this.context = context;
		this.steps = steps;
		this.editable = editable;
		inflater = LayoutInflater.from(this.context);
	}

	public void setListener(RecyclerCallback listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {

		return steps.size();
	}

	@Override
	public Object getItem(int position) {
		return steps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		StepViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_apply_detail_step, null);
			holder = new StepViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (StepViewHolder) convertView.getTag();
		}
		HelpApprovalTask step = steps.get(position);
		// The first step always gets the check icon, the same color as a step with a direction,
		// and an empty state text, whatever its own direction.
		if (position == 0) {
			holder.stepIcon.setImageResource(R.drawable.check);
			holder.rowView.setBackgroundColor(Color.parseColor("#FFB21D"));
			holder.stateView.setText("");
		} else {
			String direction = step.getDirection();
			// A later step with no direction gets check02, the other color and empty state text; a
			// step with a direction shows it as the state text with the check icon.
			if (StringUtils.isEmpty(direction)) {
				holder.stepIcon.setImageResource(R.drawable.check02);
				holder.rowView.setBackgroundColor(Color.parseColor("#D2D2D2"));
				holder.stateView.setText("");
			} else {
				holder.stateView.setText(direction);
				holder.stepIcon.setImageResource(R.drawable.check);
				holder.rowView.setBackgroundColor(Color.parseColor("#FFB21D"));
			}
		}
		// Runs after the branch above, so it can override the last step's icon; a one-step list is
		// both first and last, so its v_step view is hidden.
		if (position == steps.size() - 1) {
			// Written as "0".equals so that a null status simply fails the test.
			if ("0".equals(step.getApprovalStatus())) {
				holder.stepIcon.setImageResource(R.drawable.check);
			}
			holder.rowView.setVisibility(View.GONE);
		} else {
			// Reset to visible because a recycled row may last have been drawn as the final step.
			holder.rowView.setVisibility(View.VISIBLE);
		}
		holder.titleView.setText(step.getTaskName());
		return convertView;
	}

	class StepViewHolder {

		View rowView;
		ImageView stepIcon;
		TextView titleView;
		TextView stateView;
		LinearLayout itemLayout;

		/**
		 * Looks up every child once, when the row is inflated.
		 */
		public StepViewHolder(View view) {
			super();
			rowView = view.findViewById(R.id.v_step);
			stepIcon = (ImageView) view.findViewById(R.id.iv_check);
			titleView = (TextView) view.findViewById(R.id.tv_step_title);
			stateView = (TextView) view.findViewById(R.id.tv_state);
			itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
		}

	}
}
