/*
 * Crops an image to a fixed square. The image arrives as encoded bytes in the intent's "image"
 * extra, and the crop goes back as JPEG bytes in the result's "image" extra. onCreateView decodes
 * and shows the image; the save action compresses the crop, sets RESULT_OK and finishes the
 * hosting activity.
 */
package com.elrira.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.elrira.R;
import com.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;

public final class CropImageFragment extends com.elrira.custom.CustomFragment
{

    private CropImageView cropView;

    public CropImageFragment()
    {
    }

    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.crop_image, null);
        setHasOptionsMenu(true);
        byte encodedImage[] = getActivity().getIntent().getByteArrayExtra("image");
        Bitmap bitmap = BitmapFactory.decodeByteArray(encodedImage, 0, encodedImage.length);
        cropView = (CropImageView)rootView.findViewById(R.id.crop_image_view);
        cropView.setImageBitmap(bitmap);
        // A 1:1 ratio with the fixed flag set keeps the crop square however the user drags it.
        cropView.setAspectRatio(1, 1);
        cropView.setFixedAspectRatio(true);
        return rootView;
    }

    public final boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == R.id.save)
        {
            Bitmap cropped = cropView.getCroppedImage();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality 100 is the least lossy JPEG setting; the whole encoded crop travels back
            // inside the result intent.
            cropped.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte croppedEncoded[] = stream.toByteArray();
            Intent result = new Intent();
            result.putExtra("image", croppedEncoded);
            getActivity().setResult(Activity.RESULT_OK, result);
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
