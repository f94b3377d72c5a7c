/*
 * Shows a four-page tutorial in a swipeable pager with a circle indicator, each page a
 * VipTutorialPageFragment built from its own layout.
 */
package com.elrira.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrira.R;
import com.elrira.adapters.SimpleFragmentPagerAdapter;
import com.elrira.custom.CustomFragment;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

public final class VipTutorialFragment extends CustomFragment {

    private ViewPager pager;
    private PageIndicator indicator;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Adds no items of its own, though onCreateView turns the options menu on.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.vip_tutorial, null);

        // set the menu
        setHasOptionsMenu(true);

        // instantiate the view pager
        pager = (ViewPager) v.findViewById(R.id.pager);

        // This holds all the currently displayable views, in order.
        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(getActivity().getSupportFragmentManager());
        // Pages appear in the order they are added, page 1 first.
        adapter.addFragment(VipTutorialPageFragment.newInstance(R.layout.vip_tutorial_page1));
        adapter.addFragment(VipTutorialPageFragment.newInstance(R.layout.vip_tutorial_page2));
        adapter.addFragment(VipTutorialPageFragment.newInstance(R.layout.vip_tutorial_page3));
        // The pager gets this adapter before the indicator is attached, as the indicator takes its
        // pages from the pager's adapter.
        adapter.addFragment(VipTutorialPageFragment.newInstance(R.layout.vip_tutorial_page4));

        // initiallize the view pager with its fragments
        pager.setAdapter(adapter);

        // instantiate the indicator
        this.indicator = (CirclePageIndicator) v.findViewById(R.id.indicator);

        // set the indicator
        indicator.setViewPager(pager);

        return v;
    }

    /**
     * Leaves the menu as it is, without calling the superclass.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // nothing
    }

}
