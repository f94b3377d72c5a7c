package com.elrira;

import android.os.AsyncTask;

/**
 * Marks the items the current user's alerts found as seen, in the background.
 */
final class ClearAlertItemsTask extends AsyncTask<Void, Void, Object> {

    private MainActivity mainActivity;

    ClearAlertItemsTask(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    protected final Object doInBackground(final Void... array) {
        this.mainActivity.app.userClient.clearAlertsItems(this.mainActivity.user);
        return true;
    }

    @Override
    protected final void onPostExecute(final Object o) {
    }
}
