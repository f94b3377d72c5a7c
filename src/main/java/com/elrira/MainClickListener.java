/*
 * Routes each click on the views it is attached to into MainActivity.onViewClick, along with the
 * clicked view.
 */
package com.elrira;

import android.view.View;

final class MainClickListener implements View.OnClickListener {

    private MainActivity mainActivity;

    MainClickListener(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public final void onClick(final View view) {
        MainActivity.onViewClick(this.mainActivity, view);
    }
}
