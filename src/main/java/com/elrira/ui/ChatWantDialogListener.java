package com.elrira.ui;

import android.app.DialogFragment;

/**
 * Callback for the host of ChatWantDialogFragment: the want was confirmed (its comment passed
 * validation) or cancelled.
 */
public interface ChatWantDialogListener
{

    public abstract void onWantConfirmed(DialogFragment dialog);

    /**
     * Called by ChatWantCancelListener with the fragment itself as the dialog argument.
     */
    public abstract void onWantCancelled(DialogFragment dialog);
}
