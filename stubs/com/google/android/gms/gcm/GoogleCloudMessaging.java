// Stand-in for Google Cloud Messaging (com.google.android.gms.gcm.GoogleCloudMessaging), a push
// service that is not rebuilt here. Registration hands out a generated registration id. A push
// is the broadcast intent the app's GcmBroadcastReceiver reads (action
// com.google.android.c2dm.intent.RECEIVE with the message extras); whoever plays the host (a run
// or a test) delivers it.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public final class GoogleCloudMessaging {

    private GoogleCloudMessaging() {
    }

    /** The push client for the given context. */
    public static GoogleCloudMessaging getInstance(final Context context) {
        return new GoogleCloudMessaging();
    }

    /** Registers for pushes from the given senders and returns a new registration id. */
    public String register(final String... senderIds) throws IOException {
        // No network call, unlike the library, which blocks on its server.
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("INVALID_SENDER");
        }
        return "gcm-" + UUID.randomUUID();
    }
}
