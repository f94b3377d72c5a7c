// Stand-in for Google Play Services' failed-connection callback (GooglePlayServicesClient
// .OnConnectionFailedListener, obfuscated as common.c_2), implemented by the app's LoginActivity.
package com.google.android.gms.common;

public interface c_2 {

    /** The client could not connect, for the reason in result. */
    void a(a_2 result);
}
