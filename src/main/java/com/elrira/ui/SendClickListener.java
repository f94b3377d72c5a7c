package com.elrira.ui;

import android.view.View;

/**
 * Sends the typed text through the fragment, then clears the input field.
 */
final class SendClickListener  implements View.OnClickListener {

	private ChatFragment fragment;

	SendClickListener(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.sendMessage(fragment.messageField.getText().toString());
		// Clearing runs after the text was read, so the message is captured before the field
		// empties.
		fragment.messageField.setText(null);
	}

	
}
