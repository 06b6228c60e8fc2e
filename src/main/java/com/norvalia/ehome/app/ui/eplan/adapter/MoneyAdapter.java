/*
 * Renders a list of recharge amount strings, one TextView each, with at most one marked as
 * selected. setSelectPosition stores the chosen index and redraws every row, so the previous
 * choice loses its selected state.
 */
package com.norvalia.ehome.app.ui.eplan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvalia.ehome.app.R;

import java.util.List;

/**
 * 充值金额选择器适配器
 */
public class MoneyAdapter extends BaseAdapter {

    Context context;
    /**
     * -1 matches no row, so nothing is selected until setSelectPosition is called.
     */
    public int selectPosition = -1;
    private LayoutInflater inflater;
    private List<String> amounts;

    public Object getItem(int position) {
        return getAmount(position);
    }

    public MoneyAdapter(Context context, List<String> amounts) {
        inflater = LayoutInflater.from(context);
        this.amounts = amounts;
    }

    public int getCount() {
        return amounts.size();
    }

    public String getAmount(int position) {
        return amounts.get(position);
    }

    public long getItemId(int position) {
        // The row index doubles as the item id.
        return position;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MoneyViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.eplan_item_money, parent, false);

            viewHolder = new MoneyViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MoneyViewHolder) convertView.getTag();
        }
        viewHolder.image.setText(amounts.get(position));
        // Both branches run because a recycled view keeps its selected state from the row it
        // showed before.
        if (selectPosition == position) {
            viewHolder.image.setSelected(true);
        } else {
            viewHolder.image.setSelected(false);
        }

        return convertView;
    }

    static class MoneyViewHolder {

        public TextView image;

        public MoneyViewHolder(View view) {
            image = (TextView) view.findViewById(R.id.money_tv);
        }
    }
}
