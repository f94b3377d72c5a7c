/*
 * Deletes the chat captured when the dialog was built, starting DeleteChatTask with the fragment's
 * user as it stands at click time.
 */
package com.elrira.ui;

import android.content.DialogInterface;

import com.elrira.model.Chat;

final class DeleteChatClickListener implements DialogInterface.OnClickListener {
	private ChatListFragment fragment;
	private final Chat chat;

	DeleteChatClickListener(ChatListFragment fragment, Chat chat) {
		this.fragment = fragment;
		this.chat = chat;
	}

	public final void onClick(DialogInterface dialog, int which) {
		new DeleteChatTask(this.fragment, this.chat, this.fragment.user).execute();
	}
}
