package com.elrira.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Handles the photo-source dialog: index 0 is the camera and index 1 is the gallery.
 */
final class PhotoChoiceListener implements
        DialogInterface.OnClickListener {

    private ProfileEditFragment profile;

    PhotoChoiceListener(ProfileEditFragment profile) {
        this.profile = profile;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Make photo
        if (which == 0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (intent.resolveActivity(profile.getActivity()
                    .getPackageManager()) != null) {
                // Create the File where the photo should go
                File imageFile = profile.createImageFile();
                // Continue only if the File was successfully created
                if (imageFile != null) {
                    Uri imageUri = Uri.fromFile(imageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // Request code 1 relies on currentPhotoPath having been set by
                    // createImageFile.
                    profile.startActivityForResult(intent, 1);
                }
            }
            // Select image from gallery
        } else if (which == 1) {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            // Start the Intent
            profile.startActivityForResult(intent, 2);
        }
        dialog.cancel();
    }
}
