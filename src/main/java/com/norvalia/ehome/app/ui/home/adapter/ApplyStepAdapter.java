/*
 * Shows one row per approval step, with a check icon, a connector colour, the organisation name
 * and a state text. The icon and connector colour are chosen by applyStatus. The state text comes
 * from a run of if-blocks, each of which may overwrite the text set before it, so the last
 * matching block wins. Rows are recycled through a StepViewHolder kept in the view tag.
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

import com.norvalia.ehome.app.ApplyStatusInfo;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;

import java.util.List;

public class ApplyStepAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ApplyStatusInfo> steps;
    private RecyclerCallback listener;
    private boolean showActions = false;

    public ApplyStepAdapter(Context context, List<ApplyStatusInfo> steps, boolean showActions) {
        this.context = context;
        this.steps = steps;
        this.showActions =showActions;
        inflater = LayoutInflater.from(this.context);

    }

    public void setListener( RecyclerCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public Object getItem(int i) {
        return steps.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        StepViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_apply_detail_step, null);
            holder = new StepViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (StepViewHolder) view.getTag();
        }
        ApplyStatusInfo step = steps.get(i);
        // An applyStatus of "2" picks the check02 icon and the #D2D2D2 connector; any other value
        // picks the check icon and #FFB21D.
        if(step.getApplyStatus().equals("2")){
            holder.checkIcon.setImageResource(R.drawable.check02);
            holder.stepView.setBackgroundColor(Color.parseColor("#D2D2D2"));
        }else {
            holder.checkIcon.setImageResource(R.drawable.check);
            holder.stepView.setBackgroundColor(Color.parseColor("#FFB21D"));
        }
        holder.titleText.setText(step.getOrgainName());
        // The text is cleared first, so a recycled row never keeps the previous step's state when
        // no block below matches.
        holder.stateText.setText("");

        // With applyStatus "1", a resultId of "1" shows approved and "2" shows returned, as the
        // inline notes say.
        if(step.getApplyStatus().equals("1") &&step.getResultId().equals("1")){//同意
           holder.stateText.setText("已审核，同意");
        }

        if(step.getApplyStatus().equals("1") &&step.getResultId().equals("2")){//不同意
            holder.stateText.setText("已审核，退回");
        }

        if(step.getApplyStatus().equals("1") &&step.getResultId().equals("2")){//不同意
            holder.stateText.setText("已审核，退回");
        }

        if(step.getApplyStatus().equals("2")){
            holder.stateText.setText("");
        }

        // Applying "1" overrides any result text with in-review. For example, applying "1",
        // applyStatus "2", orderby "1" and status "0" first give an empty text, then in-review
        // here, and the last block finally replaces it with waiting for the user to submit.
        if(step.getApplying().equals("1")){ //审批中
            holder.stateText.setText("审核中");
        }

        if(step.getApplying().equals("1") && step.getApplyStatus().equals("2") && step.getOrderby().equals("1") && step.getStatus().equals("1")){
            holder.stateText.setText("审核中");
        }

        if(step.getApplying().equals("1") && step.getApplyStatus().equals("2") && step.getOrderby().equals("1") && step.getStatus().equals("0")){
            holder.stateText.setText("用户待提交");
        }

        return view;
    }

    /**
     * Looks up the row's views once, when the row is inflated.
     */
    class StepViewHolder {
        View stepView;
        ImageView checkIcon;
        TextView titleText;
        TextView stateText;
        LinearLayout itemLayout;

        public StepViewHolder(View view) {
            stepView = view.findViewById(R.id.v_step);
            checkIcon = (ImageView) view.findViewById(R.id.iv_check);
            titleText = (TextView)view.findViewById(R.id.tv_step_title);
            stateText = (TextView)view.findViewById(R.id.tv_state);
            itemLayout = (LinearLayout)view.findViewById(R.id.ll_item);

        }
    }
}
