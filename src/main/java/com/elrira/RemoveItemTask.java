package com.elrira;

import android.os.AsyncTask;

/**
 * Removes value from the current user's items in the background; the result is not checked.
 */
final class RemoveItemTask extends AsyncTask<Void, Void, Object> {

    private MainActivity mainActivity;
    private String value;

    RemoveItemTask(final MainActivity mainActivity, final String value) {
        this.mainActivity = mainActivity;
        this.value = value;
    }

    protected final Object doInBackground(final Void... array) {
        this.mainActivity.app.preferenceStore.removeAlert(this.mainActivity.user, this.value);
        return true;
    }

    @Override
    protected final void onPostExecute(final Object o) {
    }
}
