/*
 * Uploads the fragment's images and thumbnails for an item on a worker thread. CreateItemTask
 * starts it with the newly created item, and both lists are read from the fragment when the task
 * runs.
 */
package com.elrira.ui;

import android.os.AsyncTask;

import com.elrira.model.Item;

final class UploadItemImagesTask extends
        AsyncTask<Item, Void, Object> {

    private AddEditItemFragment fragment;

    UploadItemImagesTask(AddEditItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Item... item) {

        return fragment.app.itemService.uploadImages(item[0],
                fragment.images, fragment.thumbnails);

    }
}
