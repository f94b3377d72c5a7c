// Stand-in for Google Maps Android API v2
// (com.google.android.gms.maps.model.BitmapDescriptorFactory), part of the map renderer stand-in.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /** The default pin in the given hue (0-360). */
    public static BitmapDescriptor defaultMarker(final float hue) {
        return new BitmapDescriptor(hue);
    }
}
