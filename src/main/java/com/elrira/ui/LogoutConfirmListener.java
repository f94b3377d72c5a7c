/*
 * On confirmation, logs the session out through the owning edit fragment's session manager; the
 * button argument is ignored, so any button wired here logs out.
 */
package com.elrira.ui;

import android.content.DialogInterface;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {

    private ProfileEditFragment owner;


    LogoutConfirmListener(final ProfileEditFragment owner) {


        this.owner = owner;


    }


    @Override
    public final void onClick(final DialogInterface dialog,

                              final int which) {


        owner.sessionManager.logout();


    }


}
