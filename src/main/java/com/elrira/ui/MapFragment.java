/*
 * Shows a single location on a Google map as a 1000 m circle and, in edit mode, lets the user
 * change it and hand it back. The location comes from the "location" intent extra, else the last
 * known device location, else a fixed default. The "edit" extra decides the mode: it inflates the
 * search menu, enables the my-location button and map taps, and makes Save return the location as
 * the activity result. Map taps, the my-location button and AddressSearchTask all set the location
 * field and then call showLocation. The MapView's lifecycle calls are forwarded from this
 * fragment's own.
 */
package com.elrira.ui;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.elrira.ElriraApplication;
import com.elrira.R;
import com.elrira.custom.CustomFragment;
import com.elrira.model.Location;
import com.elrira.utils.AppGlobals;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Map fragment
 */
public final class MapFragment extends CustomFragment implements
        GoogleMap.OnMapClickListener, GoogleMap.OnMyLocationButtonClickListener {

    /** Application global settings */
    ElriraApplication app;
    /** Search view */
    SearchView searchView;
    /** Search menu item */
    MenuItem searchMenuItem;
    /** Map view to be shown */
	private MapView mapView;
    /** Google map object */
    private GoogleMap googleMap;
    /** True if the map is in edit mode. False, for view only */
	private boolean editMode;
    /** Current location */
	Location location;

	/**
	 * Show current location in the map
	 */
    final void showLocation() {
		// Clear map
        googleMap.clear();
        // Show location in the center
        LatLng center = new LatLng(location.getY(), location.getX());
        // googleMap.clear() above removes the previous circle, so only the current location is
        // ever marked.
        CircleOptions circleOptions = new CircleOptions()
        .center(center) // Center
        .radius(1000.0); // Radius in meters
        // No border
        circleOptions.strokeWidth(0.0F);
        // Semi-transparent yellow color
        circleOptions.fillColor(0x55FFCC00);
        //Adding the circle to the googleMap
        googleMap.addCircle(circleOptions);

        // Zoom level 14 around the new center.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center,14));
	}

	@Override
	public final void onMapClick(LatLng latLng) {
		Log.i(String.valueOf(latLng.latitude), String.valueOf(latLng.longitude));
		// Registered only in edit mode, so a tap replaces the location only there.
		location = new Location(latLng.latitude , latLng.longitude);
		showLocation();
	}

	@SuppressWarnings("deprecation")
	@Override
    public final boolean onMyLocationButtonClick() {
        // Show "my location"
		android.location.Location myLocation = googleMap.getMyLocation();
		if (myLocation!=null) {
			location = new Location(myLocation.getLatitude(), myLocation.getLongitude());
			showLocation();
			searchView.setIconified(true);
            android.support.v4.view.MenuItemCompat.collapseActionView(searchMenuItem);
		} else {
			Crouton.makeText(getActivity(), R.string.no_gps, Style.INFO).show();			
		}
		// Returning true consumes the click, so the map skips its own camera move and showLocation
		// does the move instead.
		return true;
	}


	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu, with its search view and save item, exists only in edit mode.
        if (editMode) {
		    inflater.inflate(R.menu.map, menu);
        }
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.map, null);
        app = (ElriraApplication) getActivity().getApplication();
	    
		setHasOptionsMenu(true);

		Intent intent = getActivity().getIntent();
	    // A null extra falls through to the last known location and then to the fixed default
	    // below.
	    location = intent.getParcelableExtra("location");
	    editMode = intent.getBooleanExtra("edit", false);
	    
	    if (editMode) {
	       getActivity().getActionBar().setTitle(R.string.map_title_edit);		
		}
	    getActivity().invalidateOptionsMenu();
	    
		if (location==null) {
			android.location.Location lastLocation = AppGlobals.getInstance(getActivity()).getLastLocation();
			if (lastLocation!=null) {
				location = new Location(lastLocation.getLatitude(), lastLocation.getLongitude());
			} else {
                Location defaultLocation = new Location(43.320000,-1.980000);
                defaultLocation.setTag("Donostia");
				location = defaultLocation;
			}
		}

		// Initialised here so CameraUpdateFactory and the other map factories can be used in
		// showLocation.
		MapsInitializer.initialize(getActivity());
	    
	    mapView = (MapView) rootView.findViewById(R.id.map);
	    // The MapView needs its lifecycle forwarded: onCreate here, then onResume, onPause and
	    // onDestroy below.
	    mapView.onCreate(savedInstanceState);
	    return rootView;
	}

	@Override
	public final void onDestroy() {
        mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.save) {
			if (editMode) {
			    Intent intent = getActivity().getIntent();
				// The result is set only in edit mode; Save finishes the activity either way.
				intent.putExtra("location", (Parcelable) location);
				getActivity().setResult(Activity.RESULT_OK, intent);
			}
			getActivity().finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onPause() {
        mapView.onPause();
		super.onPause();
	}

	@Override
    public final void onPrepareOptionsMenu(Menu menu) {
        if (editMode) {
		    SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
		    // The search view is wired only in edit mode, matching the menu inflated in
		    // onCreateOptionsMenu.
		    searchView = (SearchView) menu.findItem(R.id.search).getActionView();
		    searchMenuItem = menu.findItem(R.id.search);
		    searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
		    searchView.setOnQueryTextListener(new MapQueryListener(this));
       }
	}

	@Override
	public final void onResume() {
		super.onResume();
        mapView.onResume();
		// The map is fetched on every resume. If it is null, nothing is drawn and no listeners are
		// set.
		googleMap = mapView.getMap();
		if (googleMap != null) {
			// The my-location button is shown only in edit mode.
			googleMap.setMyLocationEnabled(editMode);
			googleMap.setOnMyLocationButtonClickListener(this);
			// Only the edit mode lets a tap move the location.
			if (editMode) {
				googleMap.setOnMapClickListener(this);
			}
			showLocation();
		}
	}
}
