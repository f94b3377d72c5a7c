// Stand-in for Google Play Services' client connection callbacks (GooglePlayServicesClient
// .ConnectionCallbacks, obfuscated as common.b_2), implemented by the app's LoginActivity.
package com.google.android.gms.common;

public interface b_2 {

    /** The client has connected. */
    void e();

    /** The client has been disconnected. */
    void f();
}
