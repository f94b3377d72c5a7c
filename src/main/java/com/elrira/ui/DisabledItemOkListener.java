/*
 * Accept handler for the disabled-item alert; it does nothing beyond letting the dialog close.
 */
package com.elrira.ui;

import android.content.DialogInterface;

final class DisabledItemOkListener implements DialogInterface.OnClickListener {
	DisabledItemOkListener(ChatListFragment fragment) {
	}

	public final void onClick(DialogInterface di, int whichButton) {}
}
