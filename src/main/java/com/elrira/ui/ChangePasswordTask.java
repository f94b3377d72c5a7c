/*
 * Submits a password change on a background thread and reports the outcome: success closes the
 * dialog and shows a confirmation on the host activity, while failure shows an error toast and
 * leaves the dialog open.
 */
package com.elrira.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.elrira.R;

final class ChangePasswordTask extends AsyncTask {
	private ChangePasswordDialog dialog;
	private Activity activity;
	
	public ChangePasswordTask(ChangePasswordDialog dialog, Activity activity) {
		super();
		this.dialog = dialog;
		this.activity = activity;
	}

	protected final Object doInBackground(Object... params) {
		return this.dialog.application.userClient.changePassword(this.dialog.sessionManager.getUser(), this.dialog.passwordField.getText().toString(), this.dialog.newPasswordField.getText().toString());
	}
	
	protected final void onPostExecute(Object result) {
		// The client's result must be a Boolean, because a null would fail on unboxing.
		if ((Boolean)result) {
			this.dialog.dismiss();
			// The confirmation is shown on the activity passed in, since the dialog has just been
			// dismissed.
			Crouton.showText(this.activity, R.string.ok_change_password, Style.CONFIRM);
		} else {
			Toast errorToast = Toast.makeText(this.dialog.getActivity(), R.string.error_change_password, Toast.LENGTH_LONG);
			errorToast.setGravity(Gravity.TOP, 0, 0);
			errorToast.show();
		}
	}

}
