/*
 * Dialog button handler that calls onWantCancelled on the listener held by the given
 * ChatWantDialogFragment, passing that same fragment as the argument.
 */
package com.elrira.ui;

import android.content.DialogInterface;

/**
 * Tells the dialog's host that the want was cancelled.
 */
final class ChatWantCancelListener
    implements DialogInterface.OnClickListener
{
	
    ChatWantCancelListener(ChatWantDialogFragment dialogHolder)
    {
        this.dialogHolder = dialogHolder;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialogHolder.listener.onWantCancelled(dialogHolder);
    }

    private ChatWantDialogFragment dialogHolder;
}
