/*
 * Calls acceptLocker for the fragment's chat id off the main thread and returns the service's
 * flag.
 */
package com.elrira.ui;

import android.os.AsyncTask;

final class LockAcceptTask extends AsyncTask<Void, Void, Boolean> {

	private ChatFragment fragment;
	
	LockAcceptTask(ChatFragment fragment){
		super();
		this.fragment = fragment;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		
		// Needs fragment.chat to be loaded, since its id is read here.
		return fragment.app.lockerClient.acceptLocker(fragment.chat.getId());
	}
	
	
	@Override  
	protected void onPostExecute(final Boolean result) {
		result.booleanValue();
	}
}
