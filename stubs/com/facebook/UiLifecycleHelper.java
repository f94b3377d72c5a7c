// Stand-in for the Facebook Android SDK 3.x (com.facebook.UiLifecycleHelper), a sign-in service
// that is not rebuilt here. It keeps an active Session and, while its activity is resumed, passes
// that session's state changes to the activity's callback. Sign-ins follow Session's rule: they
// complete only for an identity handed in through Session.setSignInIdentity.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

    private final Activity activity;
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(final Activity activity, final Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onCreate(final Bundle savedInstanceState) {
        if (Session.getActiveSession() == null) {
            Session.setActiveSession(new Session(activity));
        }
    }

    public void onResume() {
        synchronized (Session.class) {
            if (callback != null && !Session.activeCallbacks.contains(callback)) {
                Session.activeCallbacks.add(callback);
            }
        }
    }

    /** The stand-in signs in without a login screen, so no result comes back for it. */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    }

    public void onPause() {
        synchronized (Session.class) {
            Session.activeCallbacks.remove(callback);
        }
    }

    public void onDestroy() {
        onPause();
    }

    public void onSaveInstanceState(final Bundle outState) {
    }
}
