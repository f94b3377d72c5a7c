package com.elrira;

import android.app.ActionBar;

/**
 * Keeps the action bar tab selection in step with the pager page.
 */
final class LoginTabListener extends android.support.v4.b.a_2 {

    private final ActionBar actionBar;

    LoginTabListener(final LoginActivity loginActivity, final ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public final void a(final int position) {
        this.actionBar.setSelectedNavigationItem(position);
    }
}
