/*
 * Negative button of the unreserve dialog; the handler is empty, so the dialog closes and nothing
 * changes.
 */
package com.elrira.ui;

import android.content.DialogInterface;

final class UnreserveCancelListener implements android.content.DialogInterface.OnClickListener {
	UnreserveCancelListener(ItemDetailFragment fragment) {
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// NOOP		
	}
}
