/*
 * Forwards every click, unchanged, to the chat fragment's onClick.
 */
package com.elrira.ui;

import android.view.View;

final class SendClickListener  implements View.OnClickListener {

	private ChatFragment fragment;

	SendClickListener(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.onClick(v);
	}

	
}
