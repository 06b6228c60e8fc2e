/*
 * RecyclerView adapter for assistance projects. Each card shows the project name, organisation,
 * logo, a flow of label tags and an application-way badge. onCreateViewHolder and onBindViewHolder
 * hand off to createHolder and bindHolder, and card clicks go to the OnItemClickListener given by
 * setListener. The list from setItems is read directly on every bind.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ProjectInfo;
import com.norvalia.ehome.app.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.norvalia.ehome.app.utils.ImageOptionsCache;

import java.util.ArrayList;

public class AssistRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	ArrayList<ProjectInfo> items = null;
	Context context = null;
	private OnItemClickListener listener;
	private DisplayImageOptions imageOptions;



	public void setItems(ArrayList<ProjectInfo> items) {
		this.items = items;
	}

	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public AssistRecyclerAdapter(Context context) {
		this.context = context;
		// The logo placeholder options are fetched once and shared by all cards.
		imageOptions = ImageOptionsCache.getOptions(R.drawable.default_dingyue_2);


	}


	@Override
	public int getItemCount() {
		// A null list gives an empty adapter.
		return items == null ? 0 : items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		bindHolder((AssistViewHolder) viewHolder, i);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public AssistViewHolder createHolder(ViewGroup parent, int viewType) {
		return new AssistViewHolder(
				LayoutInflater.from(context).inflate(
						R.layout.assist_item_layout, parent, false));
	}

	public void bindHolder(final AssistViewHolder holder, int position) {
		// A click handler is attached only if a listener is already set at bind time; cards bound
		// before setListener get no handler until they are bound again.
		if (listener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the holder's current adapter position at click time rather than the
					// bound position, so the reported position stays correct after items move.
					int position = holder.getAdapterPosition();
					listener.onItemClick(holder.itemView, position);
				}
			});
		}

		ProjectInfo item = items.get(position);
		holder.titleText.setText(item.getProjectName());
		holder.subtitleText.setText(item.getOrgName());

		ImageLoader
				.getInstance()
				.displayImage(
						ApiUrls.HTTP_URL_NEW_FILE
								+ item.getOrgLogoUrl(),
						holder.headImage, imageOptions);

		// A fresh TagAdapter is built on each bind. With no labels, the old tag views are removed
		// so a recycled card does not show another project's tags.
		final ArrayList<String> labels = item.getLabels();
		if (labels != null && labels.size() > 0){
			holder.tagLayout.setAdapter(new TagAdapter<String>(labels) {
				@Override
				public View getView(FlowLayout parent, int position, String o) {
					TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.assist_tab_layout,holder.tagLayout, false);
					tv.setText(o);
					return tv;
				}
			});
		} else {
			holder.tagLayout.removeAllViews();
		}

		String applyStatus = item.getApplyWay();
		// Constant-first equals treats a null apply way like any value other than "1": window
		// application with the red background.
		if("1".equals(applyStatus)){
			holder.statusButton.setText("线上申请");
			holder.statusButton.setBackgroundResource(R.drawable.btn_org_bg);
		}else {
			holder.statusButton.setText("窗口申请");
			holder.statusButton.setBackgroundResource(R.drawable.btn_red_bg);
		}

	}

	class AssistViewHolder extends RecyclerView.ViewHolder {
		ImageView headImage;
		TextView titleText;
		TextView subtitleText;
		TextView statusButton;
		TagFlowLayout tagLayout;

		public AssistViewHolder(View view) {
			super(view);
			headImage = (ImageView) view.findViewById(R.id.head_iv);
			titleText = (TextView) view.findViewById(R.id.title_tv);
			subtitleText = (TextView) view.findViewById(R.id.subtitle_tv);
			statusButton = (TextView) view.findViewById(R.id.status_tv);
			tagLayout = (TagFlowLayout) view.findViewById(R.id.id_flowlayout);

		}
	}

	/**
	 * Receives the clicked card view and its adapter position.
	 */
	public static interface OnItemClickListener {
		public void onItemClick(View v, int position);
	}
}
