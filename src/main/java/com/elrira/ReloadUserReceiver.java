/*
 * Logs a line on the registered broadcast and starts a UserRefreshTask, which reloads the session
 * user and then refreshes the main screen's profile.
 */
package com.elrira;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class ReloadUserReceiver extends BroadcastReceiver {

    private MainActivity mainActivity;

    ReloadUserReceiver(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public final void onReceive(final Context context, final Intent intent) {
        Log.i("recargando", "usuario");
        new UserRefreshTask(this.mainActivity).execute(new Void[0]);
    }
}
