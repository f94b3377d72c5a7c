/*
 * Drives the sell and edit screens under Robolectric and checks what reaches the test server's
 * data. Each test starts the app from the launcher, opens AddEditItemActivity from the sell menu
 * action or from the item page's edit action, and fills it through helpers that tap the same views
 * and dialogs a user would. The helpers find photo slots by the view tags "ll" plus the slot index
 * (the tap target) and "bm" plus the index (the shown picture). Picked photos reach the form
 * through the nested Gallery provider, which sellForm registers under the media store's authority.
 * Results are then read back from the server's "items" object with onlyItem, which also checks
 * that there is exactly one item.
 */
package com.elrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrira.commons.enums.CurrencyEnum;
import com.elrira.model.Item;
import com.elrira.model.Location;
import com.elrira.model.User;
import com.elrira.remote.ItemService;
import com.elrira.remote.UserClient;
import com.elrira.utils.SessionManager;
import com.google.gson.JsonObject;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Selling: the sell action's form and its photos, editing an item, the seller's first location. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SellTest extends AppTest {

    @Test
    public void sellActionPutsAnItemWithItsPhotosUpForSale() throws Exception {
        // A located seller, so the form starts with the seller's saved location and the map below
        // is opened with it.
        User seller = seller(true);
        Activity main = AppStartTest.start(AppStartTest.launcher());
        // The controller is kept so the form can be recreated later. Calling sellForm also
        // registers the Gallery provider before the form asks for photos.
        ActivityController<AddEditItemActivity> controller = sellForm(main);
        Activity form = controller.get();

        // Slot 0 gets a landscape photo and slot 1 a portrait one. Each filled slot later counts
        // as one resource and one thumbnail.
        fromGallery(form, 0, photo("a.jpg", 400, 300));
        fromGallery(form, 1, photo("b.jpg", 300, 400));
        // Category position 1 of the form's category dialog is the one stored as "c2" below.
        fill(form, "Bicicleta de montaña", "Ruedas de 26 pulgadas", "120", 1);
        form.findViewById(R.id.change_location).performClick();
        // The map is started for a result, and its "location" extra carries the current location.
        // Only the y coordinate is compared, with a tolerance of 1e-9.
        IntentForResult map = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(seller.getLocation().getY(), ((Location) map.intent.getParcelableExtra("location")).getY(), 1e-9);
        // The map's answer is the Gros location, whose tag the location button then shows.
        shadowOf(form).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("location", (Parcelable) gros()));
        assertTrue(texts(form.findViewById(R.id.change_location)).contains("Cambiar ubicación(Gros)"));
        shadowOf(form).clickMenuItem(R.id.save);
        // Saving uploads in the background, so settle lets that work finish before the server data
        // is read.
        settle();

        JsonObject item = onlyItem();
        assertEquals("Bicicleta de montaña", item.get("title").getAsString());
        assertEquals(120, item.get("price").getAsInt());
        assertEquals("c2", item.get("category").getAsString());
        assertEquals(seller.getId(), item.get("user").getAsString());
        // Two filled slots give two resources and two thumbnails, in the same counts.
        assertEquals(2, item.getAsJsonArray("resources").size());
        assertEquals(2, item.getAsJsonArray("thumbnails").size());
        assertEquals("Gros", item.getAsJsonObject("location").get("tag").getAsString());
        // The success message lives in a dialog, so its texts are read from the dialog's own decor
        // view rather than from the form.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("¡Producto publicado!"));
        // Turned while the dialog shows, the screen stays, and so does the dialog.
        form = controller.recreate().get();
        // The dialog is checked again on the recreated activity: the form must not finish, and the
        // dialog must still be the latest one shown.
        settle();
        assertFalse(form.isFinishing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("¡Producto publicado!"));

        // Only the dialog's continue row closes the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_continue).performClick();
        settle();
        assertTrue(form.isFinishing());
        // The main screen was never paused by a controller, so onResume is called on it directly.
        // The one second of looper time lets the feed reload and show the new title.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(texts(main.getWindow().getDecorView()).contains("Bicicleta de montaña"));
    }

    @Test
    public void aCameraPhotoFillsItsSlotUprightAndCanBeChangedOrDeleted() throws Exception {
        seller(true);
        ActivityController<AddEditItemActivity> controller = sellForm(AppStartTest.start(AppStartTest.launcher()));
        Activity form = controller.get();
        // A resolvable camera activity is registered for the capture intent, so the form's camera
        // option finds one to start for a result.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(form.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        // On an empty slot, option 0 of the slot dialog takes a photo with the camera.
        tapSlot(form, 0, 0);
        IntentForResult shot = shadowOf(form).getNextStartedActivityForResult();
        // The output uri keeps the whole file path as its last segment, the way Gallery.uri builds
        // it, so the file is written exactly where the form will read it.
        File output = new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        // The file is 400x300 but tagged as rotated by 90 degrees. Shown upright, the slot must
        // therefore hold 300x400.
        write(output, 400, 300);
        ExifInterface exif = new ExifInterface(output.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // The screen is rebuilt while the camera app is in front.
        form = controller.recreate().get();
        // The result comes back with null data, so the rebuilt form has to recall on its own which
        // file it asked the camera to fill.
        shadowOf(form).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(300, 400), slot(form, 0));

        // On a filled slot, option 0 changes the photo. The gallery choice is then made on the
        // dialog that follows, hence slot -1 below.
        tapSlot(form, 0, 0); // change
        fromGallery(form, -1, photo("c.jpg", 320, 240));
        assertEquals(Arrays.asList(320, 240), slot(form, 0));

        // On a filled slot, option 1 deletes the photo, which removes the slot's "bm" view
        // altogether.
        tapSlot(form, 0, 1); // delete
        assertNull(slot(form, 0));

        // A picked photo that no gallery holds any more leaves the slot empty.
        tapSlot(form, 0, 1);
        // This uri's authority is not the one Gallery is registered under, so nothing answers for
        // it.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.photos/1")));
        assertNull(slot(form, 0));
    }

    @Test
    public void editActionOfTheItemPageChangesTheItemAndItsPhotos() throws Exception {
        User seller = seller(true);
        // The item has four photos, 300x300, 300x250, 300x200 and 300x150, at indexes 0 to 3.
        item(seller);
        Activity main = AppStartTest.start(AppStartTest.launcher());
        ActivityController<ItemActivity> page = Robolectric.buildActivity(ItemActivity.class, openFromFeed(main, "Silla de oficina")).setup();
        // Only the first two pager pages exist at this point. Page 3's file stays on the server,
        // while index 3's file is removed below.
        awaitPhotos(page.get(), 2);
        // The pager has loaded two photos; the third is not in memory yet and the fourth is gone.
        server.files().remove(onlyItem().getAsJsonArray("resources").get(3).getAsJsonObject().get("name").getAsString());

        shadowOf(page.get()).clickMenuItem(R.id.action_edit);
        IntentForResult edit = shadowOf(page.get()).getNextStartedActivityForResult();
        // The page is paused here, as it would be with the form in front, and is resumed once the
        // form's result comes back.
        page.pause();
        Activity form = Robolectric.buildActivity(AddEditItemActivity.class, edit.intent).setup().get();
        // The stored category "c3" is shown by its name in the prefilled form.
        assertTrue(texts(form.findViewById(R.id.content_frame)).containsAll(Arrays.asList("Silla de oficina", "Con ruedas", "40", "Hogar y jardín")));
        assertFalse(form.isFinishing());
        // Slots fill from background downloads. The loop stops as soon as slot 2 has a picture, or
        // after 200 rounds of 250 ms looper time plus 50 ms of real sleep, that is, 10 seconds of
        // real waiting at most.
        for (int tries = 0; slot(form, 2) == null && tries < 200; tries++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        // Slots 1 and 2 hold the 300x250 and 300x200 photos from the server. Slot 3 stays empty
        // because its file is gone.
        assertEquals(Arrays.asList(300, 250), slot(form, 1));
        assertEquals(Arrays.asList(300, 200), slot(form, 2));
        assertNull(slot(form, 3));
        // Option 1 on filled slot 1 deletes the 300x250 photo.
        tapSlot(form, 1, 1);
        // A null description and category -1 leave both as loaded, so only the title and price
        // change.
        fill(form, "Silla de oficina giratoria", null, "35", -1);
        shadowOf(form).clickMenuItem(R.id.save);
        settle();

        JsonObject stored = onlyItem();
        assertEquals("Silla de oficina giratoria", stored.get("title").getAsString());
        assertEquals(35, stored.get("price").getAsInt());
        // Of the four photos, one was deleted and one could not be loaded, which leaves two
        // resources and two thumbnails.
        assertEquals(2, stored.getAsJsonArray("resources").size());
        assertEquals(2, stored.getAsJsonArray("thumbnails").size());
        assertTrue(form.isFinishing());
        // The form's result code and intent are handed back to the page, just as the system would
        // return them.
        shadowOf(page.get()).receiveResult(edit.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        page.resume();
        settle();
        assertEquals("Silla de oficina giratoria", ((TextView) page.get().findViewById(R.id.item_title)).getText().toString());
    }

    @Test
    public void aSellerWithoutLocationPicksOneBeforeTheFirstItemIsSaved() throws Exception {
        // This seller is registered without a location, so the session user has none.
        User seller = seller(false);
        Activity form = sellForm(AppStartTest.start(AppStartTest.launcher())).get();
        fromGallery(form, 0, photo("a.jpg", 400, 300));
        fill(form, "Lámpara", "De pie", "15", 2);
        shadowOf(form).clickMenuItem(R.id.save);

        // Instead of saving, the save action opens the map screen for a result. At this point the
        // server still holds no item.
        IntentForResult map = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MapViewActivity.class.getName(), map.intent.getComponent().getClassName());
        assertTrue(server.data().getAsJsonObject("items").entrySet().isEmpty());
        shadowOf(form).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("location", (Parcelable) gros()));
        settle();

        JsonObject user = server.data().getAsJsonObject("users").getAsJsonObject(seller.getId());
        // 43.3225 is the Gros location's y. It must reach both the server's user record and the
        // session copy.
        assertEquals(43.3225, user.getAsJsonObject("location").get("y").getAsDouble(), 1e-9);
        assertEquals(43.3225, SessionManager.getInstance(form).getUser().getLocation().getY(), 1e-9);
        // The saved item carries the very location object now stored on the user.
        assertEquals(user.get("location"), onlyItem().get("location"));
    }

    @Test
    public void theFormTellsWhatIsMissingAndSendsNothing() throws Exception {
        Activity main = AppStartTest.start(AppStartTest.launcher());
        // No session user exists yet, so the form sends the guest to the login screen and
        // finishes.
        shadowOf(main).clickMenuItem(R.id.action_sell);
        Activity guestForm = Robolectric.buildActivity(AddEditItemActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(guestForm).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guestForm.isFinishing());

        // Saving a located session user makes the next form open normally.
        seller(true);
        Activity form = sellForm(main).get();
        fill(form, "Mesa", "De madera", "40", 3);
        // The missing photo is checked before the empty fields, even though the category is
        // already chosen here.
        assertEquals("Añade al menos una foto.", saveAndRead(form));
        fromGallery(form, 0, photo("a.jpg", 400, 300));
        // Category -1 keeps the category chosen earlier, so only the empty title is missing.
        fill(form, "", "De madera", "40", -1);
        assertEquals("Campo obligatorio", saveAndRead(form));
        // With a title and photo present, the price alone decides the message.
        fill(form, "Mesa", "De madera", "100000000", -1);
        assertEquals("Precio demasiado alto", saveAndRead(form));

        // A fresh form where the category is never chosen, with every other field valid.
        Activity noCategory = sellForm(main).get();
        fromGallery(noCategory, 0, photo("a.jpg", 400, 300));
        fill(noCategory, "Mesa", "De madera", "40", -1);
        assertEquals("Campo obligatorio", saveAndRead(noCategory));
        // None of the failed saves stored an item.
        assertTrue(server.data().getAsJsonObject("items").entrySet().isEmpty());
    }

    @Test
    public void theCropScreenReturnsASquareOfThePicture() throws Exception {
        seller(true);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 400x300 JPEG, wider than it is tall, so the crop result must differ from the input to
        // be square.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // As the profile form opens it with a picked photo.
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CropImageActivity.class).putExtra("image", jpeg.toByteArray())).setup().get();
        settle();
        shadowOf(crop).clickMenuItem(R.id.save);

        // The cropped picture comes back as JPEG bytes under the same "image" key the crop screen
        // was opened with.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        byte[] cropped = shadowOf(crop).getResultIntent().getByteArrayExtra("image");
        Bitmap square = BitmapFactory.decodeByteArray(cropped, 0, cropped.length);
        assertEquals(square.getWidth(), square.getHeight());
        assertTrue(crop.isFinishing());
    }

    /** Crouton queues its messages app-wide: none left over from an earlier test's screens. */
    @Before
    public void clearCroutons() {
        Crouton.cancelAllCroutons();
    }

    /**
     * Registers the user, moves the stored copy to a fixed location when located is true, and
     * saves the resulting user as the session user. The returned user is the server's copy, id
     * included.
     */
    private User seller(boolean located) {
        User stored = register("miren@example.com", "Miren");
        if (located) {
            stored = new UserClient().updateLocation(stored, new Location(43.3183, -1.9812));
        }
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(stored);
        return stored;
    }

    private static Location gros() {
        // The first constructor argument is the value read back as getY in the tests.
        Location gros = new Location(43.3225, -1.9764);
        gros.setTag("Gros");
        return gros;
    }

    /** An item the seller put up earlier, with photos of 300x300, 300x250, 300x200 and 300x150. */
    private void item(User seller) {
        // The item is created on the server first, so it has an id before images are uploaded to
        // it.
        Item item = new Item();
        item.setTitle("Silla de oficina");
        item.setDescription("Con ruedas");
        item.setPrice(40);
        item.setUser(seller.getId());
        item.setLocation(seller.getLocation());
        item.setCategory("c3");
        item.setCurrency(CurrencyEnum.EURO);
        ItemService items = new ItemService();
        item = items.createItem(item);
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        for (int i = 0; i < 4; i++) {
            // Heights step down by 50 from 300: 300, 250, 200, 150 for i = 0 to 3.
            bitmaps.add(Bitmap.createBitmap(300, 300 - 50 * i, Bitmap.Config.ARGB_8888));
        }
        // The same four bitmaps serve as both the full images and the thumbnails.
        items.uploadImages(item, bitmaps, bitmaps);
    }

    /** Taps the feed's cell of the item with that title; returns the intent it starts. */
    private static Intent openFromFeed(Activity main, String title) {
        // This needs the title to be shown; otherwise found.get(0) throws.
        ArrayList<View> found = new ArrayList<View>();
        main.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // The climb from the matched text view stops at the row that is a direct child of the
        // list, since the list resolves positions only for its own children.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return shadowOf(main).getNextStartedActivity();
    }

    /** Waits, as the user does, until the item page's photo pager shows its first photos. */
    private static void awaitPhotos(Activity page, int count) throws Exception {
        ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
        // The pager's child count must equal count exactly before any picture is awaited.
        assertEquals(count, pager.getChildCount());
        for (int i = 0; i < count; i++) {
            awaitPicture((ImageView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0));
        }
    }

    private JsonObject onlyItem() {
        JsonObject items = server.data().getAsJsonObject("items");
        assertEquals(1, items.entrySet().size());
        // Returns the single item's stored object, whatever key the server filed it under.
        return items.entrySet().iterator().next().getValue().getAsJsonObject();
    }

    private static ActivityController<AddEditItemActivity> sellForm(Activity main) {
        // The "media" authority is the media store's, so Gallery answers every media store uri the
        // form queries.
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(main).clickMenuItem(R.id.action_sell);
        // The form is built from the intent that the sell action started, so its extras are the
        // app's own.
        return Robolectric.buildActivity(AddEditItemActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** A JPEG as the gallery holds it, in the app's external cache. */
    private static File photo(String name, int width, int height) throws Exception {
        // The external cache dir is used so that the file path fits in a gallery uri and the form
        // can read it back.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        write(file, width, height);
        return file;
    }

    private static void write(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Colour comes from the size, so differently sized photos differ in pixels too. For
        // example, 400x300 gives rgb(144, 44, 90).
        bitmap.eraseColor(Color.rgb(width % 256, height % 256, 90));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** Taps a photo slot and chooses an option of the dialog it opens. */
    private static void tapSlot(Activity form, int slot, int option) {
        // Throws if no slot view carries that tag.
        form.getWindow().getDecorView().findViewWithTag("ll" + slot).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
    }

    /** Chooses the gallery (tapping the slot first unless it is -1) and picks the photo there. */
    private static void fromGallery(Activity form, int slot, File photo) {
        // Option 1 of the slot dialog picks from the gallery, whether the slot is empty or filled.
        if (slot >= 0) {
            tapSlot(form, slot, 1);
        } else {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        }
        IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // The form must use ACTION_PICK, and the pick is answered with a Gallery uri that carries
        // the file path.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Gallery.uri(photo)));
    }

    /** The photo a slot shows, as [width, height], or null for an empty slot. */
    private static List<Integer> slot(Activity form, int slot) {
        // A slot without a "bm" view counts as empty. The cast assumes the form shows its photos
        // as BitmapDrawable.
        ImageView photo = (ImageView) form.getWindow().getDecorView().findViewWithTag("bm" + slot);
        if (photo == null) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        return Arrays.asList(bitmap.getWidth(), bitmap.getHeight());
    }

    /** Types into the fields (null leaves one as it is) and picks the category at that position. */
    private static void fill(Activity form, String title, String description, String price, int category) {
        ((EditText) form.findViewById(R.id.title)).setText(title);
        // Title and price are always overwritten. An empty string clears them, as the
        // missing-field checks need.
        if (description != null) {
            ((EditText) form.findViewById(R.id.description)).setText(description);
        }
        ((EditText) form.findViewById(R.id.price)).setText(price);
        // A category position opens the category dialog and clicks that item. A negative one skips
        // the dialog.
        if (category >= 0) {
            form.findViewById(R.id.category).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(category);
        }
    }

    /** Saves and returns the message the form shows, then lets it go. */
    private static String saveAndRead(Activity form) {
        // Only texts that were not shown before the save count as the message, so a title or label
        // already on screen is never taken for it.
        List<String> before = texts(form.getWindow().getDecorView());
        shadowOf(form).clickMenuItem(R.id.save);
        // Croutons queue up across screens: the message shows once the ones before it went.
        for (int wait = 0; wait < 100; wait++) {
            List<String> shown = texts(form.getWindow().getDecorView());
            shown.removeAll(before);
            if (!shown.isEmpty()) {
                // Ten seconds of looper time let this message leave, so the next save's message is
                // the one read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                return shown.get(0);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // Collects the texts that AppStartTest.visibleTexts finds under the view.
        AppStartTest.visibleTexts(view, texts);
        return texts;
    }

    /** The media store of the gallery and the camera: an image's uri names its file. */
    public static class Gallery extends ContentProvider {
        static Uri uri(File file) {
            // appendPath encodes the slashes of the path, so the whole path becomes one segment,
            // and getLastPathSegment decodes it back.
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(file.getPath()).build();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row holds one value, the path from the uri, so queries must project exactly one
            // column for MatrixCursor to accept it.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }

        /** MediaStore.scanFile, as Android calls it for a camera's file output. */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            // Answers with the media uri of the scanned path, built the same way the gallery's
            // uris are.
            out.putParcelable(Intent.EXTRA_STREAM, uri(new File(path)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
