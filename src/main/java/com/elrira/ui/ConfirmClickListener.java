package com.elrira.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler: the buyer accepts the locker request, through LockAcceptTask.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
	
	private ChatFragment fragment;
	ConfirmClickListener(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		new LockAcceptTask(fragment).execute();
	}

}
