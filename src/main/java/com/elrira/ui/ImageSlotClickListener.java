/*
 * Handles a tap on an image slot of the item editor: the tag picks an image index, which is saved
 * on the fragment before either dialog opens.
 */
package com.elrira.ui;

import android.view.View;

final class ImageSlotClickListener implements View.OnClickListener {

    private AddEditItemFragment fragment;

    ImageSlotClickListener(AddEditItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // the tag holds the image index after a two-character prefix
        String index = ((String) v.getTag()).substring(2);
        this.fragment.currentImageIndex = Integer.parseInt(index);
        // For a tag ending in 3 while three images are held, the index equals the size, so this is
        // the empty slot after the last image.
        if (this.fragment.currentImageIndex == this.fragment.images.size()) {
            AddEditItemFragment.showPhotoOrGalleryDialog(fragment);
        } else {
            AddEditItemFragment.showUpdateImageDialog(fragment);
        }
    }
}
