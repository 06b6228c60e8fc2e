/*
 * Shows each banner item as a full-bleed ImageView in a ViewPager, loading its picture by
 * appending the item's icon path to a fixed base URL. Each page view is built in instantiateItem,
 * added to the container and returned as the page's key object, which isViewFromObject and
 * destroyItem rely on. Taps are passed to an optional listener with the tapped position.
 */
package com.norvalia.ehome.app.ui.eplan.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.EhomeApplication;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.RecyclerCallback;
import com.norvalia.ehome.app.ActivityFunctionItem;
import com.norvalia.ehome.app.utils.ImageOptionsCache;

import java.util.List;

/**
 * banner轮播图的适配器
 */

public class BannerPagerAdapter extends PagerAdapter {
    private List<ActivityFunctionItem> banners;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * May stay null; onClick reads this field at tap time, so a listener set after pages exist
     * still receives clicks.
     */
    private RecyclerCallback listener;

    public void setListener(RecyclerCallback listener) {
        this.listener = listener;
    }

    public BannerPagerAdapter(List<ActivityFunctionItem> banners) {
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
        // Holds because instantiateItem returns the ImageView itself as the page key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(EhomeApplication.getAppContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = ApiUrls.HTTP_URL_NEW_FILE + banners.get(position).getIcon();
        imageLoader.displayImage(url, imageView, displayOptions);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // No id is set on this ImageView, so v.getId() gives View.NO_ID and only
                    // position tells banners apart.
                    listener.onItemChildClick(v.getId(), position);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }
}
