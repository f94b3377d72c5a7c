/*
 * Calls unlockLocker for the fragment's chat id in the background and returns the service's flag;
 * fragment.chat must already be loaded.
 */
package com.elrira.ui;

import android.os.AsyncTask;

final class LockUnlockTask extends AsyncTask<Void, Void, Boolean> {

	private ChatFragment fragment;
	
	LockUnlockTask(ChatFragment fragment){
		super();
		this.fragment = fragment;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		
		return fragment.app.lockerClient.unlockLocker(fragment.chat.getId());
	}
	
	
	@Override  
	protected void onPostExecute(final Boolean result) {
		result.booleanValue();
	}
}
