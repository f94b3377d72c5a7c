package com.elrira.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener that ends the session of the owning fragment, whichever button index is
 * passed.
 */
final class DelegatingClickListener implements DialogInterface.OnClickListener {

    private ProfileEditFragment owner;


    DelegatingClickListener(final ProfileEditFragment owner) {


        this.owner = owner;


    }


    @Override
    public final void onClick(final DialogInterface dialog,

                              final int which) {


        owner.sessionManager.logout();


    }


}
