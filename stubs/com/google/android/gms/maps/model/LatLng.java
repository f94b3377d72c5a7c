// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.model.LatLng), part of the
// map renderer stand-in: a point on the earth. The app reads its fields b (latitude) and c
// (longitude).
package com.google.android.gms.maps.model;

public final class LatLng {

    /** Latitude in degrees. */
    public final double b;
    /** Longitude in degrees. */
    public final double c;

    public LatLng(final double latitude, final double longitude) {
        this.b = latitude;
        this.c = longitude;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof LatLng && ((LatLng) o).b == b && ((LatLng) o).c == c;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(b).hashCode() * 31 + Double.valueOf(c).hashCode();
    }

    @Override
    public String toString() {
        return "lat/lng: (" + b + "," + c + ")";
    }
}
