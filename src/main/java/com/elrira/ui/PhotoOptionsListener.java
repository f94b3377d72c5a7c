/*
 * Handles the options for a photo in AddEditItemFragment: 0 opens the camera-or-gallery choice, 1
 * marks the item as changed and deletes the current photo; the dialog is closed afterwards in
 * every case.
 */
package com.elrira.ui;

import android.content.DialogInterface;

final class PhotoOptionsListener implements
        DialogInterface.OnClickListener {

    private AddEditItemFragment fragment;

    PhotoOptionsListener(AddEditItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Change photo
        if (which == 0) {
            AddEditItemFragment.showPhotoOrGalleryDialog(fragment);

            // Delete photo
        } else if (which == 1) {

            AddEditItemFragment.setChanged(fragment, true);

            // images and thumbnails are parallel lists, so the same index is removed from both
            // before the views are redrawn.
            fragment.images.remove(fragment.currentImageIndex);
            fragment.thumbnails.remove(fragment.currentImageIndex);
            fragment.refreshImageViews();

        }
        dialog.cancel();
    }
}
