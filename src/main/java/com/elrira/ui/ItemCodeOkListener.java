/*
 * Closes the item code dialog from onClickInfoVip by cancelling it when OK is pressed; the
 * fragment argument is not used.
 */
package com.elrira.ui;

import android.content.DialogInterface;

final class ItemCodeOkListener implements android.content.DialogInterface.OnClickListener {
	ItemCodeOkListener(ItemDetailFragment fragment) {
		
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();		
	}
}
