// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.CameraUpdateFactory), part
// of the map renderer stand-in.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Centre the camera on target at the given zoom level. */
    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(target, zoom);
    }
}
