package com.elrira.adapters;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom class to read a fragment list.
 *
 */
public final class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Pages are only appended and never removed, so positions stay stable.
     */
    private List<Fragment> fragments;

    /**
     * Constructor.
     *
     * @param fm Fragment manager
     */
    public SimpleFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragments = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    /**
     * Add fragment to the list.
     */
    public void addFragment(Fragment fragment) {
        this.fragments.add(fragment);
    }
}
