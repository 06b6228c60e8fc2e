/*
 * Feeds a ViewPager with one banner image per item. Each page is a new center-cropped ImageView.
 * The shared image loader fetches its picture from the file base URL joined with the item's icon
 * path, with options that fall back to the default banner drawable. A tap goes to the optional
 * click listener along with the view id and page position. Pages are added to the container when
 * created and removed when destroyed, and the view itself serves as the page key.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ActivityFunctionItem;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.EhomeApplication;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.utils.ImageOptionsCache;

import java.util.List;

public class BannerAdapter extends PagerAdapter {

	private List<ActivityFunctionItem> banners;
	private RecyclerCallback clickListener;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public void setClickListener(RecyclerCallback clickListener) {
		this.clickListener = clickListener;
	}

	public BannerAdapter(List<ActivityFunctionItem> banners) {
		this.banners = banners;
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageOptionsCache.getOptions(R.drawable.default_banner);
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		// instantiateItem returns the ImageView itself as the page key, so an identity check is
		// enough.
		return view == o;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		ImageView imageView = new ImageView(EhomeApplication.getInstance());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String imgUrl = ApiUrls.HTTP_URL_NEW_FILE + banners.get(position).getIcon();
		imageLoader.displayImage(imgUrl, imageView, displayOptions);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (clickListener != null) {
					// The view is built in code with no id set, so the first argument is
					// View.NO_ID and only the captured position tells pages apart.
					clickListener.onItemChildClick(view.getId(),position);
				}
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
