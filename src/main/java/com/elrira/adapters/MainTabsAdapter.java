/*
 * Supplies the five main tabs: a category list, three MainListFragment variants and a collection
 * view, with titles taken from string resources and upper-cased. A fresh fragment is built each
 * time the pager asks for one.
 */
package com.elrira.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.elrira.R;
import com.elrira.custom.CustomFragment;
import com.elrira.ui.CategoryListFragment;
import com.elrira.ui.CollectionsFragment;
import com.elrira.ui.MainListFragment;

/**
 * Pager adapter for the main tabs.
 *
 */
public final class MainTabsAdapter extends FragmentPagerAdapter {

    /**
     * The array order sets both the tab count and the title at each position, so it must match the
     * switch in getItem.
     */
    private int[] tabTitles = new int[] {
            R.string.categories,
            R.string.main_home,
            R.string.main_vip,
            R.string.main_new,
            R.string.collections
    };

    private Context context;

    /**
     * Constructor.
     *
     * @param fm Fragment manager
     * @param context Context
     */
    public MainTabsAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {

        CustomFragment fragment = null;

        switch (position) {

            case 0:
                fragment = new CategoryListFragment();
                break;

            case 1:
            case 2:
            case 3:
                Bundle bundle = new Bundle();
                // The tab index 1, 2 or 3 is passed as the "tab" argument, so one list fragment
                // class serves all three tabs and tells them apart by that value.
                bundle.putInt("tab", position);
                fragment = new MainListFragment();
                fragment.setArguments(bundle);
                break;

            case 4:
                fragment = new CollectionsFragment();
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // toUpperCase uses the default locale.
        return context.getResources().getString(tabTitles[position]).toUpperCase();
    }
}
