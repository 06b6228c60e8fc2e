/*
 * Supplies the image-picker grid of a post editor: the chosen images followed by one add button.
 * The add button is dropped once maxCount images are chosen. mode chooses how a path is loaded: 0
 * as a local file, 1 as a server path. Every position inflates a fresh cell, ignoring convertView.
 */
package com.norvalia.ehome.app.ui.square.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.utils.ImageOptionsCache;

import java.util.ArrayList;

public class PublishImageAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> paths = new ArrayList<String>();
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private int maxCount;
	private int mode;

	public PublishImageAdapter(Context context, ArrayList<String> paths,
			int maxCount, int mode) {
		this.context = context;
		this.paths = paths;
		this.maxCount = maxCount;
		this.mode = mode;
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptionsCache
				.getOptions(R.drawable.ic_default_loading);
	}

	@Override
	public int getCount() {
		// With maxCount 9, three paths give 4 cells (three images plus add), nine paths give 9
		// with no add cell, and a null list gives 1, the add cell alone.
		return paths == null ? 1 : paths.size() == maxCount ? maxCount : paths
				.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// A full list returns the path. Otherwise an in-range position returns its path, and the
		// add cell or a null list returns null.
		return ((paths != null && paths.size() == maxCount) ? paths
				.get(position) : ((paths != null && position >= 0
				&& position < paths.size() ? paths.get(position) : null)));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No view is reused, so each call inflates a new cell. The lint annotation above silences
		// the warning about this.
		View view = View.inflate(context, R.layout.item_publish, null);
		ImageView iv = (ImageView) view.findViewById(R.id.item_grid_image);

		// When the list is full, getCount equals paths.size(), so this add position is never
		// requested.
		if (isAddButton(position)) {// 添加按钮
			iv.setImageResource(R.drawable.icon_tianjia);
		} else {
			// 已有图片
			if (mode == 0) {// 本地文件
				imageLoader.displayImage("file://" + paths.get(position), iv,
						imageOptions);
			} else if (mode == 1) {// 网络图片
				imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE
						+ paths.get(position), iv, imageOptions);
			}
		}
		return view;
	}

	/**
	 * 是否是最后一个添加按钮
	 */
	private boolean isAddButton(int position) {
		return position == (paths == null ? 0 : paths.size());
	}

}
