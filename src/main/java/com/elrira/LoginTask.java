/*
 * Logs in or signs up a user entered on the login screen. On a background thread it looks up the
 * account by email, creates it if absent, stores the device's GCM id on it and saves it in the
 * session. On success it disconnects any connected Google client and closes the screen with
 * RESULT_OK; otherwise it shows an error crouton. The dialog opened in onPreExecute is dismissed
 * either way.
 */
package com.elrira;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.elrira.model.User;
import com.elrira.utils.GcmHelper;
import com.elrira.utils.SessionManager;

public final class LoginTask extends AsyncTask {

    private LoginActivity loginActivity;
    private Activity activity;

    LoginTask(final LoginActivity loginActivity, final Activity activity) {
        super();
        this.loginActivity = loginActivity;
        this.activity = activity;
    }

    /**
     * Expects the User to log in as the first execute argument.
     */
    protected final Object doInBackground(final Object... array) {
        final User user = (User) array[0];
        // The lookup uses the email alone. A matching account is used as it is, and no other field
        // of the given user is compared.
        final User existingUser = ((ElriraApplication) this.loginActivity.getApplication()).userClient.getUserByEmail(user.getEmail());
        User savedUser;
        if (existingUser == null) {
            // savedUser stays null when createUser fails, so the GCM and session steps are
            // skipped.
            if ((savedUser = ((ElriraApplication) this.loginActivity.getApplication()).userClient.createUser(user)) != null) {
                final GcmHelper gcmHelper = new GcmHelper(this.loginActivity.getApplicationContext());
                savedUser = ((ElriraApplication) this.loginActivity.getApplication()).userClient.updateGcmId(savedUser, gcmHelper.getRegistrationId(this.loginActivity.getApplicationContext()));
                SessionManager.getInstance(this.loginActivity.getApplicationContext()).saveUser(savedUser);
            }
        } else {
            final GcmHelper gcmHelper = new GcmHelper(this.loginActivity.getApplicationContext());
            // The user returned by updateGcmId is what gets saved and decides success.
            savedUser = ((ElriraApplication) this.loginActivity.getApplication()).userClient.updateGcmId(existingUser, gcmHelper.getRegistrationId(this.loginActivity.getApplicationContext()));
            SessionManager.getInstance(this.loginActivity.getApplicationContext()).saveUser(savedUser);
        }
        // Both paths produce savedUser; null means the login failed and the error message is shown.
        return savedUser != null;
    }

    @Override
    protected final void onPostExecute(final Object o) {
        final Boolean success = (Boolean) o;
        this.loginActivity.progressDialog.dismiss();
        if (success) {
            // A connected Google client has its default account cleared and is disconnected, so a
            // later Google sign-in asks for an account again.
            if (this.loginActivity.googleClient.isConnected()) {
                this.loginActivity.googleClient.clearDefaultAccount();
                this.loginActivity.googleClient.disconnect();
            }
            // Passes back the intent this screen was started with.
            this.loginActivity.setResult(Activity.RESULT_OK, this.loginActivity.getIntent());
            this.loginActivity.finish();
        } else {
            // Every failure shows the email-exists message.
            de.keyboardsurfer.android.widget.crouton.Crouton.makeText(this.activity, R.string.error_email_exists, de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
        }
    }

    @Override
    protected final void onPreExecute() {
        this.loginActivity.progressDialog = ProgressDialog.show(this.activity, "", this.loginActivity.getResources().getString(R.string.loading), true);
    }
}
