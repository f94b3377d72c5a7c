/*
 * Calls the user client's deleteAlerts for the activity's current user off the main thread, and
 * nothing happens afterwards on the UI thread.
 */
package com.elrira;

import android.os.AsyncTask;

/**
 * Deletes all the current user's alerts in the background.
 */
final class DeleteAlertsTask extends AsyncTask<Void, Void, Object> {

    private MainActivity mainActivity;

    DeleteAlertsTask(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Always returns true, whatever the client did, and onPostExecute ignores the result.
     */
    protected final Object doInBackground(final Void... array) {
        this.mainActivity.app.userClient.deleteAlerts(this.mainActivity.user);
        return true;
    }

    @Override
    protected final void onPostExecute(final Object o) {
    }
}
