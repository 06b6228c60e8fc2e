/*
 * Pages through a fixed list of pre-built views, where each page object is the view itself. A view
 * is attached to the container when its page is created and detached when the page is destroyed,
 * and isViewFromObject matches them by identity. saveState stores nothing, and restoreState
 * ignores what it is given.
 */
package com.norvalia.ehome.app;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List<View> views;


	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so destroyItem must remove it before the same page is
		// instantiated again. Otherwise addView throws.
		container.addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void restoreState(Parcelable savedState, ClassLoader classLoader) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
