package com.elrira.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler: the buyer accepts the locker request, through LockAcceptTask.
 */
final class LockAcceptListener implements DialogInterface.OnClickListener {
	
	private ChatFragment fragment;
	LockAcceptListener(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// A new task is built for each click, because an AsyncTask instance can be executed only
		// once.
		new LockAcceptTask(fragment).execute();
	}

}
