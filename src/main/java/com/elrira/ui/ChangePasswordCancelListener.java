/*
 * Negative-button handler for the change-password dialog that does no work itself; the dialog
 * still closes because AlertDialog dismisses after builder buttons.
 */
package com.elrira.ui;

import android.content.DialogInterface;

final class ChangePasswordCancelListener implements
        DialogInterface.OnClickListener {

    ChangePasswordCancelListener(ChangePasswordDialog changePasswordDialog) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
    }
}
