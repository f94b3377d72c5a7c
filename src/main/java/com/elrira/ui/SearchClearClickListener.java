package com.elrira.ui;

import android.view.View;

/**
 * Clears the search field of the owning fragment.
 */
final class SearchClearClickListener implements View.OnClickListener {
    // II Fields

    private SearchFragment searchFragment;

    // III Constructor

    SearchClearClickListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onClick(View view) {
        searchFragment.searchField.setText("");
    }
}
