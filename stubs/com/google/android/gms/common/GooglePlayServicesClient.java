// Stand-in for Google Play Services' client callbacks (com.google.android.gms.common
// .GooglePlayServicesClient.ConnectionCallbacks and .OnConnectionFailedListener), implemented by
// the app's LoginActivity.
package com.google.android.gms.common;

public interface GooglePlayServicesClient {

    /**
     * The library's onConnected takes a Bundle hint.
     */
    interface ConnectionCallbacks {

        /** The client has connected. */
        void onConnected();

        /** The client has been disconnected. */
        void onDisconnected();
    }

    interface OnConnectionFailedListener {

        /** The client could not connect, for the reason in result. */
        void onConnectionFailed(ConnectionResult result);
    }
}
