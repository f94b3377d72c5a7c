package com.elrira.ui;

/**
 * Task which stops the refresh spinner of the current
 * list
 */
final class StopRefreshSpinnerTask implements Runnable {

        /** Fragment being refreshed */
        private MainListFragment fragment;

       /**
        *
        * @param fragment Fragment being refreshed
        */
        StopRefreshSpinnerTask(MainListFragment fragment) {
            this.fragment = fragment;
        }

    /**
     * This must run on the main thread after swipeContainer is set, since the view is used without
     * checks.
     */
    @Override
    public final void run() {
        // Hides the swipe refresh indicator; posted with a delay from the refresh handler.
        fragment.swipeContainer.setRefreshing(false);
    }
}
