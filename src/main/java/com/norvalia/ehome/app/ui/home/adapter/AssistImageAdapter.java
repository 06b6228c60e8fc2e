/*
 * Shows one banner image per category item, loaded by the universal image loader from the file
 * server base URL plus the item's list URL. setItems must be called before rows are drawn, because
 * it also sets the image options and the width used to size each image.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.CategoryInfo;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.utils.ImageOptionsCache;

import java.util.ArrayList;
import java.util.List;

public class AssistImageAdapter extends BaseAdapter {

	List<CategoryInfo> items;
	Context context;
	private DisplayImageOptions imageOptions;
	private int imageWidth;

	public AssistImageAdapter(Context context) {
		this.context = context;
	}

	public void setItems(ArrayList<CategoryInfo> items) {
		this.items = items;
		imageOptions = ImageOptionsCache.getOptions(R.drawable.default_dingyue);
		// Screen width minus 30 dp of margin; getView derives the image height from it.
		imageWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(30.0F);
	}

	@Override
	public int getCount() {
		// Before setItems the list is null, and the adapter reports zero rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getAssist(position);
	}

	public CategoryInfo getAssist(int index) {
		return items == null ? null : items.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ImageViewHolder holder;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.assist_list_item_layout, null);
			holder = new ImageViewHolder();
			holder.image = (ImageView) v.findViewById(R.id.pic_iv);
			// The height is set only when a row is first inflated, and recycled rows keep it. If
			// imageWidth is 990 px, the height is (int)(990 * 0.38) = 376.
			ViewGroup.LayoutParams para = holder.image.getLayoutParams();
			para.height = (int) (imageWidth * 0.38);
			holder.image.setLayoutParams(para);
			v.setTag(holder);
		} else {
			holder = (ImageViewHolder) v.getTag();
		}
		CategoryInfo item = getAssist(position);
		ImageLoader.getInstance().displayImage(
				ApiUrls.HTTP_URL_NEW_FILE + item.getListUrl(),
				holder.image, imageOptions);
		return v;
	}

	class ImageViewHolder {
		ImageView image;
	}
}
