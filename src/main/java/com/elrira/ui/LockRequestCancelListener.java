/*
 * Decline button of the locker request dialog; it does nothing, so the dialog just closes.
 */
package com.elrira.ui;

import android.content.DialogInterface;

final class LockRequestCancelListener implements DialogInterface.OnClickListener {

	LockRequestCancelListener(ChatFragment fragment) {
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		
		return;
	}
}
