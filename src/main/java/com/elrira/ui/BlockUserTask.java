/*
 * Runs the block call off the main thread: the session user arrives as params[0], the target is
 * the options dialog's user, and no result is used.
 */
package com.elrira.ui;

import android.os.AsyncTask;

import com.elrira.model.User;

final class BlockUserTask extends AsyncTask<User, Object, Object> {

	private ChatOptionsDialogFragment fragment;
	
	BlockUserTask(ChatOptionsDialogFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	protected Object doInBackground(User... params) {
		
		fragment.app.userClient.blockUser(params[0], fragment.user.getId());
		
		return "";
	}

	@Override  
	protected void onPostExecute(final Object result) {  
		
	 } 
}
