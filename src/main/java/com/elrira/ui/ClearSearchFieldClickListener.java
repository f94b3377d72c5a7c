/*
 * Click listener that empties the search field of the SearchFragment it was built with;
 * onCreateView attaches it to the delete button.
 */
package com.elrira.ui;

import android.view.View;

final class ClearSearchFieldClickListener implements View.OnClickListener {
    // II Fields

    private SearchFragment searchFragment;

    // III Constructor

    ClearSearchFieldClickListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onClick(View view) {
        searchFragment.searchField.setText("");
    }
}
