/*
 * Lists WorkExperience entries by company name, one TextView per row, from records set through
 * setRecords. getCount reports zero until records are set, and getView reuses recycled rows
 * through a holder kept in each view's tag.
 */
package com.norvalia.ehome.app.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.WorkExperience;

import java.util.List;

public class ResumeAdapter extends BaseAdapter {

	Context context;
	List<WorkExperience> records;

	public ResumeAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setRecords(List<WorkExperience> records) {
		this.records = records;
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	public WorkExperience getRecord(int position) {
		// Unlike getCount, there is no null guard here, so calling it before setRecords throws
		// NullPointerException.
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows share id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResumeViewHolder holder = null;
		// Inflation and the view lookup run only for new rows; recycled rows take their holder
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.resume_item_layout, null);
			holder = new ResumeViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title_tv);
			convertView.setTag(holder);
		} else {
			holder = (ResumeViewHolder) convertView.getTag();
		}
		WorkExperience record = getRecord(position);
		holder.title.setText(record.getCompanyName());
		return convertView;
	}

	class ResumeViewHolder {
		TextView title;
	}

}
