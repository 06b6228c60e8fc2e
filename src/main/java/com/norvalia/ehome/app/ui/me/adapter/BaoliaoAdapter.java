/*
 * Binds ReportRecord objects supplied through setItems. Each row's status string is mapped to a
 * bracketed label and a colour resource, and the title and checkbox state come from the record. A
 * checkbox click only passes the row position to the IndexSelectListener; the adapter itself never
 * changes a record's check state and only reads getIsCheck when binding.
 */
package com.norvalia.ehome.app.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norvalia.ehome.app.IndexSelectListener;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ReportRecord;

import java.util.List;

/**
 * List adapter for report records. Each row shows a title, a coloured status label, and a checkbox
 * that appears only while selectMode is true.
 */
public class BaoliaoAdapter extends BaseAdapter {

    Context context;
    List<ReportRecord> items;

    /**
     * Public so the owner can switch modes; rows change only when they are bound again, for
     * example after notifyDataSetChanged.
     */
    public boolean selectMode = false;

    /**
     * Must be set before any checkbox is clicked, because the click handler calls it with no null
     * check.
     */
    private IndexSelectListener itemClickListener;

    public BaoliaoAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ReportRecord> items){
        this.items = items;
    }

    public void setItemClickListener(IndexSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        // While items is null the count is 0, so getView and getBaoliaoItem are not reached before
        // setItems.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getBaoliaoItem(position);
    }

    public ReportRecord getBaoliaoItem(int position){
        // No null or bounds check; only positions below getCount are safe.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_baoliao_item_layout,null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.dy_title);
            viewHolder.statusView = (TextView)convertView.findViewById(R.id.status_tv);
            viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.select_cb);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Both branches are needed because a recycled row may keep the visibility it had for
        // another mode.
        if(selectMode){
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }else {
               viewHolder.checkBox.setVisibility(View.GONE);
        }
        ReportRecord item = getBaoliaoItem(position);
        String status = item.getStatus();

         // A null status leaves the label and colour of whatever record the recycled row showed
         // before. Any unrecognised non-null status falls to the default and looks the same as
         // "0", and "-1" reuses the colour of "2".
         if (status != null) {
            switch (status) {
                case "0":
                    viewHolder.statusView.setText("【已发送】");
                    viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.bl_fason));
                    break;
                case "1":
                    viewHolder.statusView.setText("【省总已阅】");
                    viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.bl_yiyue));
                    break;
                case "2":
                    viewHolder.statusView.setText("【已撤回】");
                    viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.bl_chehui));
                    break;
                case "-2":
                    viewHolder.statusView.setText("【已保存】");
                    viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.bl_baocun));
                    break;
                case "-1":
                    viewHolder.statusView.setText("【已删除】");
                    viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.bl_chehui));
                    break;
                default:
                    viewHolder.statusView.setText("【已发送】");
                    viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.bl_fason));
                    break;
            }
        }

        viewHolder.titleView.setText(item.getTitle());
        // The checkbox uses a click listener rather than a checked-change listener, so this
        // programmatic setChecked during binding does not fire onIndexSelected.
        viewHolder.checkBox.setChecked(item.getIsCheck());
        // A new listener is attached on every bind, capturing this row's position, so a recycled
        // checkbox reports the row it now shows.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                itemClickListener.onIndexSelected(position);
            }
        });
          return convertView;
    }

    class ViewHolder{
        TextView titleView;
        TextView statusView;
        CheckBox checkBox;
    }
}
