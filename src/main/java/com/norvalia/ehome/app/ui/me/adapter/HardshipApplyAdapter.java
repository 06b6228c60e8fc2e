/*
 * Binds WorkflowTask objects supplied through setItems to rows of item_mine_apply_list, the same
 * row layout ApplyListAdapter uses. Each row shows the task's title, creation time and status
 * string directly. A fixed type label appears only on the first row, so it works as a single
 * header above the list.
 */
package com.norvalia.ehome.app.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.WorkflowTask;

import java.util.List;

public class HardshipApplyAdapter extends BaseAdapter {

    Context context;
    List<WorkflowTask> items;


    /**
     * Overwritten with the position of each row bound in getView, so it holds the last row bound,
     * not a selection.
     */
    private int position;

    public HardshipApplyAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<WorkflowTask> items){
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getHardshipItem(position);
    }

    public WorkflowTask getHardshipItem(int position){
        // No null check; while items is null getCount returns 0, so getView does not reach this.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.position =position;
        ViewHolder viewHolder = null;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_apply_list,null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.tv_apply_title);
            viewHolder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
            viewHolder.stateView = (TextView)convertView.findViewById(R.id.tv_state);
            viewHolder.typeView = (TextView)convertView.findViewById(R.id.tv_apply_type);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        WorkflowTask workflowTask = getHardshipItem(position);
        viewHolder.titleView.setText(workflowTask.getTitle());
        viewHolder.timeView.setText(workflowTask.getCreatetime());
        viewHolder.stateView.setText(workflowTask.getStatus());
        // The label text is the same constant for every row; only its visibility changes.
        viewHolder.typeView.setText("困难帮扶");
        // Only position 0 shows the label. Both branches are set because a recycled row may have
        // been the first row before.
        if(position == 0) {
            viewHolder.typeView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.typeView.setVisibility(View.GONE);
        }
        viewHolder.stateView.setText(workflowTask.getStatus());

        return convertView;
    }

    class ViewHolder{
        TextView titleView;
        TextView timeView;
        TextView stateView;
        TextView typeView;
    }
}
