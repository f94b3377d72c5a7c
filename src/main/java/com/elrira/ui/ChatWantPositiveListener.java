/*
 * Dialog button handler that runs the given ChatWantDialogFragment's validator, so the button
 * starts validation instead of acting directly.
 */
package com.elrira.ui;

import android.content.DialogInterface;

final class ChatWantPositiveListener
    implements DialogInterface.OnClickListener
{

    ChatWantPositiveListener(ChatWantDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        fragment.validator.validate();
    }

    private ChatWantDialogFragment fragment;
}
