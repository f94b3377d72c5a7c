package com.elrira.ui;

import android.content.DialogInterface;

/**
 * Leaves the dialog with no further action; the fragment argument is not kept.
 */
final class AcceptClickListener implements DialogInterface.OnClickListener {
	AcceptClickListener(ChatListFragment fragment) {
	}

	public final void onClick(DialogInterface di, int whichButton) {}
}
