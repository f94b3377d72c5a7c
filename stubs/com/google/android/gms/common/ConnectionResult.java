// Stand-in for Google Play Services' ConnectionResult (com.google.android.gms.common
// .ConnectionResult), as the Google+ sign-in stand-in (PlusClient) reports a failed connection.
// Rule of the sign-in: it completes only for an account that a run's or a test's own call hands
// in (PlusClient.setSignInAccount). The resolution of SIGN_IN_REQUIRED plays the account picker:
// it returns RESULT_OK to the activity when such an account exists, and RESULT_CANCELED otherwise.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public final class ConnectionResult {

    private final int errorCode;
    private final boolean resolvable;

    public ConnectionResult(final int errorCode, final boolean resolvable) {
        this.errorCode = errorCode;
        this.resolvable = resolvable;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + ", resolvable=" + resolvable + "}";
    }

    /** Whether a screen exists that can resolve the failure. */
    public boolean hasResolution() {
        return resolvable;
    }

    /**
     * Starts the resolution; its result reaches activity.onActivityResult(requestCode, …) once
     * the main looper runs. Does nothing when there is no resolution.
     */
    public void startResolutionForResult(final Activity activity, final int requestCode) throws IntentSender.SendIntentException {
        if (!resolvable) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                final boolean picked = com.google.android.gms.plus.PlusClient.pickAccount();
                deliverResult(activity, requestCode, picked ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            }
        });
    }

    private static void deliverResult(final Activity activity, final int requestCode, final int resultCode) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        try {
            // Calls onActivityResult directly, with a null Intent, instead of starting a
            // resolution screen.
            final Method onActivityResult = Activity.class.getDeclaredMethod(
                    "onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, resultCode, null);
        } catch (java.lang.reflect.InvocationTargetException e) {
            final Throwable cause = e.getCause();
            throw (cause instanceof RuntimeException) ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot deliver the sign-in result", e);
        }
    }
}
