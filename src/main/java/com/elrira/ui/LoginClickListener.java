/*
 * Handles the password login button: it hides the keyboard, checks that both fields are filled and
 * that the device is online, then starts PasswordLoginTask.
 */
package com.elrira.ui;

import android.view.View;

import com.elrira.R;
import com.elrira.utils.NetworkUtils;
import com.elrira.utils.UiHelper;
import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Crouton;

final class LoginClickListener implements android.view.View.OnClickListener {

	private LoginFragment fragment;
	
	LoginClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		
		UiHelper.hideKeyboard(fragment.getActivity());
		
		String username = fragment.usernameField.getText().toString();
		String password = fragment.passwordField.getText().toString();

		// Whitespace-only input counts as empty, but the untrimmed values are what gets sent, so
		// leading or trailing spaces pass through as typed.
		if (username.trim().length() > 0 && password.trim().length() > 0) {
			if (NetworkUtils.isOnline(fragment.getActivity())) {
				// Both strings go in one array, username at index 0 and password at index 1,
				// matching the order the task reads them in.
				new PasswordLoginTask(fragment).execute(new String[]{username, password});
			} else {
				Crouton.makeText(fragment.getActivity(), R.string.no_internet, Style.ALERT).show();
			}
		} else {
			Crouton.makeText(fragment.getActivity(), R.string.error_required, Style.ALERT).show();
		}
		
	}

	
}
