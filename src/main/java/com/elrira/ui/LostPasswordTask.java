package com.elrira.ui;

import android.app.Activity;
import android.os.AsyncTask;

import com.elrira.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Lost password asynchronous task
 */
final class LostPasswordTask extends AsyncTask<String, Void, Void> {

    /** Dialog fragment to be shown */
    private LostPasswordDialogFragment dialog;

    /** Parent activity */
    private Activity activity;

    /**
     *
     * @param dialog Dialog fragment to be shown
     * @param activity Parent activity
     */
    LostPasswordTask(LostPasswordDialogFragment dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    protected final Void doInBackground(String... email) {
        // Only the first argument is used; execute must be given at least one e-mail or this
        // throws.
        dialog.app.userClient.recoverPassword(email[0]);
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        // Feedback is shown once the request finishes, whatever the outcome, since doInBackground
        // returns no result.
        Crouton.showText(activity, R.string.lost_password_feedback, Style.INFO);
    }

}
