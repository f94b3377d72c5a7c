/*
 * Logs a user in through a Facebook session. It shows a loading dialog, then sends a blocking
 * Graph "me" request whose callback, FacebookUserCallback, finds or creates the account and stores
 * it in this task's user field. After executeAndWait returns, doInBackground turns that field into
 * a success flag. onPostExecute then closes the login screen with RESULT_OK or shows an error
 * crouton.
 */
package com.elrira;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.elrira.model.User;
import com.facebook.Request;
import com.facebook.Session;

public final class FacebookLoginTask extends AsyncTask {

    LoginActivity loginActivity;
    User user;
    private Activity activity;
    private Session session;

    FacebookLoginTask(final LoginActivity loginActivity, final Session session, final Activity activity) {
        super();
        // Null until the callback sets it; it stays null on any failure, which doInBackground
        // reports as false.
        this.user = null;
        this.loginActivity = loginActivity;
        this.session = session;
        this.activity = activity;
    }

    protected final Object doInBackground(final Object... array) {
        final Request meRequest = Request.newMeRequest(this.session, new FacebookUserCallback(this));
        final Bundle parameters = meRequest.getParameters();
        // Asks for the email and name fields that the callback reads to find or build the account.
        parameters.putString("fields", "email,name,first_name, last_name");
        meRequest.setParameters(parameters);
        meRequest.executeAndWait();
        // A null user means the profile request, the lookup or the account creation failed.
        return this.user != null;
    }

    @Override
    protected final void onPostExecute(final Object o) {
        final Boolean success = (Boolean) o;
        // progressDialog was set in onPreExecute and is dismissed on either outcome.
        this.loginActivity.progressDialog.dismiss();
        if (success) {
            // Returns the original intent to the caller.
            this.loginActivity.setResult(Activity.RESULT_OK, this.loginActivity.getIntent());
            this.loginActivity.finish();
        } else {
            // Every failure shows the email-exists message, whatever its cause.
            de.keyboardsurfer.android.widget.crouton.Crouton.makeText(this.activity, R.string.error_email_exists, de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
        }
    }

    @Override
    protected final void onPreExecute() {
        this.loginActivity.progressDialog = ProgressDialog.show(this.activity, "", this.loginActivity.getResources().getString(R.string.loading), true);
    }
}
