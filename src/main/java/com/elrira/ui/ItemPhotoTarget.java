package com.elrira.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

import com.elrira.R;
import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;

/**
 * Loads one existing item photo into both lists and counts how many have arrived.
 */
final class ItemPhotoTarget implements Target {

    private AddEditItemFragment fragment;

    ItemPhotoTarget(AddEditItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBitmapFailed(Drawable errorDrawable) {
        Log.i("IMAGENES", "on bitmap failed:");
        // A photo that fails still counts, so the views are redrawn with the ones that loaded.
        fragment.loadedPhotoCount += 1;
        if (fragment.loadedPhotoCount == fragment.item.getResources().size())
            fragment.refreshImageViews();
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {

        fragment.images.add(bitmap);
        fragment.thumbnails.add(bitmap);
        // Once the count reaches the number of item resources, every photo has loaded and the
        // views are redrawn once.
        fragment.loadedPhotoCount += 1;
        if (fragment.loadedPhotoCount == fragment.item.getResources().size())
            fragment.refreshImageViews();
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
        // A load that has to wait asks the user to wait; onBitmapLoaded fills the views later.
        Toast.makeText(fragment.getActivity(), R.string.wait_edit_item,
                Toast.LENGTH_SHORT).show();
    }
}
