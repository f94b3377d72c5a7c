// Stand-in for Google Play Services' availability check
// (com.google.android.gms.common.GooglePlayServicesUtil). The services the app uses are the
// stand-ins in stubs/, so they always count as present (0 = SUCCESS).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /** Whether Play Services can be used: 0 (SUCCESS), always, with the stand-ins. */
    public static int isGooglePlayServicesAvailable(final Context context) {
        return 0;
    }

    /** Whether the user could fix the given error: no error is fixable here. */
    public static boolean isUserRecoverableError(final int errorCode) {
        // Always false, unlike the library, which says true for SERVICE_MISSING.
        return false;
    }

    /** A dialog telling of the given error. */
    public static Dialog getErrorDialog(final int errorCode, final Activity activity, final int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (" + errorCode + ")")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
