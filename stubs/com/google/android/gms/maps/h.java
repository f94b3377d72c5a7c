// Stand-in for Google Maps Android API v2's marker-click listener (GoogleMap.OnMarkerClickListener
// with the marker parameter dropped, obfuscated as maps.h), part of the map renderer stand-in.
package com.google.android.gms.maps;

public interface h {

    /** A marker was tapped; false lets the map's default handling (centring on it) run too. */
    boolean a();
}
