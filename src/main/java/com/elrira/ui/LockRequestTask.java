/*
 * Requests a locker for the fragment's chat, always at the first shop in the shared list. On
 * success it fetches the new locker and refreshes the buttons.
 */
package com.elrira.ui;

import android.os.AsyncTask;

import com.elrira.utils.AppGlobals;

final class LockRequestTask extends AsyncTask<Void, Void, Boolean> {

	private ChatFragment fragment;
	
	LockRequestTask(ChatFragment fragment){
		super();
		this.fragment = fragment;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		
		Boolean result = fragment.app.lockerClient.requestLocker(fragment.chat.getId(), AppGlobals.getInstance(fragment.getActivity()).getShops().get(0).getId());
		// The fresh locker is stored from the background thread, so updateLockButtons in
		// onPostExecute sees its status.
		if(result){
			fragment.locker = fragment.app.lockerClient.getLocker(fragment.chat.getId());
		}
		
        return result;
	}
	
	
	@Override  
	protected void onPostExecute(final Boolean result) {  
		if(fragment.isAdded() && result)
			fragment.updateLockButtons();
	}
}
