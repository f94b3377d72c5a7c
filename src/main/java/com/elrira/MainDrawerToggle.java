package com.elrira;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;

/**
 * The home screen's drawer toggle, with the drawer icon and its open and close descriptions.
 */
final class MainDrawerToggle extends ActionBarDrawerToggle {

    MainDrawerToggle(final Activity activity, final DrawerLayout drawerLayout) {
        super(activity, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
    }
}
