/*
 * Positive-button handler for the report dialog: it only starts validation, and
 * DenounceDialogFragment's validation callbacks decide whether the report is sent.
 */
package com.elrira.ui;

import android.content.DialogInterface;

final class DenounceSubmitListener
    implements android.content.DialogInterface.OnClickListener
{

    DenounceSubmitListener(DenounceDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        fragment.validator.validate();
    }

    private DenounceDialogFragment fragment;
}
