/*
 * Attaches ChangePasswordSendListener to the change-password dialog's positive button when the
 * dialog is shown, because the button can only be fetched then. The send listener gets this object
 * and can reach the fragment through dialogFragment.
 */
package com.elrira.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class ChangePasswordShowListener implements
        DialogInterface.OnShowListener {

    private final AlertDialog dialog;

    ChangePasswordDialog dialogFragment;

    ChangePasswordShowListener(ChangePasswordDialog dialogFragment,
                               AlertDialog dialog) {
        this.dialogFragment = dialogFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new ChangePasswordSendListener(this));
    }
}
