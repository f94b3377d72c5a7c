/*
 * Calls MainActivity.refreshData on the held activity with false, as a Runnable that can be posted
 * to run later.
 */
package com.elrira;

final class DelayedRefreshRunnable implements Runnable {

    private MainActivity mainActivity;

    DelayedRefreshRunnable(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public final void run() {
        MainActivity.refreshData(this.mainActivity, false);
    }
}
