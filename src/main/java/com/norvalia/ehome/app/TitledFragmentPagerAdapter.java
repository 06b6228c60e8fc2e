/*
 * State-saving pager adapter that takes its page count and titles from titles and its pages from
 * fragments, matched by index.
 */
package com.norvalia.ehome.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;

import java.util.List;

public class TitledFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> titles;
    private List<BaseWorkerFragment> fragments;

    public TitledFragmentPagerAdapter(FragmentManager fragmentManager, List<String> titles, List<BaseWorkerFragment> fragments) {
        super(fragmentManager);
        this.titles = titles;
        this.fragments = fragments;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count follows titles, so fragments needs at least as many entries or getItem throws
        // for the extra positions.
        return titles.size();
    }

    /**
     * Empty body: the base class's removal of the fragment and saving of its state do not run when
     * a page leaves.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
