// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.CameraUpdate), part of the
// map renderer stand-in: where the camera is to go.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(final LatLng target, final float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
