package com.elrira.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler that forwards a cancel click to the fragment.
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
