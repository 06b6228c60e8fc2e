package com.norvalia.ehome.app;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends android.support.v4.app.ai {
    private ArrayList<Fragment> fragments;

    public FragmentListPagerAdapter(android.support.v4.app.af fm) {
        super(fm);
    }

    /**
     * Does not notify the pager itself.
     */
    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
    }

    public ArrayList<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment a(int position) {
        // Returns null when no fragments are set or the list is empty.
        return (fragments != null && fragments.size() > 0) ? fragments.get(position) : null;
    }

    @Override
    public Object a(ViewGroup container, int position) {
        return super.a(container, position);
    }

    @Override
    public int b() {
        // Returns 0 until setFragments is called.
        return (fragments != null) ? fragments.size() : 0;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
    }
}
