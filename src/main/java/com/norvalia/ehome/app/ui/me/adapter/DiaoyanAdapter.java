/*
 * Binds MessageBean objects supplied through setItems to rows with a title, a 1-based row number,
 * a formatted creation time, a checkbox shown in select mode, an attachment marker and a status
 * icon. The icon comes from a decision over the isread, isexp and status strings. A checkbox click
 * only passes the row position to the IndexSelectListener; the adapter reads getIsCheck but never
 * changes it.
 */
package com.norvalia.ehome.app.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.ehome.app.IndexSelectListener;
import com.norvalia.ehome.app.MessageBean;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.List;

public class DiaoyanAdapter extends BaseAdapter {

    Context context;
    List<MessageBean> items;

    /**
     * Overwritten with each position passed to getView, so it holds whichever row was bound last
     * rather than a selection.
     */
    private int selectedPosition;

    public boolean selectMode = false;

    /**
     * Must be set before any checkbox is clicked, because the click handler calls it with no null
     * check.
     */
    private IndexSelectListener itemClickListener;

    public DiaoyanAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<MessageBean> items){
        this.items = items;
    }

    public void setItemClickListener(IndexSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        // While items is null the count is 0, so getView and getSurveyItem are not reached before
        // setItems.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getSurveyItem(position);
    }

    public MessageBean getSurveyItem(int position){
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        selectedPosition = position;
        ViewHolder viewHolder = null;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_diaoyan_item_layout,null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.dy_title);
            viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.select_cb);
            viewHolder.indicatorView = (ImageView)convertView.findViewById(R.id.indicator_iv);
            viewHolder.replyIndicatorView = (ImageView)convertView.findViewById(R.id.huixin_iv);
            viewHolder.dataView = (TextView)convertView.findViewById(R.id.dy_data);
            viewHolder.timeView = (TextView)convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // The checkbox shows only while selectMode is true. Rows pick up a change on their next
        // bind.
        if(selectMode){
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }

        MessageBean messageBean = getSurveyItem(position);
        viewHolder.titleView.setText(messageBean.getTitle());
        // The number is the list position plus one, so position 0 shows "1" and numbering follows
        // list order, not any field of the record.
        viewHolder.dataView.setText("" + (position + 1));
        // The creation time is turned into text by concatenation before formatting, so the utility
        // receives its string form together with the pattern.
        viewHolder.timeView.setText(DisPlayTimeUtil.formatTimestampWith("" + messageBean.getCreatetime(), "yyyy-MM-dd HH:mm:ss"));
        viewHolder.checkBox.setChecked(messageBean.getIsCheck());
        // A click listener is used instead of a checked-change listener, so the setChecked call
        // just above does not fire onIndexSelected during binding.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                itemClickListener.onIndexSelected(position);
            }
        });

       // The marker shows whenever getAttachments is non-empty according to StringUtils.isEmpty;
       // both branches are set because rows are recycled.
       if(!StringUtils.isEmpty(messageBean.getAttachments())){
           viewHolder.replyIndicatorView.setVisibility(View.VISIBLE);
       }else {
           viewHolder.replyIndicatorView.setVisibility(View.GONE);
       }

        // If status or isread is null, nothing below runs and a recycled row keeps its previous
        // icon and visibility. Order of checks: read with isexp "1" gives grey; read otherwise
        // gives red; unread with status "2" gives done; unread with isexp "1" gives grey; unread
        // with status "5" gives undone; anything else hides the icon. Example: isread "0", status
        // "5", isexp "0" gives the undone icon.
        if(messageBean.getStatus() != null && messageBean.getIsread() != null) {
            if("1".equals(messageBean.getIsread())){
                if(messageBean.getIsexp() != null && "1".equals(messageBean.getIsexp())){
                    viewHolder.indicatorView.setVisibility(View.VISIBLE);
                    viewHolder.indicatorView.setImageResource(R.drawable.icon_graypoint);
                }else {
                    viewHolder.indicatorView.setVisibility(View.VISIBLE);
                    viewHolder.indicatorView.setImageResource(R.drawable.icon_redpiont);
                }

            }else {
                // Status "2" is tested before isexp, so an unread item with status "2" shows the
                // done icon even when isexp is "1".
                if ("2".equals(messageBean.getStatus())) {
                    viewHolder.indicatorView.setVisibility(View.VISIBLE);
                    viewHolder.indicatorView.setImageResource(R.drawable.icon_done);
                }else {
                    if(messageBean.getIsexp() != null && "1".equals(messageBean.getIsexp())){
                        viewHolder.indicatorView.setVisibility(View.VISIBLE);
                        viewHolder.indicatorView.setImageResource(R.drawable.icon_graypoint);
                    }else if("5".equals(messageBean.getStatus())){
                        viewHolder.indicatorView.setVisibility(View.VISIBLE);
                        viewHolder.indicatorView.setImageResource(R.drawable.icon_undone);
                    }else {
                        viewHolder.indicatorView.setVisibility(View.GONE);
                    }

                }
           }
       }
        return convertView;
    }

    class ViewHolder{
        TextView titleView;
        CheckBox checkBox;
        ImageView indicatorView;
        ImageView replyIndicatorView;
        TextView dataView;
        TextView timeView;
    }
}
