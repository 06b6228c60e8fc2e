/*
 * Grid of thumbnails for one kind of media, chosen by mode: 1 for photos, 2 for videos and
 * anything else for audios. Only the matching list is stored, and the other two stay as empty
 * lists. While the list holds fewer than maxCount items, one extra cell at the end is the add
 * button. getCount, getItem, isAddButton and getView all branch on mode in the same way, and
 * getView loads each item from either a local file or a server file.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.PicInfo;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.utils.ImageOptionsCache;

import java.util.ArrayList;
import java.util.List;

public class PublishGridAdapter extends BaseAdapter {

	private Context context;
	private List<PicInfo> photos = new ArrayList<>();
	private List<PicInfo> videos = new ArrayList<>();
	private List<PicInfo> audios = new ArrayList<>();
	private int mode;

	private int maxCount;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	public PublishGridAdapter(Context context, int mode, List<PicInfo> photos,
							  List<PicInfo> videos, List<PicInfo> audios, int maxCount) {
		this.context = context;
		this.mode = mode;
		if(mode == 1){
			this.photos = photos;
		}else if(mode == 2){
			this.videos = videos;
		}else{
			this.audios = audios;
		}
		this.maxCount = maxCount;
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptionsCache.getOptions(R.drawable.ic_default_loading);
	}

	@Override
	public int getCount() {
		// The count is the list size plus one for the add cell, or exactly maxCount when the list
		// is full. With maxCount 9, three photos give 4 cells and nine photos give 9. A null list
		// leaves the single add cell.
		int count = 1;
		if(mode == 1){
			if(photos != null){
				count = photos.size() == maxCount ? maxCount : photos.size()+1;
			}
		}else if(mode==2){
			if(videos != null){
				count = videos.size() == maxCount ? maxCount : videos.size()+1;
			}
		}else{
			if(audios != null){
				count = audios.size() == maxCount ? maxCount : audios.size()+1;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object res = null;
		if(mode == 1){
			// When the list is full, every position is an item; otherwise the add-cell position,
			// one past the end, returns null.
			if(photos != null && photos.size() == maxCount){
				res = photos.get(position);
			}else if(photos != null && position>=0 && position < photos.size()){
				res = photos.get(position);
			}
		}else if(mode == 2){
			if(videos != null && videos.size() == maxCount){
				res = videos.get(position);
			}else if(videos != null && position>=0 && position < videos.size()){
				res = videos.get(position);
			}
		}else{
			if(audios != null && audios.size() == maxCount){
				res = audios.get(position);
			}else if(audios != null && position>=0 && position < audios.size()){
				res = audios.get(position);
			}
		}
		return res;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and the recycled convertView is ignored, which is
		// why the ViewHolder lint warning is suppressed.
		View view = View.inflate(context, R.layout.item_publish, null);

		ImageView image = (ImageView)view.findViewById(R.id.item_grid_image);
		if(isAddButton(position)){
			image.setImageResource(R.drawable.icon_tianjiatupian);
		}else{
			if(mode == 1){
				if(photos.get(position).getUrl().equals("")){
					imageLoader.displayImage("file://"+photos.get(position).getPath(), image,imageOptions);
				}else {
					imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE+photos.get(position).getUrl(), image,imageOptions);
				}

			}else if(mode == 2){
				if(videos.get(position).getUrl().equals("")){
					imageLoader.displayImage("file://"+videos.get(position).getPath(), image,imageOptions);
				}else {
					imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE+videos.get(position).getUrl(), image,imageOptions);
				}
			}else {
				if(audios.get(position).getUrl().equals("")){
					imageLoader.displayImage("file://"+audios.get(position).getPath(), image,imageOptions);
				}else {
					imageLoader.displayImage(ApiUrls.HTTP_URL_NEW_FILE+audios.get(position).getUrl(), image,imageOptions);
				}

			}
		}
		return view;
	}

	/**
	 * The add cell sits at index size, so with three photos only position 3 is the add button.
	 * When the list is full, that index is beyond getCount and is never asked for.
	 */
	private boolean isAddButton(int position){
		boolean res = true;
		if(mode == 1){
			if(position != (photos == null ? 0 : photos.size())){
				res = false;
			}
		}else if(mode == 2){
			if(position != (videos == null ? 0 : videos.size())){
				res = false;
			}
		}else{
			if(position != (audios == null ? 0 : audios.size())){
				res = false;
			}
		}
		return res;
	}
}
