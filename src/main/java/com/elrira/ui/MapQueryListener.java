/*
 * Starts an address search on the map when the user submits a query, or shows an alert when no
 * network is available.
 */
package com.elrira.ui;

import android.widget.SearchView;

import com.elrira.R;
import com.elrira.utils.NetworkUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Query listener for the map
 */
final class MapQueryListener implements SearchView.OnQueryTextListener {

    /** Parent map fragment */
    private MapFragment fragment;

    /**
     *
     * @param fragment Parent map fragment
     */
    MapQueryListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Returning false leaves text changes to the SearchView's own handling.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            new AddressSearchTask(fragment).execute(query);
        } else {
            Crouton.makeText(fragment.getActivity(), R.string.no_internet, Style.ALERT).show();
        }
        // Returning true marks the submit as handled, so the SearchView does not launch its own
        // search.
        return true;
    }
}
