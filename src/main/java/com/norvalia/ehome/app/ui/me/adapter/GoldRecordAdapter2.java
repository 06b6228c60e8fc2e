/*
 * Shows CashOrder gold records in a list, from a list handed in through setRecords; until then the
 * adapter reports zero rows. getView reuses recycled rows through a tag-held holder, then picks
 * title, signed amount, colour and a status note from the record's operation type. Type "1" shows
 * a green "+" amount; types "2" and "3" show a red "-" amount. Only type "2" shows a note, chosen
 * from the record's status. Every row's date is the enrolment time formatted to minutes.
 */
package com.norvalia.ehome.app.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvalia.ehome.app.CashOrder;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.utils.DisPlayTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a user's gold records, one row per CashOrder, with a title, a signed amount, a status
 * note and a formatted time.
 */
public class GoldRecordAdapter2 extends BaseAdapter {

	Context context;
	List<CashOrder> records;

	public GoldRecordAdapter2(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The list is stored by reference and no change notification is sent, so a caller replacing
	 * the data must refresh the view itself.
	 */
	public void setRecords(ArrayList<CashOrder> records) {
		this.records = records;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not reached before setRecords has been
		// called.
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	public CashOrder getRecord(int position) {
		return records == null ? null : records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoldViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mine_gold_item_layout, null);
			holder = new GoldViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.noti = (TextView) convertView.findViewById(R.id.tv_noti);
			convertView.setTag(holder);
		} else {
			holder = (GoldViewHolder) convertView.getTag();
		}
		CashOrder record = getRecord(position);
		// The pathway is the default title; operation types "1" to "3" replace it with the
		// remarks, so only an unknown type keeps it.
		holder.title.setText(record.getPathway());
		if("1".equals(record.getOperationType())){//加分
			holder.title.setText(record.getRemarks());
			holder.count.setText("+" + record.getMoney());
			holder.count.setTextColor(context.getResources().getColor(R.color.green_text));
			holder.noti.setVisibility(View.GONE);
		}else if("2".equals(record.getOperationType())){//减分
			holder.title.setText(record.getRemarks());
			holder.count.setText("-" + record.getMoney());
			holder.count.setTextColor(context.getResources().getColor(R.color.red_text));
			// For a withdrawal the note text follows the status: "1" shows "待处理", "2" shows "待到帐",
			// and "3" or any other value hides the note.
			holder.noti.setVisibility(View.VISIBLE);
			String state = record.getStatus();
            if("1".equals(state)){
                holder.noti.setVisibility(View.VISIBLE);
                holder.noti.setText("待处理");
            }else if("2".equals(state)){
                holder.noti.setVisibility(View.VISIBLE);
                holder.noti.setText("待到帐");
			}else if("3".equals(state)){
                holder.noti.setVisibility(View.GONE);
                holder.noti.setText("");
			}else{
                holder.noti.setVisibility(View.GONE);
            }
		}else if("3".equals(record.getOperationType())){//减分
			holder.title.setText(record.getRemarks());
			holder.count.setText("-" + record.getMoney());
			holder.count.setTextColor(context.getResources().getColor(R.color.red_text));
			holder.noti.setVisibility(View.GONE);
		}else{
			// Count and note are cleared because a recycled row may still show the amount and note
			// of an earlier record.
			holder.count.setText("");
			holder.noti.setText("");
			holder.noti.setVisibility(View.GONE);
		}

		// The pattern gives year-month-day followed by 24-hour hour and minute.
		holder.date.setText(DisPlayTimeUtil.formatTimestampWith(record.getEnrolmentTime(), "yyyy-MM-dd HH:mm"));
		return convertView;
	}

	class GoldViewHolder {
		TextView title;
		TextView date;
		TextView count;
		TextView noti;
	}

}
