/*
 * A no-op Cancel handler; the AlertDialog dismisses itself after the click and the chat is left
 * untouched.
 */
package com.elrira.ui;

import android.content.DialogInterface;

final class DeleteChatCancelListener implements DialogInterface.OnClickListener {
	DeleteChatCancelListener(ChatListFragment fragment) {}

	public final void onClick(DialogInterface di, int whichButton) {
	}

}
