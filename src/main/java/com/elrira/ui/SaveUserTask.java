/*
 * Saves the profile edit in the background behind a progress dialog, then stores the returned user
 * in the session and ends the activity with RESULT_OK.
 */
package com.elrira.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.elrira.R;
import com.elrira.model.User;

final class SaveUserTask extends AsyncTask {

    private ProfileEditFragment fragment;

    private ProgressDialog progressDialog;

    SaveUserTask(final ProfileEditFragment fragment) {


        this.fragment = fragment;


    }


    @Override
    protected final Object doInBackground(Object... variables) {


        User[] users = (User[]) variables;


        User user = users[0];


        // The refreshed user is the result only when neither a location nor a photo is set.
        User refreshedUser = fragment.app.userClient.refreshUser(user);

        Object savedUser = null;


        // Each later call replaces the result, so with both a location and a photo set the photo
        // update's user is returned and stored.
        if (fragment.location != null) {


            // Location and photo updates go to the session user, not the user passed to execute.
            savedUser = fragment.app.userClient.updateLocation(fragment.sessionManager.getUser(), fragment.location);


        } else {


            savedUser = refreshedUser;


        }


        if (fragment.photoBitmap != null) {


            savedUser = fragment.app.userClient.updatePhoto(fragment.sessionManager.getUser(), fragment.photoBitmap);


        }


        return savedUser;


    }


    @Override
    protected final void onPostExecute(Object newUser) {


        User updatedUser = (User) newUser;


        fragment.sessionManager.updateUser(updatedUser);


        progressDialog.dismiss();


        // Passes the activity's own intent as data, so a caller that needs non-null data receives
        // one.
        fragment.getActivity().setResult(Activity.RESULT_OK, fragment.getActivity().getIntent());


        fragment.getActivity().finish();


    }


    @Override
    protected final void onPreExecute() {


        progressDialog = ProgressDialog.show(fragment.getActivity(), "", fragment.getResources().getString(

                R.string.saving), true);


        super.onPreExecute();


    }


}
