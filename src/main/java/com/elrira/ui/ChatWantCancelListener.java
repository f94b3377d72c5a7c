package com.elrira.ui;

import android.content.DialogInterface;

/**
 * Notifies the dialog owner that the dialog was dismissed.
 */
final class ChatWantCancelListener
    implements android.content.DialogInterface.OnClickListener
{
	
    ChatWantCancelListener(ChatWantDialogFragment dialogHolder)
    {
        this.dialogHolder = dialogHolder;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialogHolder.listener.onDialogDismissed(dialogHolder);
    }

    private ChatWantDialogFragment dialogHolder;
}
