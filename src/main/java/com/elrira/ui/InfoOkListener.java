package com.elrira.ui;

import android.content.DialogInterface;

/**
 * Closes the item code dialog when OK is pressed.
 */
final class InfoOkListener implements android.content.DialogInterface.OnClickListener {
	InfoOkListener(ItemDetailFragment fragment) {
		
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();		
	}
}
