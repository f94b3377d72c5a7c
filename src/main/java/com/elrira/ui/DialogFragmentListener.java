package com.elrira.ui;

import android.app.DialogFragment;

/**
 * Callback for a host that needs to know when a dialog fragment is shown or dismissed.
 */
public interface DialogFragmentListener
{

    public abstract void onDialogShown(DialogFragment dialogfragment);

    public abstract void onDialogDismissed(DialogFragment dialogfragment);
}
