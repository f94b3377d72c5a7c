/*
 * Negative button of the reserve dialog; the handler is empty, so the dialog just closes.
 */
package com.elrira.ui;

import android.content.DialogInterface;

final class ReserveCancelListener implements android.content.DialogInterface.OnClickListener {
	ReserveCancelListener(ItemDetailFragment fragment) {
		
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// NOOP		
	}

}
