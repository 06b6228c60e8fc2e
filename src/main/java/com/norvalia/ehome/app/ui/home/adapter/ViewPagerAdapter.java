/*
 * Pages a fixed list of prebuilt views. Each page's view is added to the container when
 * instantiated and returned as its key, matched back by identity, and removed from the container
 * when destroyed.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

	/**
	 * Set only by the list constructor; getCount reads it directly.
	 */
	private ArrayList<View> views;

	public ViewPagerAdapter() {

	}

	public ViewPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {

		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView(views.get(position));

	}
}
