package com.elrira.ui;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.elrira.utils.AppGlobals;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Turns a location into "postcode, locality (N km)" text for the map label.
 */
final class LocationAddressTask extends AsyncTask { 
	
	private  Context context;
	private ItemDetailFragment owner;
	
    public LocationAddressTask(ItemDetailFragment owner, Context context) {
    	this.owner = owner;
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Get a new geocoding service instance, set for localized addresses.
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());

        // Get the current location from the input parameter list
        Location loc = (Location) params[0];

        // Create a list to contain the result address
        List <Address> addresses = null;

        try {
            /*
             * Return 1 address.
             */
            addresses = geocoder.getFromLocation(loc.getLatitude(),
                    loc.getLongitude(), 1);
        } catch (IOException e1) {
        Log.e("LocationSampleActivity",
                "IO Exception in getFromLocation()");
        // An empty string leaves the label blank instead of showing an error.
        return ""; // IO Exception encountered
        } catch (IllegalArgumentException e2) {
        // Error message to post in the log
        String errorString = "Illegal arguments " +
                Double.toString(loc.getLatitude()) +
                " , " +
                Double.toString(loc.getLongitude()) +
                " passed to address service";
        Log.e("LocationSampleActivity", errorString);
        return "";
        }
        // If the reverse geocode returned an address
        if (addresses != null && addresses.size() > 0) {
	        // Get the first address
	        Address address = addresses.get(0);
	        /*
	         * Format the postal code (if available) and locality.
	         */
	        String addressText =
	        		(address.getPostalCode() == null ? "" : address.getPostalCode() + ", ") +
	        		address.getLocality();

	        // The distance is from the last stored location; with no stored location, no distance
	        // is shown.
	        Location lastLocation = AppGlobals.getInstance(owner.getActivity()).getLastLocation();
	        if (lastLocation != null) {
	        	// Distance in km, rounded up: 1200 m shows "(2 km)" and 0 m shows "(0 km)".
	        	addressText += " (" + (int) Math.ceil(lastLocation.distanceTo(loc) / 1000) + " km)";
	        }

	        // Return the text
	        return addressText;
        } else {
            return "";
        }
    }

    @Override
    protected final void onPostExecute(Object address) {
    	// Skips the update when the fragment has been detached during the lookup.
    	if (owner.isAdded()) {
    		owner.mapLabel.setText((String) address);
    	}
    }
}
