/*
 * A dialog button listener that does nothing, so the button only dismisses the dialog.
 */
package com.elrira;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    public final void onClick(final DialogInterface dialogInterface, final int which) {
    }
}
