/*
 * Lets the signed-in user edit name, surname, birth date, gender, newsletter, photo and location,
 * filled from SessionManager's user in onCreateView. Pickers and helper listeners write back into
 * shared fields: BirthDateSetListener sets birthDate and birthDateText, and PhotoChoiceListener
 * calls createImageFile and starts the camera or gallery. Results come back to onActivityResult by
 * request code. Codes 1 (camera) and 2 (gallery) go to cropPhoto, which opens the crop screen with
 * code 4; code 3 is the map location. The save menu item runs the validator, and on success
 * SaveUserTask runs when the network is available.
 */
package com.elrira.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elrira.ElriraApplication;
import com.elrira.CropImageActivity;
import com.elrira.MapViewActivity;
import com.elrira.R;
import com.elrira.commons.enums.GenderEnum;
import com.elrira.commons.enums.SessionTypeEnum;
import com.elrira.custom.CustomFragment;
import com.elrira.model.Location;
import com.elrira.model.User;
import com.elrira.utils.AppGlobals;
import com.elrira.utils.AppUtils;
import com.elrira.utils.CircleTransform;
import com.elrira.utils.NetworkUtils;
import com.elrira.utils.SessionManager;
import com.elrira.utils.UiHelper;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.Validator.ValidationListener;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.squareup.picasso.Picasso;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class ProfileEditFragment extends CustomFragment implements
        ValidationListener {

    /**
     * Required rules checked in order 1 then 2 when the save menu item triggers validation.
     */
    @Required(message = "R.string.error_name", order = 1)
    private EditText nameField;

    @Required(message = "R.string.error_surname", order = 2)
    private EditText surnameField;

    private CheckBox newsletterCheckBox;

    private RadioGroup genderGroup;

    /**
     * Package-visible so BirthDateSetListener can write the chosen date and its text.
     */
    TextView birthDateText;
    Date birthDate;

    private View profileView;

    // Validador de com.mobsandgeeks.saripaar
    private Validator validator;

    /**
     * A single listener created with the fragment and reused by every date picker opened here.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new BirthDateSetListener(
            this);

    /**
     * Full-size cropped photo decoded from the crop result; the screen shows a scaled circular
     * copy instead.
     */
    Bitmap photoBitmap;
    /**
     * Path of the file the camera writes into; set by createImageFile, read when request 1 returns
     * and kept across recreation through onSaveInstanceState.
     */
    private String currentPhotoPath;
    SessionManager sessionManager;
    /**
     * Location chosen on the map screen; null until one returns, after which it is sent to the map
     * instead of the stored one.
     */
    Location location;
    private TextView locationText;
    ElriraApplication app;

    /************************************************************
     * Sacar fotografias.
     ***********************************************************/

    /* Se crea un archivo */
    final File createImageFile() {
        // Nombre compuesto por la fecha
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        // createTempFile inserts a random part between prefix and suffix, so names of the form
        // JPEG_yyyyMMdd_HHmmss_<random>.jpg stay unique even within the same second.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            // An IOException is rethrown unchecked, so on failure this method throws instead of
            // returning.
            image = File.createTempFile(imageFileName, /* prefijo */
                    ".jpg", /* sufijo */
                    storageDir /* Directorio */
                    );
        } catch (IOException e) {
            // No se pudo crear el fichero, propaga la exception
            throw new RuntimeException(e);
        }

        // Stored before returning so onActivityResult can find the photo when the camera comes
        // back with request code 1.
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /********************************************
     * Reduce la imagen al tamaño de thumbnail y la envía a recortar.
     *
     ********************************************/
    private void cropPhoto(String filepath) {

        // Decodes the file through AppUtils.decodeSampledBitmap using the thumbnail size from the
        // global parameters, then passes that bitmap with the same path to AppUtils.rotateByExif.
        Bitmap bitmap = AppUtils.rotateByExif(
                filepath,
                AppUtils.decodeSampledBitmap(
                        filepath,
                        AppGlobals.getInstance(getActivity()).getParameters()
                                .getThumbnailSize().intValue()));

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting; the bytes travel to the crop screen inside the
        // Intent extra "image".
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] thumbnail = baos.toByteArray();

        Intent intent = new Intent(getActivity(), CropImageActivity.class);
        intent.putExtra("image", thumbnail);

        // Request code 4 brings the cropped bytes back under the same "image" key.
        startActivityForResult(intent, 4);
    }

    /********************************************
     * Sacar fotografias.
     *
     ********************************************/
    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // CAMERA
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Uses the path from createImageFile, which onCreateView restores if the fragment was
            // recreated while the camera was open.
            cropPhoto(currentPhotoPath);
        }
        // GALLERY
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            // The DATA column yields a file path, so a gallery image can be decoded by path just
            // like a camera file.
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = getActivity().getContentResolver().query(uri,
                    filePathColumn, null, null, null);
            String picturePath = null;
            // Takes the first row only, because a single picked URI yields one row; a provider
            // that gives no row or no file path leaves the photo as it is.
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && columnIndex != -1) {
                    picturePath = cursor.getString(columnIndex);
                }
                cursor.close();
            }
            if (picturePath != null) {
                cropPhoto(picturePath);
            }
        }

        // Output recortada
        if (requestCode == 4 && resultCode == Activity.RESULT_OK && data != null) {

            // The crop screen returns its bytes under the same "image" key that cropPhoto used.
            byte[] thumbnail = data.getExtras().getByteArray("image");

            photoBitmap = BitmapFactory.decodeByteArray(thumbnail, 0,
                    thumbnail.length);
            // getDimension gives pixels as a float and the cast truncates, so for example 72.5
            // becomes 72.
            int size = (int) getResources().getDimension(
                    R.dimen.user_menu_photo);
            // Scaled to a square without filtering, then passed through CircleTransform, the same
            // transform used when onCreateView loads the stored photo.
            Bitmap photoBitmapScaled = Bitmap.createScaledBitmap(photoBitmap,
                    size, size, false);
            photoBitmapScaled = new CircleTransform()
                    .transform(photoBitmapScaled);
            ImageView photoView = (ImageView) profileView
                    .findViewById(R.id.iv_photo);
            photoView.setImageBitmap(photoBitmapScaled);
        }

        if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            // The label shows the tag in brackets: a tag of Centro gives the change_location text
            // followed by (Centro).
            location = data.getParcelableExtra("location");
            if (location != null && location.getTag() != null)
                locationText.setText(getResources().getString(
                        R.string.change_location)
                        + "(" + location.getTag() + ")");
        }

        // Super runs after every request code has been checked, whether or not one matched.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens a date picker seeded from birthDate. When none is set it uses today and keeps that
     * value in birthDate, so a later save stores it even if the picker is dismissed.
     */
    public final void onClickChangeBirthDate(View view) {
        if (birthDate == null) {
            birthDate = new Date();
        }
        Calendar cal = new GregorianCalendar();
        cal.setTime(birthDate);
        // The picker takes a zero-based month, as Calendar.MONTH gives, and the chosen date goes
        // to BirthDateSetListener.
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                getActivity(), dateSetListener, cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    public final void onClickChangeImage(View view) {
        // Abrir el dialogo makePhoto o selectFromGallery
        // Start an alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.photo_or_gallery);
        // PhotoChoiceListener treats item 0 as the camera and item 1 as the gallery, so the array
        // must list them in that order.
        builder.setCancelable(true).setItems(R.array.photo_or_gallery,
                new PhotoChoiceListener(this));

        AlertDialog alert = builder.create();
        alert.show();
    }

    public final void onClickChangeLocation(View view) {
        Intent intent = new Intent(getActivity(), MapViewActivity.class);
        intent.putExtra("edit", true);
        // Sends the location picked here if there is one, else the user's stored one, else no
        // location extra; the answer returns with request code 3.
        if (sessionManager.getUser().getLocation() != null || location != null) {
            if (location == null)
                intent.putExtra("location", (Parcelable) sessionManager.getUser()
                        .getLocation());
            else
                intent.putExtra("location", (Parcelable) location);
        }
        startActivityForResult(intent, 3);
    }

    public final void onClickChangePassword(View view) {
        DialogFragment newFragment = new ChangePasswordDialog();
        // Shown through the activity's fragment manager without a tag.
        newFragment.show(getActivity().getFragmentManager(), null);
    }

    public final void onClickLogout(View view) {

        AlertDialog.Builder logoutDialog = new AlertDialog.Builder(getActivity());

        // Confirm and cancel are handled by LogoutConfirmListener and LogoutCancelListener, each
        // given this fragment.
        logoutDialog.setPositiveButton(R.string.action_logout,
                new LogoutConfirmListener(this));
        logoutDialog.setNegativeButton(R.string.action_cancel,
                new LogoutCancelListener(this));
        logoutDialog.setTitle(getResources().getString(R.string.title_logout));
        logoutDialog.setMessage(getResources().getString(
                R.string.description_logout));

        logoutDialog.create().show();
    }

    /************************************************************
     * Crear el menu y vista.
     ***********************************************************/

    @SuppressWarnings("deprecation")
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the save item, whose selection in onOptionsItemSelected starts validation.
        inflater.inflate(R.menu.save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this screen, so the path of its output file is kept.
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Restores the camera file path saved in onSaveInstanceState, so a camera result still
        // finds its file after recreation.
        if (savedInstanceState != null) {
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
        }
        profileView = inflater.inflate(R.layout.user_profile_edit, null);
        // Without this call onCreateOptionsMenu is not invoked for the fragment.
        setHasOptionsMenu(true);

        app = (ElriraApplication) getActivity().getApplication();

        sessionManager = SessionManager.getInstance(getActivity());
        User user = sessionManager.getUser();

        ImageView image = (ImageView) profileView.findViewById(R.id.iv_photo);
        birthDateText = (TextView) profileView
                .findViewById(R.id.tv_birthdate2);
        nameField = (EditText) profileView.findViewById(R.id.name);
        surnameField = (EditText) profileView.findViewById(R.id.surname);
        locationText = (TextView) profileView
                .findViewById(R.id.tv_change_location);
        LinearLayout changePassword = (LinearLayout) profileView
                .findViewById(R.id.ll_change_password);

        // Change password stays visible only for DEFAULT sessions or when the session type is
        // null; every other type hides it.
        if (user.getSessionType() != null
                && !user.getSessionType().toString()
                .equals(SessionTypeEnum.DEFAULT.toString()))
            changePassword.setVisibility(View.GONE);

        nameField.setText(user.getName());

        surnameField.setText(user.getSurname());

        validator = new Validator(this);
        validator.setValidationListener(this);

        // The tag is shown only when both the location and its tag are present.
        if (user.getLocation() != null && user.getLocation().getTag() != null) {
            locationText.setText(getResources().getString(
                    R.string.change_location)
                    + "(" + user.getLocation().getTag() + ")");
        }

        if (user.getBirthDate() != null) {
            // Seeding the field makes the picker open on the stored date and keeps it when the
            // user saves without changing it.
            birthDate = sessionManager.getUser().getBirthDate();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            birthDateText.setText(sdf.format(user.getBirthDate()));
        }

        genderGroup = (RadioGroup) profileView.findViewById(R.id.rg_gender);
        if (user.getGender() != null) {
            // Finds the button whose tag equals the gender's string; onValidationSucceeded maps
            // the checked tag back with GenderEnum.valueOf, so each tag must be a constant name of
            // that enum.
            RadioButton gender = (RadioButton) UiHelper.findChildByTag(genderGroup,
                    user.getGender().toString());
            if (gender != null)
                gender.setChecked(true);
        }

        newsletterCheckBox = (CheckBox) profileView
                .findViewById(R.id.cb_newsletter);
        // The newsletter flag is an object, and null leaves the checkbox at its layout default.
        if (user.getNewsletter() != null)
            newsletterCheckBox.setChecked(user.getNewsletter());

        // Without a stored photo the bundled profile drawable is shown; otherwise the photo name
        // is appended to the base URL, with icon as the placeholder while it loads.
        if (user.getPhoto() == null) {
            Picasso.with(getActivity()).load(R.drawable.perfil)
                    .resizeDimen(R.dimen.user_menu_photo, R.dimen.user_menu_photo)
                    .transform(new CircleTransform()).into(image);

        } else {
            Picasso.with(getActivity())
                    .load("http://cdn.example" + user.getPhoto().getName())
                    .resizeDimen(R.dimen.user_menu_photo, R.dimen.user_menu_photo)
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.icon).into(image);
        }

        return profileView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                // The result of validate arrives in onValidationFailed or onValidationSucceeded;
                // super runs for every menu item, this one included.
                validator.validate();
        }
        return super.onOptionsItemSelected(item);
    }

    /********************************************
     * Muestra el mensaje de error de la validacion.
     *
     ********************************************/
    @Override
    public final void onValidationFailed(View view, Rule<?> rule) {
        String message = UiHelper.getValidationMessage(getActivity(), rule);
        // Only text fields take focus; for other views the message alone is shown.
        if (view instanceof EditText) {
            view.requestFocus();
        }
        Crouton.showText(getActivity(), message, Style.ALERT);
    }

    @Override
    public final void onValidationSucceeded() {
        User user = sessionManager.getUser();

        // The form values are copied onto the session user; birthDate may be null if it was never
        // set.
        user.setName(nameField.getText().toString());
        user.setSurname(surnameField.getText().toString());
        user.setBirthDate(birthDate);
        user.setNewsletter(newsletterCheckBox.isChecked());
        int selectedId = genderGroup.getCheckedRadioButtonId();
        // -1 means no button is checked, leaving the user's gender as it was.
        if (selectedId != -1) {
            // getView returns profileView, the view returned from onCreateView.
            RadioButton radioButton = (RadioButton) getView().findViewById(
                    selectedId);
            user.setGender(GenderEnum.valueOf((String) radioButton.getTag()));
        }
        // Without a network nothing is sent and a no_internet alert is shown instead.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            new SaveUserTask(this).execute(new User[]{user});
        } else {
            Crouton.makeText(getActivity(), R.string.no_internet, Style.ALERT)
                    .show();
        }
    }

}
