/*
 * Click listener on a recent search's cross that deletes that search through the content provider
 * and then redraws the list.
 */
package com.elrira.ui;

import android.view.View;
import android.widget.TextView;

import com.elrira.R;
import com.elrira.providers.DataProvider;

final class RecentSearchDeleteClickListener implements View.OnClickListener {
    // II Fields

    private SearchFragment searchFragment;

    // III Constructor

    RecentSearchDeleteClickListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onClick(View view) {
        // The cross and the text share one inflated row, so the parent is used to reach the text.
        View layout = (View) view.getParent();
        TextView text = (TextView) layout.findViewById(R.id.text);
        // The text is the only selection argument and the selection is null; which rows match is
        // decided by DataProvider.
        searchFragment.getActivity().getContentResolver().delete(DataProvider.lastSearchesUri,
                null, new String[] { text.getText().toString() });

        // Reload recent searches
        searchFragment.loadLastSearches();
    }
}
