package com.elrira;

import android.os.AsyncTask;

/**
 * Adds value to the current user's items in the background; the result is not checked.
 */
final class AddItemTask extends AsyncTask<Void, Void, Object> {

    private MainActivity mainActivity;
    private String value;

    AddItemTask(final MainActivity mainActivity, final String value) {
        this.mainActivity = mainActivity;
        this.value = value;
    }

    protected final Object doInBackground(final Void... array) {
        // Reads user when the task runs, not when it is created.
        this.mainActivity.app.preferenceStore.addAlert(this.mainActivity.user, this.value);
        return true;
    }

    @Override
    protected final void onPostExecute(final Object o) {
    }
}
