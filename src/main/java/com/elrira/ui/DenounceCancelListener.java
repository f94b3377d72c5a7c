/*
 * Negative-button handler for the report dialog that cancels the DenounceDialogFragment's dialog,
 * so its validator never runs and nothing is sent.
 */
package com.elrira.ui;

import android.content.DialogInterface;

final class DenounceCancelListener
    implements android.content.DialogInterface.OnClickListener
{
	
    DenounceCancelListener(DenounceDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        fragment.getDialog().cancel();
    }

    private DenounceDialogFragment fragment;
}
