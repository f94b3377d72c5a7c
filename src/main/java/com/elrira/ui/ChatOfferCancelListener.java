/*
 * Forwards the offer dialog's cancel button to the host listener stored in onAttach, passing the
 * dialog itself.
 */
package com.elrira.ui;

import android.content.DialogInterface;

final class ChatOfferCancelListener implements DialogInterface.OnClickListener {

	private ChatOfferDialogFragment dialog;
	ChatOfferCancelListener(ChatOfferDialogFragment dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// no changes
		dialog.listener.onOfferCancelled(dialog);
	}
}
