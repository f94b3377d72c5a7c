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
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrira.commons.utils.SendMessage;
import com.elrira.model.Item;
import com.elrira.model.Location;
import com.elrira.model.User;
import com.elrira.remote.ChatService;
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
public class ProfileTest extends AppTest {

    static User register(String email, String name) {
        User user = new User();
        user.setEmail(email);
        user.setName(name);
        user.setSurname("Etxeberria");
        user.setPassword("secreto1");
        return new UserClient().register(user);
    }

    static Item sell(User seller, String title) {
        Item item = new Item();
        item.setTitle(title);
        item.setPrice(20);
        item.setUser(seller.getId());
        item.setLocation(new Location(43.26, -2.93));
        item = new ItemService().createItem(item);
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        return new ItemService().uploadImages(item, Arrays.asList(photo), Arrays.asList(photo));
    }

    /** Builds the activity the given one started last, as Android would show it. */
    static Activity open(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> target = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(target, next).setup().get();
        settle();
        return activity;
    }

    static List<String> titles(Activity profile) {
        ListAdapter grid = ((StaggeredGridView) profile.findViewById(R.id.grid_view)).getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            titles.add(grid.getItem(i) instanceof Item ? ((Item) grid.getItem(i)).getTitle() : null);
        }
        titles.removeAll(Arrays.asList((String) null));
        return titles;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** From the app's start with the user logged in, the drawer's own profile. */
    static Activity ownProfile(User me) throws Exception {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(me);
        Activity main = AppStartTest.start(AppStartTest.launcher());
        main.findViewById(R.id.drawer_profile).performClick();
        return open(main);
    }

    static Activity editScreen(User me) throws Exception {
        Activity profile = ownProfile(me);
        shadowOf(profile).clickMenuItem(R.id.action_edit);
        return open(profile);
    }

    @Test
    public void ownProfileListsItemsSoldItemsAndFavourites() throws Exception {
        User me = register("ane@example.com", "Ane");
        User other = register("jon@example.com", "Jon");
        sell(me, "Bicicleta");
        new ItemService().markSold(sell(me, "Lámpara"));
        new UserClient().addFavourite(me, sell(other, "Silla"));

        Activity profile = ownProfile(me);

        assertEquals("Ane E.", text(profile, R.id.tv_name));
        assertEquals(Arrays.asList("Bicicleta"), titles(profile));
        profile.findViewById(R.id.ll_tab2).performClick();
        assertEquals(Arrays.asList("Lámpara"), titles(profile));
        profile.findViewById(R.id.ll_tab3).performClick();
        assertEquals(Arrays.asList("Silla"), titles(profile));
    }

    @Test
    public void editedProfileIsSavedWithItsPlaceAndShown() throws Exception {
        User me = register("ane@example.com", "Ane");
        Activity profile = ownProfile(me);
        shadowOf(profile).clickMenuItem(R.id.action_edit);
        Intent editIntent = shadowOf(profile).peekNextStartedActivity();
        Activity edit = open(profile);

        ((EditText) edit.findViewById(R.id.name)).setText("Miren");
        ((EditText) edit.findViewById(R.id.surname)).setText("Agirre");
        ((RadioButton) edit.findViewById(R.id.rb_female)).setChecked(true);
        ((View) edit.findViewById(R.id.tv_birthdate2).getParent()).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("12/05/1990", text(edit, R.id.tv_birthdate2));
        edit.findViewById(R.id.tv_change_location).performClick();
        Intent mapIntent = shadowOf(edit).peekNextStartedActivity();
        Activity map = open(edit);
        shadowOf(map).clickMenuItem(R.id.save);
        shadowOf(edit).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        shadowOf(edit).clickMenuItem(R.id.save);
        settle();

        JsonObject stored = server.data().getAsJsonObject("users").getAsJsonObject(me.getId());
        assertEquals("Miren", stored.get("name").getAsString());
        assertEquals("Agirre", stored.get("surname").getAsString());
        assertEquals("FEMALE", stored.get("gender").getAsString());
        assertEquals("Donostia", stored.getAsJsonObject("location").get("tag").getAsString());
        assertEquals(new GregorianCalendar(1990, 4, 12).getTimeInMillis(), stored.get("birthDate").getAsLong());
        assertTrue(edit.isFinishing());
        shadowOf(profile).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Miren A.", text(open(profile), R.id.tv_name));
    }

    /** The device's gallery: the one picture it holds is a file. */
    public static class Gallery extends ContentProvider {
        static String picture;
        public boolean onCreate() { return true; }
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
        User me = register("ane@example.com", "Ane");
        Activity edit = editScreen(me);
        Gallery.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "foto.jpg").getPath();
        FileOutputStream photo = new FileOutputStream(Gallery.picture);
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        photo.close();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        edit.findViewById(R.id.iv_photo).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "1")));
        Intent cropIntent = shadowOf(edit).peekNextStartedActivity();
        Activity crop = open(edit);
        shadowOf(crop).clickMenuItem(R.id.save);
        shadowOf(edit).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(edit).clickMenuItem(R.id.save);
        settle();

        JsonObject stored = server.data().getAsJsonObject("users").getAsJsonObject(me.getId());
        assertTrue(stored.getAsJsonObject("photo").get("name").getAsString().startsWith("/users/" + me.getId()));
        assertEquals(stored.get("photo"), new Gson().toJsonTree(SessionManager.getInstance(edit).getUser().getPhoto()));
    }

    /** Croutons of earlier tests would otherwise wait in the library's queue. */
    @Before
    public void clearMessages() {
        Crouton.cancelAllCroutons();
    }

    /** What the screen shows once its messages have had their turn (a crouton shows for 3 s). */
    static List<String> shown(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        List<String> texts = new ArrayList<String>();
        AppStartTest.visibleTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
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
        return dialog;
    }

    @Test
    public void passwordIsChanged() throws Exception {
        User me = register("ane@example.com", "Ane");
        Activity edit = editScreen(me);

        AlertDialog dialog = changePassword(edit, "secreto1", "nueva22");

        assertFalse(dialog.isShowing());
        assertTrue(shown(edit).contains("Contraseña cambiada."));
        assertNotNull(new UserClient().login("ane@example.com", "nueva22"));
    }

    @Test
    public void editScreenTellsWhatIsWrong() throws Exception {
        Activity edit = editScreen(register("ane@example.com", "Ane"));

        ((EditText) edit.findViewById(R.id.name)).setText("");
        shadowOf(edit).clickMenuItem(R.id.save);
        assertTrue(shown(edit).contains("Escribe tu nombre"));
        assertFalse(edit.isFinishing());
        assertTrue(changePassword(edit, "secreto1", "abc").isShowing());
        assertEquals("La contraseña debe tener al menos 4 caracteres", ShadowToast.getTextOfLatestToast());
        changePassword(edit, "", "nueva22");
        assertEquals("Campo obligatorio", ShadowToast.getTextOfLatestToast());
        assertTrue(changePassword(edit, "otra", "nueva22").isShowing());
        assertEquals("No se ha podido cambiar la contraseña.", ShadowToast.getTextOfLatestToast());
        assertNotNull(new UserClient().login("ane@example.com", "secreto1"));
    }

    @Test
    public void logoutLeavesAGuest() throws Exception {
        User me = register("ane@example.com", "Ane");
        Activity edit = editScreen(me);

        withText(edit.getWindow().getDecorView(), edit.getString(R.string.action_logout)).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        assertNull(SessionManager.getInstance(edit).getUser());
        JsonObject stored = server.data().getAsJsonObject("users").getAsJsonObject(me.getId());
        assertTrue(stored.get("logout").getAsBoolean());
        assertFalse(stored.has("gcmId"));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.drawer_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.drawer_profile).getVisibility());
    }

    /** The buyer opens their chat about the seller's item and taps the seller's picture. */
    static ActivityController<ChatActivity> chatOptions(User buyer, User seller) throws Exception {
        SendMessage message = new SendMessage();
        message.setItemId(sell(seller, "Bicicleta").getId());
        message.setBuyerId(buyer.getId());
        message.setSender(buyer.getId());
        message.setMessage("¿Sigue a la venta?");
        new ChatService().send(message);
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(buyer);
        Activity main = AppStartTest.start(AppStartTest.launcher());
        main.findViewById(R.id.drawer_chats).performClick();
        Activity list = open(main);
        ListView chats = (ListView) list.findViewById(R.id.chat_list);
        chats.performItemClick(null, 0, 0);
        settle();
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        settle();
        chat.get().findViewById(R.id.iv_profile).performClick();
        settle();
        return chat;
    }

    @Test
    public void ratingFromTheChatShowsInTheHeader() throws Exception {
        User seller = register("sara@example.com", "Sara");
        User buyer = register("bea@example.com", "Bea");
        ActivityController<ChatActivity> chat = chatOptions(buyer, seller);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_rate).performClick();
        Activity rating = open(chat.get());
        assertEquals("Sara E.", text(rating, R.id.tv_name));

        ((RatingBar) rating.findViewById(R.id.ratingbar)).setRating(4);
        withText(rating.getWindow().getDecorView(), rating.getString(R.string.action_rate)).performClick();
        settle();

        assertEquals("Gracias por tu valoración.", ShadowToast.getTextOfLatestToast());
        assertTrue(rating.isFinishing());
        chat.pause().resume();
        settle();
        chat.get().findViewById(R.id.iv_profile).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_rate).performClick();
        rating = open(chat.get());
        assertEquals(4f, ((RatingBar) rating.findViewById(R.id.ratingbar)).getRating(), 0f);
        assertEquals("80 % (1 votos)", text(rating, R.id.tv_profile_rating));
    }

    @Test
    public void blockFromTheChatIsKeptByTheServer() throws Exception {
        User seller = register("sara@example.com", "Sara");
        User buyer = register("bea@example.com", "Bea");
        chatOptions(buyer, seller);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_block).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        JsonObject stored = server.data().getAsJsonObject("users").getAsJsonObject(buyer.getId());
        assertEquals("[\"" + seller.getId() + "\"]", stored.get("_blocked").toString());
        JsonObject chat = server.data().getAsJsonObject("chats").entrySet().iterator().next().getValue().getAsJsonObject();
        assertEquals("BLOCKED", chat.get("buyerStatus").getAsString());
    }
}
