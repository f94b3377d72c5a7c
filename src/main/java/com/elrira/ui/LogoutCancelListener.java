/*
 * Cancel handler of the logout dialog: the constructor ignores its owner and the click does
 * nothing.
 */
package com.elrira.ui;

import android.content.DialogInterface;

final class LogoutCancelListener implements DialogInterface.OnClickListener {

    LogoutCancelListener(final ProfileEditFragment owner) {
    }


    @Override
    public final void onClick(final DialogInterface dialog,

                              final int which) {
    }


}
