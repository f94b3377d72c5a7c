package com.elrira.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler: the buyer rejects the locker request, through LockUnlockTask.
 */
final class LockRejectListener implements DialogInterface.OnClickListener {
	
	private ChatFragment fragment;
	LockRejectListener(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// Each click builds a fresh LockUnlockTask, since an AsyncTask cannot be executed twice.
		new LockUnlockTask(fragment).execute();
	}

}
