package com.elrira;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;

/**
 * Drawer toggle whose icon and descriptions are fixed here; the matching constructor arguments are
 * ignored.
 */
final class MainDrawerToggle extends ActionBarDrawerToggle {

    MainDrawerToggle(final MainActivity mainActivity, final Activity activity, final DrawerLayout drawerLayout, final int drawerImageRes, final int openRes, final int closeRes) {
        super(activity, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
    }
}
