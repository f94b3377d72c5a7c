/*
 * Cancel handler for the sold-item alert; it opens nothing and lets the dialog dismiss.
 */
package com.elrira.ui;

import android.content.DialogInterface;

final class SoldItemCancelListener implements DialogInterface.OnClickListener {
	SoldItemCancelListener(ChatListFragment fragment) {
	}

	public final void onClick(DialogInterface di, int whichButton) {
	}
}
