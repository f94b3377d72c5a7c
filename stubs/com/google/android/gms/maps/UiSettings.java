// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.UiSettings), part of the
// map renderer stand-in: four on/off switches of the map's built-in controls and gestures; the
// app's calls do not show which switch each is, so they go by letter. The stand-in keeps them; it
// draws none of those controls (only the my-location button, which follows
// GoogleMap.setMyLocationEnabled).
package com.google.android.gms.maps;

public final class UiSettings {

    private final boolean[] switches = { true, true, true, true };

    public void a(final boolean on) {
        switches[0] = on;
    }

    public void b(final boolean on) {
        switches[1] = on;
    }

    public void c(final boolean on) {
        switches[2] = on;
    }

    public void d(final boolean on) {
        switches[3] = on;
    }
}
