// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.model.Marker), part of the
// map renderer stand-in: a marker the map keeps and draws.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final BitmapDescriptor icon;
    private boolean flag;

    public Marker(final MarkerOptions options) {
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    /**
     * An on/off property the app switches on (draggable or visible in the real API: the app's
     * call does not show which). The stand-in only keeps it.
     */
    public void a(final boolean on) {
        this.flag = on;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
