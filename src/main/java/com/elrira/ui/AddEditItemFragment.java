/*
 * Builds the form for listing a new item, or for editing one passed in the launching intent, with
 * title, description, price, category, location and up to four photos. onCreateView wires the
 * fields. When editing, it prefills them and starts loading the stored photos. refreshImageViews
 * redraws the four slots from the parallel images and thumbnails lists. Photos come from the
 * camera (request 1, into a file made by createImageFile) or the gallery (request 2), and
 * loadImage puts each one at currentImageIndex. Saving needs at least one photo, passes the
 * annotation validator, then needs a category and a user location before an Item is built or
 * updated and handed to a background task.
 */
package com.elrira.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrira.ElriraApplication;
import com.elrira.MapViewActivity;
import com.elrira.R;
import com.elrira.commons.enums.CurrencyEnum;
import com.elrira.custom.CustomActivity;
import com.elrira.model.Category;
import com.elrira.model.Image;
import com.elrira.model.Item;
import com.elrira.model.Location;
import com.elrira.utils.AppGlobals;
import com.elrira.utils.AppUtils;
import com.elrira.utils.SessionManager;
import com.elrira.utils.UiHelper;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NumberRule;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.squareup.picasso.Picasso;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class AddEditItemFragment extends com.elrira.custom.CustomFragment
    implements Validator.ValidationListener
{

    private View rootView;
    /**
     * The order values set which rule the Validator checks first, so an empty title is reported
     * before description or price.
     */
    @Required(order=1, message="R.string.error_required")
    private EditText titleField;
    @Required(order=2, message="R.string.error_required")
    private EditText descriptionField;
    /**
     * Price must be present and then be an integer below 100000000, and both rules pass before
     * onValidationSucceeded calls Integer.parseInt on it.
     */
    @Required(order=3, message="R.string.error_required")
    @NumberRule(order=4, type=NumberRule.NumberType.INTEGER, lt=100000000, message="R.string.error_maxprice")
    private EditText priceField;
    private TextView locationView;
    /**
     * Absolute path of the file handed to the camera; the request 1 branch loads the photo from
     * here rather than from the returned intent.
     */
    private String imagePath;
    /**
     * Index into categories of the chosen category, or -1 while none is chosen;
     * onValidationSucceeded refuses to save at -1.
     */
    int categoryIndex;
    /**
     * Parallel to thumbnails: index i of each holds the photo for slot i, and loadImage sets or
     * appends both at the same index.
     */
    List<Bitmap> images;
    List<Bitmap> thumbnails;
    List<Category> categories;
    ProgressDialog progressDialog;
    private Location location;
    Item item;
    TextView categoryView;
    /**
     * True when the launching intent carried an item; on save it chooses updating that item over
     * creating a new one.
     */
    private boolean editing;
    /**
     * Set whenever a camera or gallery result is accepted in onActivityResult.
     */
    boolean changed;
    Validator validator;
    /**
     * Slot the next photo goes into; loadImage replaces the photo there if the slot is filled,
     * otherwise appends.
     */
    int currentImageIndex;
    int loadedPhotoCount;
    SessionManager sessionManager;
    ElriraApplication app;
    /**
     * One listener shared by every slot that is clickable; refreshImageViews attaches or removes
     * it per slot.
     */
    private View.OnClickListener imageSlotClickListener;

    public AddEditItemFragment()
    {
        // -1 means no category chosen yet.
        categoryIndex = -1;
        editing = false;
        changed = false;
        loadedPhotoCount = 0;
        imageSlotClickListener = new ImageSlotClickListener(this);
    }

    // Four image slots, found by tag: "rl" container, "bm" bitmap view, "iv" placeholder, "ll" clickable area
    final void refreshImageViews()
    {
        // Without an attached activity there is no context to create ImageViews, so nothing is
        // redrawn.
        if(getActivity() == null)
            return;
        for(int i = 0; i < 4; i++)
        {
            // Removes the bitmap view added by an earlier pass, so a slot never holds two stacked
            // images.
            View potentialImage = rootView.findViewWithTag("bm" + i);
            if(potentialImage != null)
                ((RelativeLayout)potentialImage.getParent()).removeView(potentialImage);
            // Each slot takes one of three states: below images.size() it shows its bitmap, at
            // images.size() it gets the active circle and stays clickable, above it is greyed and
            // loses its listener. With 2 photos, slots 0 and 1 show images, slot 2 is active and
            // slot 3 is grey; with 4 photos no slot is in the active state.
            if(i < images.size())
            {
                RelativeLayout imageContainer = (RelativeLayout)rootView.findViewWithTag("rl" + i);
                ImageView imageView = new ImageView(getActivity());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                imageView.setLayoutParams(params);
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(images.get(i));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The tag lets the next refresh find and remove this view.
                imageView.setTag("bm" + i);
                imageContainer.addView(imageView);
                ((LinearLayout)rootView.findViewWithTag("ll" + i)).setOnClickListener(imageSlotClickListener);
            } else
            if(i == images.size())
            {
                ((ImageView)rootView.findViewWithTag("iv" + i)).setBackgroundResource(R.drawable.circle_image);
                ((LinearLayout)rootView.findViewWithTag("ll" + i)).setOnClickListener(imageSlotClickListener);
            } else
            {
                ((ImageView)rootView.findViewWithTag("iv" + i)).setBackgroundResource(R.drawable.circle_image_grey);
                ((LinearLayout)rootView.findViewWithTag("ll" + i)).setOnClickListener(null);
            }
        }

    }

    static void setChanged(AddEditItemFragment fragment, boolean value)
    {
        fragment.changed = true;
    }

    private void loadImage(String path)
    {
        // decode at the configured image and thumbnail sizes, then post-process each against the source file
        Bitmap image = AppUtils.decodeSampledBitmap(path, AppGlobals.getInstance(getActivity()).getParameters().getImageSize().intValue());
        Bitmap thumbnail = AppUtils.decodeSampledBitmap(path, AppGlobals.getInstance(getActivity()).getParameters().getThumbnailSize().intValue());
        image = AppUtils.rotateByExif(path, image);
        thumbnail = AppUtils.rotateByExif(path, thumbnail);
        // With 2 photos and currentImageIndex 1, the second photo is replaced; with index 2 a
        // third is appended. An index past images.size() still appends at the end, so the photo
        // lands in the next free slot.
        if(images.size() > currentImageIndex)
        {
            images.set(currentImageIndex, image);
            thumbnails.set(currentImageIndex, thumbnail);
        } else
        {
            images.add(image);
            thumbnails.add(thumbnail);
        }
        refreshImageViews();
    }

    /**
     * Names keep the order of categories, so the index the dialog reports is also an index into
     * categories.
     */
    private CharSequence[] buildCategoryNames()
    {
        List<CharSequence> categoryNames = new ArrayList<CharSequence>();
        for(Category category : categories)
            categoryNames.add(category.getName());
        return categoryNames.toArray(new CharSequence[categories.size()]);
    }

    /**
     * Creates an empty, uniquely named JPEG in the shared Pictures folder and records its path in
     * imagePath. An IOException is rethrown unchecked, so a returned file is never null.
     */
    final File createImageFile()
    {
        String timeStamp = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image;
        try
        {
            // createTempFile adds random characters before the suffix, so two files made in the
            // same second still get different names.
            image = File.createTempFile(imageFileName, ".jpg", storageDir);
        }
        catch(IOException e)
        {
            throw new RuntimeException(e);
        }
        imagePath = image.getAbsolutePath();
        Log.i("a ver", imagePath);
        return image;
    }

    /**
     * The index of the chosen entry from R.array.photo_or_gallery goes to PhotoSourceListener.
     */
    static void showPhotoOrGalleryDialog(AddEditItemFragment fragment)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(fragment.getActivity(), R.style.Theme_Elrira));
        builder.setTitle(R.string.photo_or_gallery);
        builder.setCancelable(true).setItems(R.array.photo_or_gallery, new PhotoSourceListener(fragment));
        builder.create().show();
    }

    /**
     * The index of the chosen entry from R.array.update_image goes to PhotoOptionsListener.
     */
    static void showUpdateImageDialog(AddEditItemFragment fragment)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(fragment.getActivity(), R.style.Theme_Elrira));
        builder.setTitle(R.string.update_image);
        builder.setCancelable(true).setItems(R.array.update_image, new PhotoOptionsListener(fragment));
        builder.create().show();
    }

    static void dispatchTakePictureIntent(AddEditItemFragment fragment)
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no installed app can handle the capture intent.
        if(intent.resolveActivity(fragment.getActivity().getPackageManager()) != null)
        {
            File file = fragment.createImageFile();
            if(file != null)
            {
                // The camera writes the full image to this file.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                // Request code 1 routes the result to the camera branch of onActivityResult, which
                // reads the photo from imagePath.
                fragment.startActivityForResult(intent, 1);
            }
        }
    }

    static void pickImageFromGallery(AddEditItemFragment fragment)
    {
        // Request code 2; onActivityResult turns the returned content Uri into a file path through
        // the MediaStore.
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
    }

    // Request codes: 1 camera, 2 gallery, 4 user location, 5 item location
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // This branch does not need data, because the photo is already in the file at imagePath.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK)
        {
            changed = true;
            loadImage(imagePath);
        }
        if(requestCode == 2 && resultCode == Activity.RESULT_OK && data != null)
        {
            changed = true;
            Uri selectedImage = data.getData();
            // The MediaStore column that holds the file path on disk.
            String filePath[] = {
                MediaStore.Images.Media.DATA
            };
            Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
            String picturePath = null;
            // A provider that gives no row or no file path leaves the slots as they are.
            if(cursor != null)
            {
                int columnIndex = cursor.getColumnIndex(filePath[0]);
                if(cursor.moveToFirst() && columnIndex != -1)
                    picturePath = cursor.getString(columnIndex);
                // The cursor is closed before loadImage runs, so it is not held open while the
                // bitmaps decode.
                cursor.close();
            }
            if(picturePath != null)
                loadImage(picturePath);
        }
        if(requestCode == 4 && resultCode == Activity.RESULT_OK && data != null)
        {
            // A location for the user's own profile, asked for by onValidationSucceeded. When
            // checkNetworkAvailable is false no task starts, and the user has to save again.
            Location userLocation = (Location)data.getParcelableExtra("location");
            if(((CustomActivity)getActivity()).checkNetworkAvailable())
            {
                new UpdateLocationTask(this).execute(userLocation);
            }
        }
        if(requestCode == 5 && resultCode == Activity.RESULT_OK && data != null)
        {
            // Kept for saving only; the label shows the location's tag when it has one.
            location = (Location)data.getParcelableExtra("location");
            if(location != null && location.getTag() != null)
                locationView.setText(getResources().getString(R.string.change_location) + "(" + location.getTag() + ")");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void onClickChangeLocation(View element)
    {
        Intent i = new Intent(getActivity(), MapViewActivity.class);
        i.putExtra("edit", true);
        // Passes the newly picked location if there is one, otherwise the item's own location,
        // or the user's for a new item.
        i.putExtra("location", location != null ? (Parcelable) location : (Parcelable) (item != null ? item.getLocation() : sessionManager.getUser().getLocation()));
        // Request code 5 returns to the item-location branch of onActivityResult.
        startActivityForResult(i, 5);
    }

    public final void onClickSelectCategory(View v)
    {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setTitle(R.string.select_category);
        // The dialog passes the tapped index, which is also an index into categories, to
        // CategoryPickListener.
        alertBuilder.setCancelable(true).setItems(buildCategoryNames(), new CategoryPickListener(this));
        AlertDialog categoryDialog = alertBuilder.create();
        categoryDialog.show();
    }

    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The camera may outlive this screen, so the path of its output file is kept.
        outState.putString("imagePath", imagePath);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Restores the camera file path after the fragment is recreated, so a later request 1
        // result can still find the file.
        if(savedInstanceState != null)
            imagePath = savedInstanceState.getString("imagePath");
        sessionManager = SessionManager.getInstance(getActivity());
        app = (ElriraApplication)getActivity().getApplication();
        item = (Item)getActivity().getIntent().getParcelableExtra("item");
        editing = item != null;
        rootView = inflater.inflate(R.layout.add_edit_item, null);
        // Without this the fragment's onCreateOptionsMenu is not called, and the save action never
        // appears.
        setHasOptionsMenu(true);
        titleField = (EditText)rootView.findViewById(R.id.title);
        descriptionField = (EditText)rootView.findViewById(R.id.description);
        priceField = (EditText)rootView.findViewById(R.id.price);
        categoryView = (TextView)rootView.findViewById(R.id.category);
        locationView = (TextView)rootView.findViewById(R.id.change_location);
        // The Validator works from this fragment's annotated fields, so titleField,
        // descriptionField and priceField are assigned before it is built.
        validator = new Validator(this);
        validator.setValidationListener(this);
        // Falls back to an empty list, so the category dialog and lookups work when no categories
        // are loaded.
        categories = AppGlobals.getInstance(getActivity()).getCategories() != null ? AppGlobals.getInstance(getActivity()).getCategories() : new ArrayList();
        images = new ArrayList<Bitmap>();
        thumbnails = new ArrayList<Bitmap>();
        if(editing)
        {
            titleField.setText(item.getTitle());
            descriptionField.setText(item.getDescription());
            priceField.setText(String.valueOf(item.getPrice()));
            // Categories are matched by id; if none matches, categoryIndex stays -1 and saving
            // asks for a category.
            for(Category category : categories)
            {
                if(category.getId().equals(item.getCategory()))
                {
                    categoryIndex = categories.indexOf(category);
                    categoryView.setText(category.getName());
                }
            }

            // Each stored image is fetched asynchronously into its own ItemPhotoTarget; this
            // branch does not call refreshImageViews.
            for(Image image : item.getResources())
                Picasso.with(getActivity()).load("http://images.example" + image.getName()).into(new ItemPhotoTarget(this));
        } else
        {
            // A new item starts with no photos, so slot 0 is active and slots 1 to 3 are grey.
            refreshImageViews();
        }
        return rootView;
    }

    public final boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == R.id.save)
        {
            UiHelper.hideKeyboard(getActivity());
            // Field validation starts only once at least one photo is present.
            if(images.size() == 0)
                Crouton.showText(getActivity(), R.string.error_min_images, Style.ALERT);
            else
                validator.validate();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void onValidationFailed(View failedView, Rule<?> failedRule)
    {
        String message = UiHelper.getValidationMessage(getActivity(), failedRule);
        // Only text fields take focus; the message is shown whichever view failed.
        if(failedView instanceof EditText)
            failedView.requestFocus();
        Crouton.showText(getActivity(), message, Style.ALERT);
    }

    public final void onValidationSucceeded()
    {
        if(categoryIndex == -1)
        {
            Crouton.showText(getActivity(), R.string.error_required, Style.ALERT);
            return;
        }
        // A user without a location is sent to pick one first; once it is stored on the user,
        // saving goes on by itself (UpdateLocationTask validates the form again).
        if(sessionManager.getUser().getLocation() == null)
        {
            Intent i = new Intent(getActivity(), MapViewActivity.class);
            i.putExtra("edit", true);
            startActivityForResult(i, 4);
        } else
        if(!editing)
        {
            Item newItem = new Item();
            newItem.setTitle(titleField.getText().toString());
            newItem.setDescription(descriptionField.getText().toString());
            // parseInt runs only after the NumberRule accepted the text as an integer under
            // 100000000.
            newItem.setPrice(Integer.parseInt(priceField.getText().toString()));
            newItem.setUser(sessionManager.getUser().getId());
            // A location picked through request 5 takes precedence over the user's own location.
            newItem.setLocation(location != null ? location : sessionManager.getUser().getLocation());
            newItem.setCategory(categories.get(categoryIndex).getId());
            newItem.setCurrency(CurrencyEnum.EURO);
            // When checkNetworkAvailable is false no task starts and the form stays as it is.
            if(((CustomActivity)getActivity()).checkNetworkAvailable())
            {
                new CreateItemTask(this).execute(newItem);
            }
        } else
        {
            // The item from the intent is changed in place; its location changes only when a new
            // one was picked.
            item.setTitle(titleField.getText().toString());
            item.setDescription(descriptionField.getText().toString());
            item.setPrice(Integer.parseInt(priceField.getText().toString()));
            item.setCategory(categories.get(categoryIndex).getId());
            if(location != null)
                item.setLocation(location);
            if(((CustomActivity)getActivity()).checkNetworkAvailable())
            {
                new UpdateItemTask(this).execute(item);
            }
        }
    }

}
