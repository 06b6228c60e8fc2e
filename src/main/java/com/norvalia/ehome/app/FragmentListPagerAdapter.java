/*
 * Pager adapter over a fragment list set after construction; getItem and getCount also work when
 * no list has been set.
 */
package com.norvalia.ehome.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Only stores the reference; the pager is not notified.
     */
    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
    }

    public ArrayList<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null when the list is null or empty.
        return (fragments != null && fragments.size() > 0) ? fragments.get(position) : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return (fragments != null) ? fragments.size() : 0;
    }

    /**
     * Empty body: since super is not called, a fragment leaving the page window is not detached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
