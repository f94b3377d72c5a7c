package com.elrira.ui;

import android.content.DialogInterface;

/**
 * Click listener for the dialog validation button
 */
final class LostPasswordSendListener implements DialogInterface.OnClickListener {

	/**
	 * Dialog fragment to show and hide
	 */
	private LostPasswordDialogFragment dialog;

	/**
	 * Constructor
	 *
	 * @param dialog Dialog fragment to show and hide
	 */
	LostPasswordSendListener(LostPasswordDialogFragment dialog) {
		// The fragment is held, not its validator, so the validator is looked up at click time and
		// may be replaced before then.
		this.dialog = dialog;
	}

	@Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Runs the fragment's validator instead of closing the dialog directly, so what happens to
        // the dialog is up to that validator.
        dialog.validator.validate();
	}

}
