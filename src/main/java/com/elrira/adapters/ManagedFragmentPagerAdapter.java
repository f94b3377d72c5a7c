/*
 * Holds an ordered fragment list for a pager; the list grows through addFragment and can be
 * emptied through clearFragments. The constructor keeps the fragment manager so that clearing can
 * also remove the fragments the pager already added to it.
 */
package com.elrira.adapters;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom class to add fragments dinamically into pager adapter.
 *
 */
public final class ManagedFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private FragmentManager fragmentManager;

    /**
     * Constructor.
     *
     * @param fm Fragment manager
     */
    public ManagedFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    /**
     * Add fragment to the list.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    /**
     * Clear fragment list.
     */
    public void clearFragments() {
        // Each fragment is removed in its own committed transaction before the list is cleared;
        // clearing first would leave nothing to remove. Afterwards getCount reports zero.
        for (int i = 0; i < fragments.size(); i++) {
            fragmentManager.beginTransaction().
                    remove(fragments.get(i)).
                    commit();
        }
        this.fragments.clear();
    }
}
