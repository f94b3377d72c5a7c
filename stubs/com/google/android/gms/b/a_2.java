// Stand-in for Google Cloud Messaging (GoogleCloudMessaging, obfuscated as gms.b.a_2), a push
// service that is not rebuilt here. Registration hands out a generated registration id. A push
// is the broadcast intent the app's GcmBroadcastReceiver reads (action
// com.google.android.c2dm.intent.RECEIVE with the message extras); whoever plays the host (a run
// or a test) delivers it.
package com.google.android.gms.b;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public final class a_2 {

    private a_2() {
    }

    /** The push client for the given context. */
    public static a_2 a(final Context context) {
        return new a_2();
    }

    /** Registers for pushes from the given senders and returns a new registration id. */
    public String a(final String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("INVALID_SENDER");
        }
        return "gcm-" + UUID.randomUUID();
    }
}
