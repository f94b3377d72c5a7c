package com.elrira.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler that forwards a confirm click to the fragment.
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
