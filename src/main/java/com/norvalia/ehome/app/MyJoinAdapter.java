/*
 * Lists the user's joined activities and welfare sign-ups on mine_join_item, showing the audit
 * status, the claim or sign-in state and up to three action buttons per row. Binding runs in a
 * fixed order. First the audit status sets the status text and colours, then the type picks the
 * label set and the claim or sign-in state, and last an audit status of "2" or "3" hides action
 * views the earlier steps had shown. All four tappable areas report through onItemChildClick with
 * their own view id and the row position.
 */
package com.norvalia.ehome.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyJoinAdapter extends BaseAdapter {

	private final Context context;
	private final DisplayImageOptions displayOptions;
	private List<WelfareSignRecord> items = null;

	public MyJoinAdapter(Context context) {
		this.context = context;
		// Only a loading placeholder is set here; no image is configured for failure.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.default_dingyue)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	public void setItems(List<WelfareSignRecord> items) {
		this.items = items;
	}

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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.mine_join_item, null);

			viewHolder = new ViewHolder();

			viewHolder.titleTv = (TextView) convertView
					.findViewById(R.id.title_tv);
			viewHolder.nameTv = (TextView) convertView
					.findViewById(R.id.name_tv);
			viewHolder.logoIv = (ImageView) convertView
					.findViewById(R.id.logo_iv);
			viewHolder.bigBgIv = (ImageView) convertView
					.findViewById(R.id.big_bg);
			viewHolder.statusTv = (TextView) convertView
					.findViewById(R.id.status_tv);
			viewHolder.signTv = (TextView) convertView
					.findViewById(R.id.sign_tv);
			viewHolder.picIv = (ImageView) convertView
					.findViewById(R.id.pic_iv);
			viewHolder.btn1Tv = (TextView) convertView
					.findViewById(R.id.btn1_tv);
			viewHolder.btn2Tv = (TextView) convertView
					.findViewById(R.id.btn2_tv);
			viewHolder.btn3Tv = (TextView) convertView
					.findViewById(R.id.btn3_tv);
			viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_tv);
			

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		WelfareSignRecord item = getEntry(position);
		viewHolder.titleTv.setText(item.getActiveOrWelfareName());
		// This is shown again on every bind because case "4" hides it, and a recycled row would
		// otherwise stay hidden.
		viewHolder.statusTv.setVisibility(View.VISIBLE);
		// Values "1" to "3" set the status text and give the status and sign texts one shared
		// colour. Value "4" hides the status but still sets both colours. Any other value leaves
		// the recycled row's previous text and colours. Because this is a switch on a String,
		// getAuditStatus must not be null.
		switch (item.getAuditStatus()) {
		case "1":
			viewHolder.statusTv.setText("审核通过");

			viewHolder.statusTv.setTextColor(context.getResources().getColor(
					R.color.act_pass));
			viewHolder.signTv.setTextColor(context.getResources().getColor(
					R.color.act_pass));
			break;
		case "2":
			viewHolder.statusTv.setText("审核未通过");
			viewHolder.statusTv.setTextColor(context.getResources().getColor(
					R.color.red));
			viewHolder.signTv.setTextColor(context.getResources().getColor(
					R.color.red));
			break;
		case "3":
			viewHolder.statusTv.setText("审核中");
			viewHolder.statusTv.setTextColor(context.getResources().getColor(
					R.color.act_noyet));
			viewHolder.signTv.setTextColor(context.getResources().getColor(
					R.color.act_noyet));
			break;
		case "4":
			viewHolder.statusTv.setVisibility(View.GONE);
			viewHolder.statusTv.setTextColor(context.getResources().getColor(
					R.color.title_sub));
			viewHolder.signTv.setTextColor(context.getResources().getColor(
					R.color.title_sub));
			break;
		default:
			break;
		}

		// Each branch shows the sign text and the second and third buttons again, undoing any
		// hiding done for a previous record or by the audit check below.
		if ("福利".equals(item.getType())) {
			viewHolder.logoIv.setImageResource(R.drawable.ico_myact_bell);

			viewHolder.nameTv.setText("福利");
			viewHolder.bigBgIv.setImageResource(R.drawable.bg_myact_bell);
			viewHolder.btn2Tv
					.setBackgroundResource(R.drawable.begin_answer_bg);
			viewHolder.btn2Tv.setText("福利信息");
			viewHolder.btn1Tv.setText("申请信息");
			viewHolder.signTv.setVisibility(View.VISIBLE);
			viewHolder.btn3Tv.setVisibility(View.VISIBLE);
			viewHolder.btn2Tv.setVisibility(View.VISIBLE);
			// Claim status "1" shows the unclaimed text and a confirm-claim button. Status "2"
			// shows the claimed text on both views. Status "3" hides both, then falls into
			// default, which only breaks. Any other value keeps the text from before. A null
			// status would throw from this String switch.
			switch (item.getCacelStatus()) {
			case "1":
				viewHolder.signTv.setText("未领取");
				viewHolder.btn3Tv.setText("确认领取");
				viewHolder.btn3Tv
						.setBackgroundResource(R.drawable.mine_act_btn);
				break;
			case "2":
				viewHolder.signTv.setText("已领取");
				viewHolder.btn3Tv.setText("已领取");
				viewHolder.btn3Tv
						.setBackgroundResource(R.drawable.begin_answer_bg);
				break;
			case "3":
				viewHolder.signTv.setVisibility(View.GONE);
				viewHolder.btn3Tv.setVisibility(View.GONE);
			default:
				break;
			}

		} else {
			viewHolder.logoIv.setImageResource(R.drawable.ico_myact_star);
			viewHolder.nameTv.setText("活动");
			viewHolder.bigBgIv.setImageResource(R.drawable.bg_myact_star);
			viewHolder.btn2Tv
					.setBackgroundResource(R.drawable.mine_act_comment);
			viewHolder.btn1Tv.setText("报名信息");
			viewHolder.btn2Tv.setText("点评");
			viewHolder.signTv.setVisibility(View.VISIBLE);
			viewHolder.btn3Tv.setVisibility(View.VISIBLE);
			viewHolder.btn2Tv.setVisibility(View.VISIBLE);
			// Sign status works the same way for activities. "1" shows signed in on both views,
			// "2" shows not signed in and offers the ticket sign-in button, and "3" hides both.
			switch (item.getSignStatus()) {
			case "1":
				viewHolder.signTv.setText("已签到");
				viewHolder.btn3Tv.setText("已签到");
				viewHolder.btn3Tv
						.setBackgroundResource(R.drawable.begin_answer_bg);
				break;
			case "2":
				viewHolder.signTv.setText("未签到");
				viewHolder.btn3Tv.setText("签到门票");
				viewHolder.btn3Tv
						.setBackgroundResource(R.drawable.mine_act_btn);
				break;
			case "3":
				viewHolder.signTv.setVisibility(View.GONE);
				viewHolder.btn3Tv.setVisibility(View.GONE);
			default:
				break;
			}
		}
		
		// This check runs after the type branch so that it wins over it. For audit status "2" (not
		// passed) or "3" (in review), the sign text and the second and third buttons are hidden
		// whatever the type set, and only the first button stays.
		if ("3".equals(item.getAuditStatus()) || "2".equals(item.getAuditStatus())) {
			viewHolder.btn3Tv.setVisibility(View.GONE);
			viewHolder.signTv.setVisibility(View.GONE);
			viewHolder.btn2Tv.setVisibility(View.GONE);
		} 

		// The banner is loaded from the file base plus getBannerUrl, cached in memory and on disk.
		ImageLoader.getInstance().displayImage(
				ApiUrls.HTTP_URL_NEW_FILE + item.getBannerUrl(),
				viewHolder.picIv, displayOptions);
		
		// Listeners are attached again on every bind so the captured position matches the current
		// row. The receiver tells the buttons apart by view id, because their labels change with
		// the type.
		viewHolder.btn1Tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemChildClick(v.getId(), position);
				}
			}
		});
		
		viewHolder.btn2Tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemChildClick(v.getId(), position);
				}
			}
		});
		
		viewHolder.btn3Tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemChildClick(v.getId(), position);
				}
			}
		});
		
		// The content area uses DebouncedClickListener, and its onSafeClick reports the content
		// view's id with the row position.
		viewHolder.contentLayout.setOnClickListener(new DebouncedClickListener() {
			
			@Override
			protected void onSafeClick(View v) {
				if (listener != null) {
					listener.onItemChildClick(v.getId(), position);
				}
			}
		});
		


		return convertView;
	}

	public WelfareSignRecord getEntry(int position) {
		// Returns null when no list is set; getCount then returns 0, so getView is not called.
		return items != null ? items.get(position) : null;
	}

	class ViewHolder {
		ImageView bigBgIv;
		ImageView logoIv;
		TextView nameTv;
		TextView statusTv;
		TextView btn1Tv;
		TextView btn2Tv;
		TextView btn3Tv;
		TextView signTv;
		ImageView picIv;
		TextView titleTv;
		RelativeLayout contentLayout;
	}

}
