/*
 * Renders one row per application record, with the applicant portrait, a nested non-scrolling list
 * of key/value details, and two buttons whose visibility and background come from "1"-valued flags
 * on the record. Taps on the two buttons and the phone icon go to a single RecyclerCallback, using
 * the position captured when the row was bound. The caller sets items, optionally sets a listener,
 * and then calls notifyDataSetChanged. setItems keeps the list reference rather than copying it,
 * and the phone handler reads that same field at tap time.
 */
package com.norvalia.ehome.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.utils.ListUtils;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.NoscrollListview;

import java.util.List;

public class ActManageAdapter extends BaseAdapter {
	private final Context context;
	private final DisplayImageOptions displayOptions;
	/**
	 * Null until setItems is called; until then getCount reports 0, so no row is built.
	 */
	private List<ActivityApplyRecord> items = null;
	
	public ActManageAdapter(Context context) {
		this.context = context;
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.default_dingyue_2)
				.showImageOnFail(R.drawable.default_dingyue_2).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	public void setItems(List<ActivityApplyRecord> items) {
		this.items = items;
	}
	
	/**
	 * Optional; while it is null, every tap handler set in getView does nothing.
	 */
	private RecyclerCallback listener;
	
	public void setListener(RecyclerCallback listener) {
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated and its views are looked up once. A recycled row reuses the holder
		// stored in its tag, so everything below must reset any state the previous record left.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.act_manage_item, null);

			viewHolder = new ViewHolder();
			viewHolder.headIv = (ImageView)convertView.findViewById(R.id.head_iv);
			viewHolder.phoneIv = (ImageView)convertView.findViewById(R.id.phone_iv);
			
			viewHolder.btn1Layout = (LinearLayout)convertView.findViewById(R.id.btn1_ll);
			viewHolder.btn2Layout = (LinearLayout)convertView.findViewById(R.id.btn2_ll);
			
			viewHolder.listView = (NoscrollListview)convertView.findViewById(R.id.list_view);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final ActivityApplyRecord record = getEntry(position);
		
		List<KeyValuePair> itemList = record.getApplyInfoListView();
		// The nested list's tag remembers which detail list it last showed. The inner adapter is
		// rebuilt only when the row is new or ListUtils.isEqual reports a difference, so rebinding
		// the same record keeps the existing adapter.
		List<KeyValuePair> keys = (List<KeyValuePair>)	viewHolder.listView.getTag();
		if (keys == null || !ListUtils.isEqual(keys, itemList)) {
			viewHolder.listView.setTag(itemList);
			ManageInfoAdapter adapter = new ManageInfoAdapter(context);
			viewHolder.listView.setAdapter(adapter);
			adapter.setItems(itemList);
			adapter.notifyDataSetChanged();
		}
		
		// Each branch sets visibility because a recycled row keeps whatever the previous record
		// set. Any value other than "1", including null, hides the button.
		if ("1".equals(record.getApplyAudit())) {
			viewHolder.btn1Layout.setVisibility(View.VISIBLE);	
		} else {
			viewHolder.btn1Layout.setVisibility(View.GONE);	
		}
		
		
		if ("1".equals(record.getSetTicketSign())) {
			viewHolder.btn2Layout.setVisibility(View.VISIBLE);	
		} else {
			viewHolder.btn2Layout.setVisibility(View.GONE);	
		}
		
		// Audit status "1" gives the first button the checked drawable, and sign status "1" does
		// the same for the second; any other value gives the unchecked drawable.
		if ("1".equals(record.getAuditStatus())) {
			viewHolder.btn1Layout.setBackgroundResource(R.drawable.btn_apply_checked);			
		} else {
			viewHolder.btn1Layout.setBackgroundResource(R.drawable.btn_apply_uncheck);		
		}
		
		if ("1".equals(record.getSignStatus())) {
			viewHolder.btn2Layout.setBackgroundResource(R.drawable.btn_apply_checked);			
		} else {
			viewHolder.btn2Layout.setBackgroundResource(R.drawable.btn_apply_uncheck);		
		}
		
		
		// The portrait URL is the file base joined to getPortrait. The shared options cache in
		// memory and on disk and show the same placeholder while loading and on failure.
		ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_NEW_FILE + record.getPortrait(), 
				viewHolder.headIv, displayOptions);
		// An audited record ("1") only shows a toast. Otherwise the tap goes to
		// onItemChildClick. With no listener, not even the toast appears.
		viewHolder.btn1Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                 if (listener != null) {
                	 if ("1".equals(record.getAuditStatus())) {
                		 Toast.makeText(context, "已审核", Toast.LENGTH_SHORT).show();
                	 } else {
                		 listener.onItemChildClick(v.getId(), position);
                	 }					
                 }
			}
		});
		
		// Sign-in goes through onItemExtraClick with position passed as both positions. It fires
		// only when not yet signed in and audit status is "1"; otherwise a toast says why.
		viewHolder.btn2Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					if ("1".equals(record.getSignStatus())) {
						Toast.makeText(context, "已签到", Toast.LENGTH_SHORT).show();
					} else {
						   if ("1".equals(record.getAuditStatus())) {
								 listener.onItemExtraClick(v.getId(), position, position);
							} else {
								Toast.makeText(context, "还未审核通过", Toast.LENGTH_SHORT).show();
							}
					}
				}
			}
		});
		
		viewHolder.phoneIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Reads items directly, so the list must still be set at tap time. The first
					// "手机" (phone) entry with a non-empty value fires onItemViewClick once; if
					// none exists, nothing fires.
					List<KeyValuePair> itemList = 
							items.get(position).getApplyInfoListView();
					for(KeyValuePair kvp : itemList) {
						if ("手机".equals(kvp.getKey())) {
							if (!StringUtils.isEmpty(kvp.getValue())) {
								 listener.onItemViewClick(v.getId(), v, position, position, position);
								return;
							}
						}
					}
				}
				
			}
		});
		
		return convertView;
	}
	
	/**
	 * Returns null when no list is set; a position outside the list throws from List.get.
	 */
	public ActivityApplyRecord getEntry(int position) {
		return items != null ? items.get(position) : null;
	}
	
	class ViewHolder {
		ImageView headIv;
		ImageView phoneIv;//手机
		
		
		LinearLayout btn1Layout;//审核
		LinearLayout btn2Layout;//签到
		
		NoscrollListview listView;
	}
}
