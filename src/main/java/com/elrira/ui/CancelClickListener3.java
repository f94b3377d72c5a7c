package com.elrira.ui;

import android.content.DialogInterface;

/**
 * The negative button needs no work, because the dialog closes itself.
 */
final class CancelClickListener3 implements
        DialogInterface.OnClickListener {

    CancelClickListener3(ChangePasswordDialog changePasswordDialog) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
    }
}
