/*
 * Draws a timeline of review steps, one row per step, reusing the application step row layout. The
 * step named 开始 (start) and the step named 结束 (end) get fixed styles. Every step between them is
 * marked done when it has a non-empty direction text. Row views are bound by ButterKnife through
 * the ViewHolder kept in the view tag.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RightApplicationBean;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.List;

public class WeiquanReviewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read only for the end step: "1" gives the check02 icon, and anything else gives the check
     * icon.
     */
    private String reviewState;
    private LayoutInflater inflater;
    private List<RightApplicationBean> steps;


    public WeiquanReviewAdapter(Context context, String reviewState, List<RightApplicationBean> steps) {
        this.context = context;
        this.reviewState = reviewState;
        this.steps = steps;
        inflater = LayoutInflater.from(this.context);


    }


    @Override
    public int getCount() {
        // A null list gives zero rows, but getStep itself does not check for null.
        return steps == null ? 0 : steps.size();
    }

    @Override
    public Object getItem(int position) {
        return getStep(position);
    }

    public RightApplicationBean getStep(int index) {
        return steps.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_apply_detail_step, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final RightApplicationBean step = getStep(position);
        // Constant-first equals lets a null element name fall through to the middle-step branch.
        if ("开始".equals(step.getElementName())) {
            holder.iv_check.setImageResource(R.drawable.check);
            holder.v_step.setBackgroundColor(Color.parseColor("#FFB21D"));
            // Visibility is set explicitly, because a recycled row may come from the end step,
            // where the connector was hidden.
            holder.v_step.setVisibility(View.VISIBLE);
            holder.tv_step_title.setText(step.getElementName());
            holder.tv_state.setText("");
        } else if ("结束".equals(step.getElementName())) {
            if ("1".equals(reviewState)) {
                holder.iv_check.setImageResource(R.drawable.check02);
            } else {
                holder.iv_check.setImageResource(R.drawable.check);
            }

            // The end step has no connector below it.
            holder.v_step.setVisibility(View.GONE);
            holder.tv_step_title.setText(step.getElementName());
            holder.tv_state.setText("");
        } else {
            holder.tv_step_title.setText(step.getElementName());
            holder.v_step.setVisibility(View.VISIBLE);
            // Reads the previous step, so a middle step must not sit at position 0; the list is
            // expected to begin with the 开始 step. Both branches apply the same rule. A non-empty
            // direction gives the check icon, the #FFB21D connector and the direction as state,
            // while an empty one gives check02, grey and no state.
            if ("开始".equals(getStep(position - 1).getElementName())) {
                if (!StringUtils.isEmpty(step.getDirection())) {
                    holder.iv_check.setImageResource(R.drawable.check);
                    holder.v_step.setBackgroundColor(Color.parseColor("#FFB21D"));
                    holder.tv_state.setText(step.getDirection());
                } else {
                    holder.iv_check.setImageResource(R.drawable.check02);
                    holder.v_step.setBackgroundColor(Color.parseColor("#D2D2D2"));
                    holder.tv_state.setText("");
                }
            } else {
                if (!StringUtils.isEmpty(step.getDirection())) {
                    holder.iv_check.setImageResource(R.drawable.check);
                    holder.v_step.setBackgroundColor(Color.parseColor("#FFB21D"));
                    if (!StringUtils.isEmpty(step.getApplyMsg())) {
                        holder.tv_state.setText(step.getDirection());
                    } else {
                        holder.tv_state.setText(step.getDirection());
                    }
                } else {
                    holder.iv_check.setImageResource(R.drawable.check02);
                    holder.v_step.setBackgroundColor(Color.parseColor("#D2D2D2"));
                    holder.tv_state.setText("");
                }

            }
        }

        return convertView;
    }


    /**
     * The fields are package-visible so the generated ViewBinder can assign them. ButterKnife.bind
     * looks each one up as a required view and fails if the layout lacks it.
     */
    static class ViewHolder {
        @BindView(R.id.v_step)
        View v_step;
        @BindView(R.id.iv_check)
        ImageView iv_check;
        @BindView(R.id.tv_step_title)
        TextView tv_step_title;
        @BindView(R.id.tv_state)
        TextView tv_state;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this,itemView);
        }
    }
}
