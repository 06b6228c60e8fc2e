/*
 * Binds GoldCoinsRecord objects supplied through setItems to mine_gold_item_layout rows, the same
 * row layout GoldChangeAdapter uses. The title is the change name and the date is the change time.
 * Unlike GoldChangeAdapter, the sign comes from a separate direction field rather than from the
 * value of the number.
 */
package com.norvalia.ehome.app.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvalia.ehome.app.GoldCoinsRecord;
import com.norvalia.ehome.app.R;

import java.util.ArrayList;
import java.util.List;

public class GoldRecordAdapter extends BaseAdapter {

    Context context;
    List<GoldCoinsRecord> items;

    public GoldRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes an ArrayList but stores it as a List; the reference is kept, not copied.
     */
    public void setItems(ArrayList<GoldCoinsRecord> items){
        this.items = items;
    }

    @Override
    public int getCount() {
        // While items is null the count is 0, so getView is not reached before setItems.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return getGoldRecordItem(i);
    }

    public GoldCoinsRecord getGoldRecordItem(int i){
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_gold_item_layout,null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.tv_title);
            viewHolder.dateView = (TextView)convertView.findViewById(R.id.tv_date);
            viewHolder.countView = (TextView)convertView.findViewById(R.id.tv_count);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        GoldCoinsRecord item = getGoldRecordItem(i);
        viewHolder.titleView.setText(item.getGoldCoinsChangeName());
        viewHolder.dateView.setText(item.getChangeTime());
        String goldCoinsChangeDerection = item.getGoldCoinsChangeDerection();
        // A direction of "1" adds a plus sign, so num "20" shows "+20". Any other direction,
        // including null, shows the number exactly as stored, with nothing added.
        if ("1".equals(goldCoinsChangeDerection)) {
            viewHolder.countView.setText("+" + item.getGoldCoinsChangeNum());
        } else {
            viewHolder.countView.setText(item.getGoldCoinsChangeNum());
        }

        return convertView;
    }

    class ViewHolder{
        TextView titleView;
        TextView dateView;
        TextView countView;
    }
}
