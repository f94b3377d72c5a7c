package com.elrira.ui;

import android.view.View;

/**
 * Clear the search criteria for the current list
 */
final class ResetSearchClickListener implements View.OnClickListener {

    /** Main fragment to be cleared */
    private MainListFragment fragment;

    /**
     *
     * @param fragment Main fragment to be cleared
     */
    ResetSearchClickListener(MainListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The view argument is ignored, so any view this is attached to resets the same fragment's
     * criteria.
     */
    @Override
    public final void onClick(View view) {
        // Resets to default criteria and reloads; this does nothing outside the main tab.
        fragment.resetSearchCriteria();
    }
}
