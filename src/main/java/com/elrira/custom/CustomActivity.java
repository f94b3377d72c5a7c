package com.elrira.custom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elrira.ElriraApplication;
import com.elrira.LoginActivity;
import com.elrira.R;
import com.elrira.utils.NetworkUtils;
import com.elrira.utils.CrashHandler;
import com.elrira.utils.SessionManager;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Base of the app's screens: installs the crash handler and offers the session and network checks
 * the screens share.
 */
public class CustomActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
	}

	public ElriraApplication getElriraApplication() {
		return (ElriraApplication) getApplication();
	}

	/**
	 * A guest is sent to LoginActivity, which returns RESULT_OK once logged in.
	 */
	public boolean ensureLoggedIn() {
		if (SessionManager.getInstance(getApplicationContext()).isLoggedIn()) {
			return true;
		}
		startActivityForResult(new Intent(this, LoginActivity.class), 0);
		return false;
	}

	/**
	 * Tells the user when there is no network, since no caller does.
	 */
	public boolean checkNetworkAvailable() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			return true;
		}
		Crouton.makeText(this, R.string.no_internet, Style.ALERT).show();
		return false;
	}

}
