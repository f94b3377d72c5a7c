/*
 * Tests a user's profile screens with the two users set up by TwoUsers, a seller and a buyer,
 * reaching each screen the way a user would. startAs opens the home screen as that user, a drawer
 * row or menu item starts the next activity, and next builds it. Each change is then checked both
 * on screen and in the fake server's "users" data. The static helpers are package-visible so that
 * other tests can reuse them. Gallery is a content provider registered under the media store
 * authority, so the photo picker gets one real picture file.
 */
package com.elrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elrira.model.Item;
import com.elrira.model.User;
import com.elrira.remote.ItemService;
import com.elrira.remote.UserClient;
import com.elrira.utils.SessionManager;
import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A user's profile: viewing it, editing it and its photo, the password, logging out, rating and
 * blocking another user.
 */
public class ProfileTest extends TwoUsers {

    /** Croutons of earlier tests would otherwise wait in the library's queue. */
    @Before
    public void clearMessages() {
        Crouton.cancelAllCroutons();
    }

    /** What the screen shows once its messages have had their turn (a crouton shows for 3 s). */
    static boolean showsSoon(Activity activity, String text) {
        // Four seconds of fake time let a crouton queued behind one already on screen show up
        // before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return shows(activity, text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<String> titles(Activity profile) {
        // The grid's adapter also holds entries that are not items, such as a header and a footer,
        // so only Item entries are collected as titles.
        ListAdapter grid = ((StaggeredGridView) profile.findViewById(R.id.grid_view)).getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            if (grid.getItem(i) instanceof Item) {
                titles.add(((Item) grid.getItem(i)).getTitle());
            }
        }
        return titles;
    }

    /** From the app's start with the user logged in, the drawer's own profile. */
    static Activity ownProfile(User me) throws Exception {
        Activity main = startAs(me);
        main.findViewById(R.id.drawer_profile).performClick();
        // next builds the profile activity that the drawer tap started.
        return next(main);
    }

    static Activity editScreen(User me) throws Exception {
        Activity profile = ownProfile(me);
        shadowOf(profile).clickMenuItem(R.id.action_edit);
        return next(profile);
    }

    @Test
    public void ownProfileShowsThePhotoAndListsItemsSoldItemsAndFavourites() throws Exception {
        // Marking the item sold puts it on the sold tab rather than the first tab.
        new ItemService().markSold(sell(seller, "Lámpara", 30));
        // The seller favourites an item that the buyer is selling, so it appears on the seller's
        // favourites tab.
        new UserClient().addFavourite(seller, sell(buyer, "Silla", 10));
        // Reassigned so that the profile is opened as the user returned with the new photo.
        seller = new UserClient().updatePhoto(seller, Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        // One item a page: the header, the item and the footer already pass the page's end.
        server.data().getAsJsonObject("parameters").addProperty("numberOfItems", 1);
        sell(seller, "Mesa", 50);

        Activity profile = ownProfile(seller);

        assertEquals("Sara", text(profile, R.id.tv_name));
        awaitPicture((ImageView) profile.findViewById(R.id.iv_image));
        // Both unsold items are listed, Mesa before the earlier Bicicleta, even though a page
        // holds only one item; the sold Lámpara stays off this tab.
        assertEquals(Arrays.asList("Mesa", "Bicicleta"), titles(profile));
        profile.findViewById(R.id.ll_tab2).performClick();
        assertEquals(Arrays.asList("Lámpara"), titles(profile));
        profile.findViewById(R.id.ll_tab3).performClick();
        assertEquals(Arrays.asList("Silla"), titles(profile));
    }

    @Test
    public void editedProfileIsSavedWithItsPlaceAndShown() throws Exception {
        Activity profile = ownProfile(buyer);
        shadowOf(profile).clickMenuItem(R.id.action_edit);
        // peek leaves the intent in place so it can be used to deliver the edit screen's result,
        // while next consumes it to build the screen.
        Intent editIntent = shadowOf(profile).peekNextStartedActivity();
        Activity edit = next(profile);

        ((EditText) edit.findViewById(R.id.name)).setText("Miren");
        ((EditText) edit.findViewById(R.id.surname)).setText("Agirre");
        ((RadioButton) edit.findViewById(R.id.rb_female)).setChecked(true);
        ((View) edit.findViewById(R.id.tv_birthdate2).getParent()).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months count from zero, so month 4 is May and the label reads 12/05/1990, day
        // first.
        picker.updateDate(1990, 4, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("12/05/1990", text(edit, R.id.tv_birthdate2));
        edit.findViewById(R.id.tv_change_location).performClick();
        Intent mapIntent = shadowOf(edit).peekNextStartedActivity();
        Activity map = next(edit);
        shadowOf(map).clickMenuItem(R.id.save);
        // Robolectric does not pass results between activities by itself, so the map's result is
        // handed to the edit screen here.
        shadowOf(edit).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        shadowOf(edit).clickMenuItem(R.id.save);
        settle();

        JsonObject stored = server.data().getAsJsonObject("users").getAsJsonObject(buyer.getId());
        assertEquals("Miren", stored.get("name").getAsString());
        assertEquals("Agirre", stored.get("surname").getAsString());
        assertEquals("FEMALE", stored.get("gender").getAsString());
        assertEquals("Donostia", stored.getAsJsonObject("location").get("tag").getAsString());
        // The birth date is stored as epoch milliseconds for midnight of that date in the default
        // time zone.
        assertEquals(new GregorianCalendar(1990, 4, 12).getTimeInMillis(), stored.get("birthDate").getAsLong());
        assertTrue(edit.isFinishing());
        shadowOf(profile).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // After the result, the profile starts its screen again, which now shows the new name with
        // the surname cut to its initial.
        assertEquals("Miren A.", text(next(profile), R.id.tv_name));
    }

    /** The device's gallery: the one picture it holds is a file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set the path before Robolectric creates the provider.
         */
        static String picture;
        public boolean onCreate() { return true; }
        /**
         * Uri, selection and order are ignored; addRow needs exactly as many values as there are
         * columns, so only a one-column query gets the path back.
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] {picture});
            return cursor;
        }
        public String getType(Uri uri) { return "image/jpeg"; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void photoFromTheGalleryIsCroppedAndSaved() throws Exception {
        Gallery.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "foto.jpg").getPath();
        FileOutputStream photo = new FileOutputStream(Gallery.picture);
        // Writes a 300×200 JPEG at quality 90 to the cache directory, so the cropping step has a
        // real file to read.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        photo.close();
        // Registered under MediaStore.AUTHORITY so that media queries from the edit screen reach
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Activity edit = editScreen(buyer);

        edit.findViewById(R.id.iv_photo).performClick();
        // Item 1 of the photo-source dialog is the gallery choice, which starts a picker whose
        // intent is taken next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(edit).getNextStartedActivity();
        // The picked URI is the picker's URI with "/1" appended, and receiving it starts the crop
        // screen.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "1")));
        Intent cropIntent = shadowOf(edit).peekNextStartedActivity();
        Activity crop = next(edit);
        shadowOf(crop).clickMenuItem(R.id.save);
        shadowOf(edit).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        ((EditText) edit.findViewById(R.id.surname)).setText("Agirre");
        shadowOf(edit).clickMenuItem(R.id.save);
        settle();

        JsonObject stored = server.data().getAsJsonObject("users").getAsJsonObject(buyer.getId());
        // The stored photo's name starts with the user's path, "/users/" followed by the user id.
        assertTrue(stored.getAsJsonObject("photo").get("name").getAsString().startsWith("/users/" + buyer.getId()));
        // The photo saved in the session equals the one on the server, so the session user was
        // updated as well.
        assertEquals(stored.get("photo"), new Gson().toJsonTree(SessionManager.getInstance(edit).getUser().getPhoto()));
    }

    /** Opens the password dialog from the edit screen, fills it in and sends it. */
    static AlertDialog changePassword(Activity edit, String old, String chosen) {
        edit.findViewById(R.id.ll_change_password).performClick();
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password)).setText(old);
        ((EditText) dialog.findViewById(R.id.password1)).setText(chosen);
        ((EditText) dialog.findViewById(R.id.password2)).setText(chosen);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The dialog is returned so callers can check whether it stayed open; it closes only when
        // the change succeeds.
        return dialog;
    }

    @Test
    public void passwordIsChanged() throws Exception {
        Activity edit = editScreen(buyer);

        assertFalse(changePassword(edit, "secreto1", "nueva22").isShowing());

        assertTrue(showsSoon(edit, "Contraseña cambiada."));
        // Logging in with the new password proves the server stored it.
        assertNotNull(new UserClient().login("bea@example.com", "nueva22"));
    }

    @Test
    public void editScreenTellsWhatIsWrong() throws Exception {
        Activity edit = editScreen(buyer);

        ((EditText) edit.findViewById(R.id.name)).setText("");
        // An empty name is refused with a message, and the screen stays open.
        shadowOf(edit).clickMenuItem(R.id.save);
        assertTrue(showsSoon(edit, "Escribe tu nombre"));
        assertFalse(edit.isFinishing());
        // "abc" is under the four-character minimum, so the dialog stays open.
        assertTrue(changePassword(edit, "secreto1", "abc").isShowing());
        assertEquals("La contraseña debe tener al menos 4 caracteres", ShadowToast.getTextOfLatestToast());
        changePassword(edit, "", "nueva22");
        assertEquals("Campo obligatorio", ShadowToast.getTextOfLatestToast());
        // A wrong old password passes the form's checks but fails on the server, and the original
        // password still logs in.
        assertTrue(changePassword(edit, "otra", "nueva22").isShowing());
        assertEquals("No se ha podido cambiar la contraseña.", ShadowToast.getTextOfLatestToast());
        assertNotNull(new UserClient().login("bea@example.com", "secreto1"));
    }

    @Test
    public void logoutLeavesAGuest() throws Exception {
        Activity edit = editScreen(buyer);

        click(edit, edit.getString(R.string.action_logout));
        press(DialogInterface.BUTTON_POSITIVE, null);

        assertNull(SessionManager.getInstance(edit).getUser());
        JsonObject stored = server.data().getAsJsonObject("users").getAsJsonObject(buyer.getId());
        // On logout the server records the logout flag and drops the stored gcmId.
        assertTrue(stored.get("logout").getAsBoolean());
        assertFalse(stored.has("gcmId"));
        // The logout starts the home screen from the application, and it is built fresh so its
        // drawer can be checked in guest mode.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.drawer_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.drawer_profile).getVisibility());
    }

    /** The buyer opens their chat about the bicycle and taps the seller's picture. */
    ActivityController<ChatActivity> chatOptions() throws Exception {
        write(bike, buyer, buyer, "¿Sigue a la venta?");
        Activity list = openChatList(buyer);
        tapRow(list, "Sara", false);
        // Kept as a controller so that the test can pause and resume the chat later.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        settle();
        // Tapping the seller's picture opens a dialog whose rate and block buttons the tests use.
        chat.get().findViewById(R.id.iv_profile).performClick();
        settle();
        return chat;
    }

    @Test
    public void ratingFromTheChatShowsInTheHeader() throws Exception {
        ActivityController<ChatActivity> chat = chatOptions();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_rate).performClick();
        Activity rating = next(chat.get());
        assertEquals("Sara", text(rating, R.id.tv_name));

        ((RatingBar) rating.findViewById(R.id.ratingbar)).setRating(4);
        click(rating, rating.getString(R.string.action_rate));

        assertEquals("Gracias por tu valoración.", ShadowToast.getTextOfLatestToast());
        assertTrue(rating.isFinishing());
        // The chat is paused and resumed before its options are opened again, and the rating
        // screen is reopened to read the stored rating back.
        chat.pause().resume();
        settle();
        chat.get().findViewById(R.id.iv_profile).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_rate).performClick();
        rating = next(chat.get());
        assertEquals(4f, ((RatingBar) rating.findViewById(R.id.ratingbar)).getRating(), 0f);
        // A rating of 4 out of 5 is shown as 80 %, with one vote.
        assertEquals("80 % (1 votos)", text(rating, R.id.tv_profile_rating));
    }

    @Test
    public void blockFromTheChatIsKeptByTheServer() throws Exception {
        chatOptions();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_block).performClick();
        press(DialogInterface.BUTTON_POSITIVE, null);

        JsonObject stored = server.data().getAsJsonObject("users").getAsJsonObject(buyer.getId());
        // The buyer's "_blocked" list holds exactly the seller's id, compared as JSON text.
        assertEquals("[\"" + seller.getId() + "\"]", stored.get("_blocked").toString());
        assertEquals("BLOCKED", chatOnServer(bike).get("buyerStatus").getAsString());
    }
}
