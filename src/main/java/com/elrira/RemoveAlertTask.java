package com.elrira;

import android.os.AsyncTask;

/**
 * Removes an alert from the current user in the background; the result is not checked.
 */
final class RemoveAlertTask extends AsyncTask<Void, Void, Object> {

    private MainActivity mainActivity;
    private String alert;

    RemoveAlertTask(final MainActivity mainActivity, final String alert) {
        this.mainActivity = mainActivity;
        this.alert = alert;
    }

    protected final Object doInBackground(final Void... array) {
        this.mainActivity.app.userClient.removeAlert(this.mainActivity.user, this.alert);
        return true;
    }

    @Override
    protected final void onPostExecute(final Object o) {
    }
}
