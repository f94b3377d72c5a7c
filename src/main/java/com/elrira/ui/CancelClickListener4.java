package com.elrira.ui;

import android.content.DialogInterface;

/**
 * Cancel just closes the dialog; the fragment argument is ignored.
 */
final class CancelClickListener4 implements DialogInterface.OnClickListener {
	CancelClickListener4(ChatListFragment fragment) {
	}

	public final void onClick(DialogInterface di, int whichButton) {
	}
}
