/*
 * Reloads the session user from the server by its id in the background and stores it in the
 * session, then refreshes the main screen's profile on the UI thread.
 */
package com.elrira;

import android.os.AsyncTask;

import com.elrira.utils.SessionManager;

final class UserRefreshTask extends AsyncTask<Void, Void, Object> {

    private MainActivity mainActivity;

    UserRefreshTask(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    protected final Object doInBackground(final Void... array) {
        final SessionManager sessionManager = SessionManager.getInstance(this.mainActivity.getApplicationContext());
        // Needs a session user with an id; the fetched user replaces the saved one through
        // updateUser.
        sessionManager.updateUser(((ElriraApplication) this.mainActivity.getApplication()).userClient.getUser(sessionManager.getUser().getId()));
        return null;
    }

    @Override
    protected final void onPostExecute(final Object o) {
        this.mainActivity.refreshProfile();
    }
}
