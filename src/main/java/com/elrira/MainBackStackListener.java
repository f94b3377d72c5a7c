/*
 * Passes each change of the fragment back stack to the static MainActivity.onBackStackChanged for
 * the held activity.
 */
package com.elrira;

final class MainBackStackListener implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {

    private MainActivity mainActivity;

    MainBackStackListener(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onBackStackChanged() {
        MainActivity.onBackStackChanged(this.mainActivity);
    }
}
