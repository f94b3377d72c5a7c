package com.elrira.ui;

import android.widget.SearchView;

import com.elrira.R;
import com.elrira.utils.Common;

import b.a.a.a.a.c_2;
import b.a.a.a.a.g;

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
        // Typing does nothing; the search runs only on submit.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        if (Common.isNetworkAvailable(fragment.getActivity())) {
            new AddressSearchTask(fragment).execute(query);
        } else {
            c_2.a(fragment.getActivity(), R.string.no_internet, g.a).a();
        }
        // The submit is always consumed, even when offline.
        return true;
    }
}
