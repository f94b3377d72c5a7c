package com.elrira.ui;

import android.view.View;

final class ValidateClickListener3 implements View.OnClickListener {
	private ChangePasswordShowListener owner;

	ValidateClickListener3(ChangePasswordShowListener owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		owner.dialogFragment.validator.validate();
	}
}
