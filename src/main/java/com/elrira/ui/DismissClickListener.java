package com.elrira.ui;

import android.content.DialogInterface;

/**
 * Closes the delete dialog with no other effect.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
	DismissClickListener(ChatListFragment fragment) {}

	public final void onClick(DialogInterface di, int whichButton) {
	}

}
