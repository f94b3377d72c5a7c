/*
 * Sends a new location for the session user through the user client on a worker thread. It stores
 * the returned user in the session and then runs the fragment's validator, so validation starts
 * only after the update has finished.
 */
package com.elrira.ui;

import android.os.AsyncTask;

import com.elrira.model.Location;
import com.elrira.model.User;

final class UpdateLocationTask extends
        AsyncTask<Location, Void, User> {

    private AddEditItemFragment fragment;

    UpdateLocationTask(AddEditItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final User doInBackground(Location... location) {

        return fragment.app.userClient.updateLocation(
                fragment.sessionManager.getUser(), location[0]);
    }

    @Override
    protected final void onPostExecute(User user) {
        fragment.sessionManager.updateUser(user);
        fragment.validator.validate();
    }
}
