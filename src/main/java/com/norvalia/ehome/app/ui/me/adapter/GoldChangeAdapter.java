/*
 * Binds GoldChangeItem objects supplied through setItems to mine_gold_item_layout rows showing a
 * title, a date and a signed count. The count text is parsed as an integer, and a plus sign is
 * added to positive values.
 */
package com.norvalia.ehome.app.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvalia.ehome.app.GoldChangeItem;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GoldChangeAdapter extends BaseAdapter {

    Context context;
    List<GoldChangeItem> items;

    public GoldChangeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes an ArrayList but stores it as a List; the reference is kept, not copied.
     */
    public void setItems(ArrayList<GoldChangeItem> items){
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return getGoldChangeItem(i);
    }

    public GoldChangeItem getGoldChangeItem(int i){
        // Returns null while items is null, but getView is only reached for positions below
        // getCount, which is 0 in that case.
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

        GoldChangeItem usreGoldChangeItem = getGoldChangeItem(i);
        viewHolder.titleView.setText(usreGoldChangeItem.getTitle());
        viewHolder.dateView.setText(usreGoldChangeItem.getDate());
        // The raw count is set first, so an empty count is shown as given and never parsed.
        viewHolder.countView.setText(usreGoldChangeItem.getCount());
        if (!StringUtils.isEmpty(usreGoldChangeItem.getCount())) {
            // Text that is not a whole number, such as "1.5", makes parseInt throw a
            // NumberFormatException.
            int count = Integer.parseInt(usreGoldChangeItem.getCount());
            // Only values above zero get a plus sign: "5" gives "+5", "0" gives "0" and "-3" gives
            // "-3". Because the value is re-rendered from the parsed int, "007" shows as "+7".
            if (count > 0) {
                viewHolder.countView.setText("+" + count);
            } else {
                viewHolder.countView.setText(count + "");
            }
        }
        return convertView;
    }

    class ViewHolder{
        TextView titleView;
        TextView dateView;
        TextView countView;
    }
}
