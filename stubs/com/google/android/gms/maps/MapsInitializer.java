// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.MapsInitializer), part of
// the map renderer stand-in, which needs no set-up. The app calls it under both its real and its
// obfuscated name (a).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static void initialize(final Context context) {
    }

    /** initialize under its obfuscated name. */
    public static void a(final Context context) {
        initialize(context);
    }
}
