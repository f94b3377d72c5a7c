/*
 * Hands a click straight to the validator of the change-password dialog reached through its owner;
 * nothing is sent from here.
 */
package com.elrira.ui;

import android.view.View;

final class ChangePasswordSendListener implements View.OnClickListener {
	private ChangePasswordShowListener owner;

	ChangePasswordSendListener(ChangePasswordShowListener owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		owner.dialogFragment.validator.validate();
	}
}
