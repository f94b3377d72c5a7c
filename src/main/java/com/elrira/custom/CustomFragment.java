package com.elrira.custom;

import android.support.v4.app.Fragment;
import android.view.View;

import com.elrira.ElriraApplication;
import com.elrira.utils.SessionManager;

/**
 * Base of the app's fragments: reaches the application's clients and the session.
 */
public class CustomFragment extends Fragment {

	public ElriraApplication getElriraApplication() {
		return (ElriraApplication) getActivity().getApplication();
	}

	public SessionManager getSessionManager() {
		return SessionManager.getInstance(getActivity().getApplicationContext());
	}

	public void onClick(View view) {
	}

}
