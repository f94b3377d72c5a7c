package com.elrira.ui;

import android.content.DialogInterface;

/**
 * Does nothing when the deletion is cancelled.
 */
final class DeleteCancelListener implements android.content.DialogInterface.OnClickListener {
	DeleteCancelListener(ItemDetailFragment fragment) {
		
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		// NOOP
	}
}
