package com.elrira;

import android.os.AsyncTask;

/**
 * Adds an alert (a search text) to the current user in the background; the result is not checked.
 */
final class AddAlertTask extends AsyncTask<Void, Void, Object> {

    private MainActivity mainActivity;
    private String alert;

    AddAlertTask(final MainActivity mainActivity, final String alert) {
        this.mainActivity = mainActivity;
        this.alert = alert;
    }

    protected final Object doInBackground(final Void... array) {
        // Reads user when the task runs, not when it is created.
        this.mainActivity.app.userClient.addAlert(this.mainActivity.user, this.alert);
        return true;
    }

    @Override
    protected final void onPostExecute(final Object o) {
    }
}
