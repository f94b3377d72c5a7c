package com.elrira;

/**
 * Notifies MainActivity whenever the fragment back stack changes.
 */
final class MainBackStackListener implements android.support.v4.app.x {

    private MainActivity mainActivity;

    MainBackStackListener(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public final void a() {
        MainActivity.onBackStackChanged(this.mainActivity);
    }
}
