/*
 * Registers a new account off the UI thread and closes the sign-up screen on success. onPreExecute
 * shows a blocking progress dialog. doInBackground registers the user, registers the device with
 * its GCM id and saves the returned user in SessionManager. onPostExecute either reports failure
 * or finishes the activity, and dismisses the dialog in both cases.
 */
package com.elrira.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.elrira.R;
import com.elrira.model.User;
import com.elrira.utils.GcmHelper;
import com.elrira.utils.SessionManager;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import org.springframework.web.client.RestClientException;

public final class RegisterUserTask extends AsyncTask {
    private RegisterFragment fragment;
    private User user = null;
    private Activity activity = null;
    private ProgressDialog progressDialog;

    RegisterUserTask(RegisterFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    /**
     * A RestClientException from either call yields null, which onPostExecute reports as an
     * existing email, just as it does a null from register.
     */
    private User registerUser(User... users) {
        try {
            user = fragment.app.userClient.register(users[0]);
            if (user != null) {
                GcmHelper gcmHelper = new GcmHelper(fragment.getActivity());
                // The user saved to the session is the one returned by registerDevice, not the one
                // returned by register.
                user = fragment.app.userClient.registerDevice(user,
                        gcmHelper.getRegistrationId(fragment.getActivity()));
                SessionManager.getInstance(fragment.getActivity()).saveUser(user);
            }
        } catch (RestClientException e) {
            user = null;
        }

        return user;
    }

    protected final Object doInBackground(Object... users) {
        // The cast holds because RegisterFragment passes a User[] to execute, and that same array
        // arrives here as the varargs parameter.
        return registerUser((User[]) users);
    }

    protected final void onPostExecute(Object result) {
        User responseUser = (User) result;


        if (responseUser == null) {
            Crouton.makeText(activity, R.string.error_email_exists, Style.ALERT).show();
        } else {
            // RESULT_OK, as after a login, so that the screen that asked for a user goes on.
            fragment.getActivity().setResult(Activity.RESULT_OK, fragment.getActivity().getIntent());
            fragment.getActivity().finish();
        }
        progressDialog.dismiss();
    }

    protected final void onPreExecute() {
        progressDialog = ProgressDialog.show(fragment.getActivity(), "", fragment.getResources()
                .getString(R.string.saving), true);
    }
}
