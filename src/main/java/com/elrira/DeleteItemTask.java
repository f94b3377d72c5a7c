package com.elrira;

import android.os.AsyncTask;

/**
 * Deletes the current user's items in the background; the byte argument only selects the visible
 * constructor.
 */
final class DeleteItemTask extends AsyncTask<Void, Void, Object> {

    private MainActivity mainActivity;

    private DeleteItemTask(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    DeleteItemTask(final MainActivity mainActivity, final byte b) {
        this(mainActivity);
    }

    protected final Object doInBackground(final Void... array) {
        this.mainActivity.app.preferenceStore.deleteAlerts(this.mainActivity.user);
        return true;
    }

    @Override
    protected final void onPostExecute(final Object o) {
    }
}
