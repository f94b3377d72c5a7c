/*
 * Cancels the chat's locker in the background. On success, while the fragment is added, it clears
 * the locker so updateLockButtons shows the request button again.
 */
package com.elrira.ui;

import android.os.AsyncTask;

final class LockCancelTask extends AsyncTask<Void, Void, Boolean> {

	private ChatFragment fragment;
	
	LockCancelTask(ChatFragment fragment){
		super();
		this.fragment = fragment;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {

        return fragment.app.lockerClient.cancelLocker(fragment.chat.getId());
	}
	
	
	@Override  
	protected void onPostExecute(final Boolean result) {
		if(fragment.isAdded() && result){
			fragment.locker = null;
			fragment.updateLockButtons();
		}
			
	}
}
