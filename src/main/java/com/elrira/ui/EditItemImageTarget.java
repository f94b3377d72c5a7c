/*
 * Picasso target for AddEditItemFragment that adds each loaded bitmap to the fragment's thumbnails
 * and only logs failures. If Picasso must wait instead of delivering the image at once,
 * onPrepareLoad shows a wait message and finishes the activity.
 */
package com.elrira.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

import com.elrira.R;
import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;

final class EditItemImageTarget implements Target {

    private AddEditItemFragment fragment;

    EditItemImageTarget(AddEditItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBitmapFailed(Drawable errorDrawable) {
        Log.i("IMAGENES", "on bitmap failed:");

    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
        // Only thumbnails grows here; images is left untouched.
        fragment.thumbnails.add(bitmap);
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
        Toast.makeText(fragment.getActivity(), R.string.wait_edit_item,
                Toast.LENGTH_SHORT).show();
        fragment.getActivity().finish();
    }
}
