package com.elrira.ui;

import android.view.View;

/**
 * Listens for user click events to retry a search
 */
final class RetrySearchClickListener implements View.OnClickListener {

    /** Main fragment to retry to search for items */
    private MainListFragment fragment;

    /**
     *
     * @param fragment Main fragment to retry to search for items
     */
    RetrySearchClickListener(MainListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // A retry also discards the current criteria and reloads with the defaults, rather than
        // repeating the last search.
        fragment.resetSearchCriteria();
    }
}
