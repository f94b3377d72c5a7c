package com.elrira.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.elrira.R;
import com.elrira.model.User;
import com.elrira.utils.GcmHelper;
import com.elrira.utils.SessionManager;
import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

/**
 * Logs in, registers the device for push messages and saves the user in the session.
 */
final class PasswordLoginTask extends AsyncTask {

	private ProgressDialog progress;
	private LoginFragment fragment;

	PasswordLoginTask(LoginFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		// params must be a String array, with the username at index 0 and the password at index 1.
		String username = ((String[]) params)[0];
		String password = ((String[]) params)[1];
		// A null user means the login failed; registration and saving are then skipped.
		User user = fragment.app.userClient.login(username, password);
		// register this device to gcm
		if (user != null) {
			// The application, as the login screen may go away while the task runs.
			GcmHelper gcm = new GcmHelper(fragment.app);
			// The stored user is the one returned by registration, not by login.
			user = fragment.app.userClient.registerUser(user, gcm.getRegistrationId(fragment.app));
			// store locally
			SessionManager sessionManager = SessionManager.getInstance(fragment.app);
			// The user is saved on the background thread, before onPostExecute runs.
			sessionManager.saveUser(user);
		}
		return user;
	}

	@Override
	protected final void onPostExecute(Object user) {
		// This is null both when login failed and when device registration returned null.
		User u = (User) user;
		// A login screen that went away meanwhile shows nothing; the user is already stored.
		if (!fragment.isAdded()) {
			return;
		}
		// Dismissed before the result is handled, whether the login succeeded or failed.
		progress.dismiss();
		if (u == null) {
			// Crouton attaches to the activity, which exists here because the fragment is still
			// added.
			Crouton.makeText(fragment.getActivity(), R.string.no_login, Style.ALERT).show();
		}
		else {
			// Returns RESULT_OK with the original intent so the caller can continue.
			fragment.getActivity().setResult(Activity.RESULT_OK, fragment.getActivity().getIntent());
			fragment.getActivity().finish();
		}
	}
	
	@Override
	protected final void onPreExecute() {
		// The four-argument show creates an indeterminate dialog that the user cannot cancel, so
		// only onPostExecute removes it.
		progress = ProgressDialog.show(fragment.getActivity(), "", fragment.getResources().getString(R.string.loading), true);
	}
}
