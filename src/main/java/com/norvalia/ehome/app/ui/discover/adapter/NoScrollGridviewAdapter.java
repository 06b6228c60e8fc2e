/*
 * Shows option tags in a grid. Each tag gets a selected or unselected background from its flag.
 * Type 0 is drawn as an add button without a close icon, and type 1 shows a close icon that
 * removes the tag. Tags are appended or inserted before the last one, and the same list answers
 * the selected count and the comma-joined selected names.
 */
package com.norvalia.ehome.app.ui.discover.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvalia.ehome.app.OptionItem;
import com.norvalia.ehome.app.R;

import java.util.ArrayList;
import java.util.List;

public class NoScrollGridviewAdapter extends BaseAdapter {
	/**
	 * Starts empty and is never replaced, so the null check in getCount never fires here.
	 */
	List<OptionItem> items = new ArrayList<OptionItem>();
	Context context;
	public NoScrollGridviewAdapter(Context context)
	{
		this.context = context;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}
	
	public OptionItem getItemAt(int position){
		// No bounds check: an invalid position throws from List.get.
		return  items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder  = null;
		if(null != convertView){
			viewHolder = (ViewHolder) convertView.getTag();
		}else{
			// Inflated against the grid so layout params apply, but not attached, since the grid
			// adds it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_apply, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		final OptionItem item = items.get(position);
		if (null != item) 
		{
			
			// The type check below runs after this, so a type 0 item always ends with the add
			// background, even when it is selected.
			if (item.getSelected()) {
				viewHolder.tvApply.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_money_h));
			}else {
				viewHolder.tvApply.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_money_n));
			}
			int type =  item.getType();
			// 0: 添加按钮, 1: 可删除的标签
			if(type==0){
				viewHolder.tvApply.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_addedit));
				viewHolder.ivClose.setVisibility(View.GONE);
			}else if(type==1){
				viewHolder.ivClose.setVisibility(View.VISIBLE);
			}else{
				viewHolder.ivClose.setVisibility(View.GONE);
			}
			viewHolder.tvApply.setText(item.getText());
		}
		// Set on every bind so the icon removes the item this row now shows; removal drops the
		// first element equal to it.
		viewHolder.ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeItem(item);
			}
		});
		return convertView;
	}
	
	public void addItems(OptionItem... items)
	{
		for (OptionItem item : items) {
			this.items.add(item);
		}
		this.notifyDataSetChanged();
	}
	public void insertBeforeLast(OptionItem item){
		// Needs at least one item: on an empty list the index is -1 and add throws. For [A, +],
		// inserting X gives [A, X, +], so the last item stays last.
		items.add(items.size() - 1, item);
		this.notifyDataSetChanged();
	}
	/*****
	 * 数据源中剔除该item
	 */
	public void removeItem(OptionItem item){
		items.remove(item);
		this.notifyDataSetChanged();
	}
	/****
	 * 返回当前gridview中已标记条目的数目
	 */
	public int countSelected(){
		int count =0;
		for (OptionItem item : items) {
			// Adds one for each selected item; the pre-increment result is assigned back to count.
			count = item.getSelected() ? ++count : count;
		}
		return count;
	}
	/*****
	 * 返回当前选中的标签item 拼成的字符串
	 */
	public String getSelectedNames(){
		// With "a" and "b" selected the buffer holds "a,b,", and the trailing comma is cut to give
		// "a,b"; with nothing selected the empty string is returned as is.
		StringBuffer sb = new StringBuffer("");
		for (OptionItem item : items) {
			if (item.getSelected()) {
				sb.append(item.getText()+",");
			}
		}
		String temp = sb.toString();
		int count =temp.length();
		if (count == 0) {
			return temp;
		}
		return temp.substring(0,count-1);
	}
	
	public void markSelected(int position){
		// Only ever sets the flag to true; an invalid position throws from getItemAt.
		getItemAt(position).setSelected(true);
		this.notifyDataSetChanged();
	}
	
	static class ViewHolder {
        @BindView(R.id.ivClose) ImageView ivClose;
        @BindView(R.id.tvApply) TextView tvApply;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
