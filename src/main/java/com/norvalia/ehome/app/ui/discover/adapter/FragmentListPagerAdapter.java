/*
 * Feeds a ViewPager from a fragment list given through setFragments. The page count follows that
 * list's size, and getItem returns the fragment at the position. destroyItem has an empty body, so
 * pages scrolled away are not removed by the super class and stay alive.
 */
package com.norvalia.ehome.app.ui.discover.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/******
 * fragment viewPager适配器
 * 管理多个fragment
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter{

	private ArrayList<Fragment> fragments;

	public FragmentListPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Only stores the reference; the caller must refresh the pager after changing it.
	 */
	public void setFragments(ArrayList<Fragment> fragments){
		this.fragments = fragments;
	}

	public ArrayList<Fragment> getFragments() {
		return fragments;
	}

	@Override
	public Fragment getItem(int position) {
		//未设置fragments或为空时返回null
		if(fragments!=null&&fragments.size()>0)
			return fragments.get(position);
		// Reached only when the list is null or empty, in which case getCount is already 0.
		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		//加载fragment
		return super.instantiateItem(container, position);
	}

	@Override
	public int getCount() {
		//未设置fragments时数量为0
		return fragments!=null?fragments.size():0;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		//不销毁fragment
	}
}
