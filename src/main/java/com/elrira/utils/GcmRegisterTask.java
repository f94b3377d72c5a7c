/*
 * Obtains a push registration id on a background thread, stores it through GcmHelper, and logs
 * when done.
 */
package com.elrira.utils;

import android.os.AsyncTask;
import android.os.Debug;
import android.util.Log;

import java.io.IOException;

final class GcmRegisterTask extends AsyncTask {
	private GcmHelper helper;
	
	GcmRegisterTask(GcmHelper helper) {
		this.helper = helper;
	}

	private String registerInBackground() {
        String msg = "";
        Debug.waitingForDebugger();
        try {
            // Creates the messaging instance from the helper's context when the helper has none
            // yet.
            if (this.helper.gcm == null) {
                this.helper.gcm = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(this.helper.context);
            }
            this.helper.regId = this.helper.gcm.register("YOUR_GCM_SENDER_ID");
            msg = "Device registered, registration ID=" + this.helper.regId;

            // Storing happens only after register returns; an IOException skips it and leaves the
            // error text as the message.
            this.helper.storeRegistrationId(this.helper.context, this.helper.regId);
        } catch (IOException ex) {
            msg = "Error :" + ex.getMessage();
        }
        return msg;
    }

	protected final Object doInBackground(Object... params) {
		return registerInBackground();
	}
	
	protected final void onPostExecute(Object result) {
		Log.i("Elrira", "se ha registrado correctamente");
	}

}
