/*
 * Feeds a RecyclerView of date cells, each one seventh of the screen width, showing a day-of-month
 * number and a weekday name taken from a dash-separated date string. setDates replaces the backing
 * list and setSelectedPosition marks one cell, and both rebind every cell through
 * notifyDataSetChanged. Each bind first styles the number by comparing the date with today, then
 * overrides the background for the selected cell. Taps go to an OnItemClickListener with the
 * tapped adapter position.
 */
package com.norvalia.ehome.app.ui.eplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;
import com.norvalia.ehome.app.utils.DisplayUtils;

import java.util.List;

/**
 * Eplan日期滚动选择器适配器
 */
public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {

    private Context context;
    private List<String> dates;
    /**
     * Index of the highlighted cell; it defaults to 0, so the first date is highlighted until
     * setSelectedPosition is called.
     */
    private int selectedPosition;
    private OnItemClickListener listener;
    /**
     * Overwritten on every bind with the position of the cell bound most recently, so it follows
     * binding order rather than the selection.
     */
    public int mPosition;

    public DateAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.listener = l;
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.date_item, parent, false);
        return new DateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, final int position) {
        holder.bindData(dates.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list, before setDates runs, yields zero rows, so onBindViewHolder never reads it.
        return dates == null ? 0 : dates.size();
    }

    public void setDates(List<String> dates) {
        this.dates = dates;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public class DateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView weekText;
        TextView timerText;
        LinearLayout mainLayout;

        public DateViewHolder(View itemView) {
            super(itemView);
            weekText = (TextView) itemView.findViewById(R.id.week);
            timerText = (TextView) itemView.findViewById(R.id.timer);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_ll);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the item was
                // removed and layout has not run yet, and that value is passed on unchanged.
                listener.onItemClick(view, getAdapterPosition());
            }
        }

        public void bindData(String date, int position) {
            ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
            // Seven cells fill the screen width less 5 dp: if getScreenWidth returns 1080 and
            // dpToPx(5F) returns 15, each cell is (1080 - 15) / 7 = 152 px, with integer division
            // dropping the remainder.
            params.width = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(5F)) / 7;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mainLayout.setLayoutParams(params);

            mPosition = position;
            String[] times = date.split("-");
            // Shows the third dash-separated field; a string with fewer than two dashes makes
            // times[2] throw ArrayIndexOutOfBoundsException.
            timerText.setText(times[2]);
            String weekName = DisPlayTimeUtil.getWeekdayName(date);
            weekText.setText(weekName);


            String datetemp = DisPlayTimeUtil.compareWithToday(date);

            // compareWithToday returns a string code, and '0', '-1' and '1' each pick a background
            // and a text colour for the number; any other value sets neither, so the recycled view
            // keeps what it showed before.
            if ("0".equals(datetemp)) {
                timerText.setBackgroundResource(R.drawable.ico_circle_bai);
                timerText.setTextColor(context.getResources().getColor(R.color.date_selected));
            } else if ("-1".equals(datetemp)) {
                timerText.setBackgroundResource(R.drawable.ico_circle_hui);
                timerText.setTextColor(context.getResources().getColor(R.color.white));
            } else if ("1".equals(datetemp)) {
                timerText.setTextColor(context.getResources().getColor(R.color.black));
                timerText.setBackgroundResource(R.drawable.ico_circle_bai);
            }

            // The selected cell replaces the background chosen above with ico_circle_date and
            // keeps date_selected text only for '0', so this block must stay after the comparison
            // block.
            if (selectedPosition == position) {
                timerText.setBackgroundResource(R.drawable.ico_circle_date);


                if ("0".equals(datetemp)) {
                    timerText.setTextColor(context.getResources().getColor(R.color.date_selected));
                } else {
                    timerText.setTextColor(context.getResources().getColor(R.color.black));
                }
            }
        }
    }
}
