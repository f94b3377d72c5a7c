/*
 * Host callback for the report dialog, taking a message and whether it reports success.
 */
package com.elrira.ui;

public interface OnDenounceInteractionListener
{

    public abstract void showMessage(String message, boolean success);
}
