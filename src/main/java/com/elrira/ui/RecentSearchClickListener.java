/*
 * Click listener for a recent-search row that copies the tapped row's text into the
 * SearchFragment's search field.
 */
package com.elrira.ui;

import android.view.View;
import android.widget.TextView;

final class RecentSearchClickListener implements View.OnClickListener {
    // II Fields

    private SearchFragment searchFragment;

    // III Constructor

    RecentSearchClickListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onClick(View view) {
        // loadLastSearches attaches this only to TextViews, so the cast holds.
        TextView searchText = (TextView) view;
        searchFragment.searchField.setText(searchText.getText());
    }
}
