// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.model.BitmapDescriptor),
// part of the map renderer stand-in: a marker's look, here the hue of the default pin.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(final float hue) {
        this.hue = hue;
    }

    /** Hue of the pin, 0-360. */
    public float getHue() {
        return hue;
    }
}
