/*
 * Feeds a list view with ProcessRecord rows from the list passed to the constructor, each showing
 * a title, a status text and an application time. getView inflates a row only when no recycled
 * view is offered, and keeps its views in a holder stored in the view's tag so reused rows skip
 * the lookups. The fixed type label is shown above the first row only, and the status text is
 * picked from the record's status and isBack values.
 */
package com.norvalia.ehome.app.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvalia.ehome.app.ProcessRecord;
import com.norvalia.ehome.app.R;

import java.util.List;

/**
 * 类描述：我的申请列表
 */
public class ApplyListAdapter2 extends BaseAdapter
{
    private LayoutInflater inflater;
    private List<ProcessRecord> items;
    private Context context;

    public ApplyListAdapter2(Context context, List<ProcessRecord> items)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A fresh row gets a new holder stored in its tag; a recycled row returns the holder made
        // when it was first inflated.
        ApplyViewHolder holder = null;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_mine_apply_list, null);
            holder = new ApplyViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ApplyViewHolder) convertView.getTag();
        }

        ProcessRecord apply = items.get(position);
        holder.tv_apply_type.setText("法律援助");
        // Rows are recycled, so both branches must set visibility: a view first used at position 0
        // would otherwise keep the label when rebound to, say, position 5.
        if (position == 0)
        {
            holder.tv_apply_type.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.tv_apply_type.setVisibility(View.GONE);
        }
        holder.tv_apply_title.setText(apply.getDefinitionName());

        // A string switch throws NullPointerException on a null status; a status other than "1" or
        // "0" sets no text, so the row keeps the state text of its previous binding.
        switch (apply.getStatus())
        {
            case "1":
                // Comparing from the literal side means a null isBack falls through to "审核中"
                // instead of throwing.
                if("1".equals(apply.getIsBack())) holder.tv_state.setText("已驳回");
                else holder.tv_state.setText("审核中");
                break;
            case "0":
                holder.tv_state.setText("审核结束");
                break;
        }
        holder.tv_time.setText(apply.getApplicationTime());

        return convertView;
    }

    public class ApplyViewHolder
    {
        public TextView tv_apply_type;
        public TextView tv_apply_title;
        public TextView tv_state;
        public TextView tv_time;

        @SuppressWarnings("ResourceType")
        public ApplyViewHolder(View view)
        {
            tv_apply_type = (TextView) view.findViewById(R.id.tv_apply_type);
            tv_apply_title = (TextView) view.findViewById(R.id.tv_apply_title);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
