package com.elrira.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler: the buyer rejects the locker request, through LockUnlockTask.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	
	private ChatFragment fragment;
	CancelClickListener(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		new LockUnlockTask(fragment).execute();
	}

}
