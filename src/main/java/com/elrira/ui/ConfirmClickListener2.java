package com.elrira.ui;

import android.content.DialogInterface;

/**
 * Notifies the dialog owner that the dialog was dismissed.
 */
final class ConfirmClickListener2
    implements android.content.DialogInterface.OnClickListener
{
	
    ConfirmClickListener2(ChatWantDialogFragment dialogHolder)
    {
        this.dialogHolder = dialogHolder;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialogHolder.listener.onDialogDismissed(dialogHolder);
    }

    private ChatWantDialogFragment dialogHolder;
}
