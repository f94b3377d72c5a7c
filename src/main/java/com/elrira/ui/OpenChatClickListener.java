/*
 * Opens the captured chat through ChatListFragment.openChat when the sold-item alert is accepted,
 * taking the same lookup-or-fetch path as a plain tap.
 */
package com.elrira.ui;

import android.content.DialogInterface;

import com.elrira.model.Chat;

final class OpenChatClickListener implements DialogInterface.OnClickListener {
	private ChatListFragment fragment;
	private final Chat chat;

	OpenChatClickListener(ChatListFragment fragment, Chat chat) {
		this.fragment = fragment;
		this.chat = chat;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.fragment.openChat(this.chat);
	}
}
