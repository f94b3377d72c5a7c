/*
 * Handles the camera-or-gallery choice for AddEditItemFragment: 0 starts taking a picture, 1 opens
 * the gallery, and the dialog is cancelled whatever index arrives.
 */
package com.elrira.ui;

import android.content.DialogInterface;

final class PhotoSourceListener implements
        DialogInterface.OnClickListener {

    private AddEditItemFragment fragment;

    PhotoSourceListener(AddEditItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Make photo
        if (which == 0) {
            AddEditItemFragment.dispatchTakePictureIntent(fragment);
            // Select image from gallery
        } else if (which == 1) {
            AddEditItemFragment.pickImageFromGallery(fragment);
        }
        dialog.cancel();
    }
}
