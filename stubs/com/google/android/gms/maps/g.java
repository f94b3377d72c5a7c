// Stand-in for Google Maps Android API v2's map-click listener (GoogleMap.OnMapClickListener,
// obfuscated as maps.g), part of the map renderer stand-in.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public interface g {

    /** The map was tapped at the given point (not on a marker). */
    void a(LatLng point);
}
