/*
 * Sends a logout request for the given user on a background thread; nothing happens when it
 * finishes.
 */
package com.elrira.utils;

import android.os.AsyncTask;

import com.elrira.ElriraApplication;
import com.elrira.model.User;

public final class ClearUserTask extends AsyncTask {
	private SessionManager session;
	
	protected ClearUserTask(SessionManager session) {
		this.session = session;
	}
  	protected final Object doInBackground(Object... params) {
  		// SessionManager.logout passes a User[], so this cast holds.
  		User user = ((User[])params)[0];
  		((ElriraApplication)session.context).userClient.logout(user);
  		return null;
  	}
  	
  	protected final void onPostExecute(Object result) {
  		
  	}

}
