/*
 * Dialog button handler for declining a block; it ignores the fragment and does nothing.
 */
package com.elrira.ui;

import android.content.DialogInterface;

final class BlockCancelListener implements DialogInterface.OnClickListener {

	BlockCancelListener(ChatOptionsDialogFragment fragment) {
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		
	}
	
}
