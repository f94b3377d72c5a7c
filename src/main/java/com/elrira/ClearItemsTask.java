package com.elrira;

import android.os.AsyncTask;

/**
 * Clears the current user's items in the background; the byte argument only selects the visible
 * constructor.
 */
final class ClearItemsTask extends AsyncTask<Void, Void, Object> {

    private MainActivity mainActivity;

    private ClearItemsTask(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    ClearItemsTask(final MainActivity mainActivity, final byte b) {
        this(mainActivity);
    }

    protected final Object doInBackground(final Void... array) {
        this.mainActivity.app.preferenceStore.clearAlertsItems(this.mainActivity.user);
        return true;
    }

    @Override
    protected final void onPostExecute(final Object o) {
    }
}
