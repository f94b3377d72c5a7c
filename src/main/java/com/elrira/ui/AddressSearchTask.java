/*
 * Geocodes a text query on a background thread through the application's geocoding service and
 * moves the map fragment to the result. A modal progress dialog opens in onPreExecute and is
 * dismissed in onPostExecute. A null location shows an alert and leaves the map as it was.
 */
package com.elrira.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.elrira.R;
import com.elrira.model.Location;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Address search asynchronous task
 */
final class AddressSearchTask extends AsyncTask<String, Void, Location> {

    /** Map fragment requesting the address search */
    private MapFragment fragment;

    /** Progress dialog */
    private ProgressDialog progressDialog;

    /**
     *
     * @param fragment Map fragment requesting the address search
     */
    AddressSearchTask(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Location doInBackground(final String... params) {
	return fragment.app.geocodingService.findLocation(params[0]);
    }

    @Override
    protected final void onPostExecute(Location newLocation) {
        progressDialog.dismiss();
        if (newLocation==null) {
            Crouton.showText(fragment.getActivity(),  R.string.no_maps, Style.ALERT);
        } else {
            // The location field is set before showLocation because showLocation draws from it.
            // The search view is then iconified and its action view collapsed.
            fragment.location = newLocation;
            fragment.showLocation();
            fragment.searchView.setIconified(true);
            android.support.v4.view.MenuItemCompat.collapseActionView(fragment.searchMenuItem);
        }
	}

    @Override
    protected final void onPreExecute() {
        progressDialog = ProgressDialog.show(fragment.getActivity(), "", fragment.getResources().getString(R.string.loading), true);
        super.onPreExecute();
    }
}
