package com.elrira.ui;

import android.content.DialogInterface;

/**
 * Click listener for the dialog cancellation button
 */
final class LostPasswordCancelListener implements DialogInterface.OnClickListener {

	/**
	 * Dialog fragment to show and hide
	 */
	private LostPasswordDialogFragment dialog;

	/**
	 * Constructor
	 *
	 * @param dialog Dialog fragment to show and hide
	 */
	LostPasswordCancelListener(LostPasswordDialogFragment dialog) {
		this.dialog = dialog;
	}

	/**
	 * The dialog is reached through the fragment rather than the DialogInterface argument.
	 * getDialog() is null until the fragment creates its dialog.
	 */
	@Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Cancelling fires the dialog's cancel path, so any cancel listener on the dialog runs,
        // unlike a plain dismiss.
        dialog.getDialog().cancel();
	}

}
