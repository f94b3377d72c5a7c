// Stand-in for Google Maps Android API v2's my-location-button listener
// (GoogleMap.OnMyLocationButtonClickListener, obfuscated as maps.i), part of the map renderer
// stand-in.
package com.google.android.gms.maps;

public interface i {

    /** The my-location button was pressed; false lets the map centre on the location too. */
    boolean a();
}
