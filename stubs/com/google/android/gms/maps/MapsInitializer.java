// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.MapsInitializer), part of
// the map renderer stand-in, which needs no set-up.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static void initialize(final Context context) {
    }
}
