package com.elrira.ui;

import android.app.DialogFragment;

/**
 * Communication interface from dialogs to host activity
 * 
 */
public interface ChatOfferDialogListener {
	/**
	 * Triggered when user confirms the dialog
	 * 
	 * @param dialog
	 */
	void onOfferConfirmed(DialogFragment dialog);
	/**
	 * Triggered when user cancels the dialog
	 * 
	 * @param dialog
	 */
	void onOfferCancelled(DialogFragment dialog);
}
