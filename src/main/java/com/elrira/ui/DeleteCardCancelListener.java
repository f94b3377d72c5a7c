/*
 * Cancel handler for the delete-card dialog; it takes no action, and the AlertDialog dismisses
 * itself when the button is pressed.
 */
package com.elrira.ui;

import android.content.DialogInterface;

final class DeleteCardCancelListener implements DialogInterface.OnClickListener {
    DeleteCardCancelListener(CardClickListener cardClickListener) {

    }

    public final void onClick(DialogInterface dialog, int which) {

    }
}
