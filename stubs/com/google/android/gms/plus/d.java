// Stand-in for Google+ sign-in's client builder (PlusClient.Builder, obfuscated as plus.d). The
// client it builds signs in only for an account handed in through b_2.setSignInAccount.
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.c_2;

public final class d {

    private final com.google.android.gms.common.b_2 connectionCallbacks;
    private final c_2 failedListener;

    public d(final Context context, final com.google.android.gms.common.b_2 connectionCallbacks,
            final c_2 failedListener) {
        this.connectionCallbacks = connectionCallbacks;
        this.failedListener = failedListener;
    }

    /** The app activity types the sign-in asks to write; the stand-in writes none. */
    public d a(final String... actions) {
        return this;
    }

    /** Builds the client. */
    public b_2 a() {
        return new b_2(connectionCallbacks, failedListener);
    }
}
