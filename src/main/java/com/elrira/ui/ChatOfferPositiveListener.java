package com.elrira.ui;

import android.content.DialogInterface;

/**
 * The Send button only starts validation; the host hears of the offer only through
 * onValidationSucceeded.
 */
final class ChatOfferPositiveListener implements DialogInterface.OnClickListener {

	private ChatOfferDialogFragment dialog;
	ChatOfferPositiveListener(ChatOfferDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// wait for validations and then send control back
		dialog.validator.validate();
	}
}
