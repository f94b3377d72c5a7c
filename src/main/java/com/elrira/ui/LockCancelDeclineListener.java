/*
 * Dialog button handler that takes no action; the chat fragment passed in is not kept.
 */
package com.elrira.ui;

import android.content.DialogInterface;

final class LockCancelDeclineListener implements DialogInterface.OnClickListener {
	LockCancelDeclineListener(ChatFragment fragment) {
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
