/*
 * Feeds a list with one row per record, showing its content, a month and day taken from its
 * creation time, and a bracketed reply-state label. setRecords supplies the list, and getCount
 * reports its size, or zero while none is set. getView builds a row or reuses a recycled one, and
 * the holder stored in the view tag saves repeating the findViewById lookups.
 */
package com.norvalia.ehome.app.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvalia.ehome.app.AixinFastcarBean;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class AixinFastcarAdapter extends BaseAdapter {

    Context context;
    List<AixinFastcarBean> records;
    private int position;


    public AixinFastcarAdapter(Context con) {
        this.context = con;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show only after
     * the list view asks the adapter again, for example after notifyDataSetChanged.
     */
    public void setRecords(ArrayList<AixinFastcarBean> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    /**
     * Throws if no list has been set or i is outside the list; the list view only asks for
     * positions below getCount.
     */
    public AixinFastcarBean getEntry(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        this.position = position;
        RecordViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.mine_aixinfastcar_item_layout, null);
            holder = new RecordViewHolder();
            holder.dateView = (TextView) view.findViewById(R.id.mine_aixin_date);
            holder.monthView = (TextView) view.findViewById(R.id.mine_aixin_month);
            holder.stateView = (TextView) view.findViewById(R.id.mine_aixin_state);
            holder.messageView = (TextView) view.findViewById(R.id.mine_aixin_message);

            // The holder is stored in the view's tag so that, when the view comes back as a
            // recycled view, the else branch gets the four TextViews without looking them up
            // again.
            view.setTag(holder);
        } else {
            holder = (RecordViewHolder) view.getTag();
        }

        AixinFastcarBean recordBean = getEntry(position);
        holder.messageView.setText(recordBean.getContent());
        // Month and day are both derived from the same creation time, converted to text by
        // appending an empty string, so the two labels always agree.
        String month = DisPlayTimeUtil.getChineseMonth(recordBean.getCreatetime() + "");
        String day = DisPlayTimeUtil.getDayOfMonth(recordBean.getCreatetime() + "");
        holder.monthView.setText(month);
        holder.dateView.setText(day);
        // Only 1 selects the "replied" label; 0 or any other value shows the "awaiting reply"
        // label.
        if (recordBean.getIsReplay() == 1) {//回复了
            holder.stateView.setText("【已回复】");
        } else {
            holder.stateView.setText("【待回复】");
        }

        return view;
    }


    class RecordViewHolder {
        TextView dateView, monthView, stateView, messageView;
    }


}
