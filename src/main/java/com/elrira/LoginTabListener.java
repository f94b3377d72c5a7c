/*
 * Keeps the action bar's selected tab in step with the pager by selecting the navigation item of
 * the page that was swiped to.
 */
package com.elrira;

import android.app.ActionBar;
import android.support.v4.view.ViewPager;

final class LoginTabListener extends ViewPager.SimpleOnPageChangeListener {

    private final ActionBar actionBar;

    LoginTabListener(final ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void onPageSelected(final int position) {
        this.actionBar.setSelectedNavigationItem(position);
    }
}
