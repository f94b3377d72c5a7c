/*
 * Negative button of the sold dialog; the handler is empty, so pressing it only closes the dialog.
 */
package com.elrira.ui;

import android.content.DialogInterface;

final class SoldCancelListener implements android.content.DialogInterface.OnClickListener {
	SoldCancelListener(ItemDetailFragment fragment) {
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// NOOP	
	}

}
