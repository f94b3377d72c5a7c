/*
 * Backs the login screen's two-page pager. Page 0 holds LoginFragment and page 1 RegisterFragment,
 * each with a matching title read from the context's resources.
 */
package com.elrira;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;

import com.elrira.custom.CustomFragment;
import com.elrira.ui.LoginFragment;
import com.elrira.ui.RegisterFragment;

public final class LoginPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    /**
     * The context is kept only to read the page title strings.
     */
    public LoginPagerAdapter(final android.support.v4.app.FragmentManager fragmentManager, final Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public final int getCount() {
        // Must match the cases in getItem and getPageTitle; any other position yields null from
        // both.
        return 2;
    }

    @Override
    public final Fragment getItem(final int position) {
        // Builds a new fragment on each call. FragmentPagerAdapter calls this only when it has no
        // fragment for the position yet.
        CustomFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new LoginFragment();
                break;
            case 1:
                fragment = new RegisterFragment();
                break;
            default:
                fragment = null;
                break;
        }
        return fragment;
    }

    @Override
    public final CharSequence getPageTitle(final int position) {
        String string = null;
        switch (position) {
            case 0:
                string = this.context.getResources().getString(R.string.login_access);
                break;
            case 1:
                string = this.context.getResources().getString(R.string.login_register);
                break;
            default:
                string = null;
                break;
        }
        return string;
    }
}
