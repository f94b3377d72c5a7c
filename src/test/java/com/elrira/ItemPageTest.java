/*
 * Drives the item page from its entry points: a tap on a feed cell, an item link sent through the
 * splash, and a direct intent carrying the item. Items are created through ItemService with two
 * uploaded photos, and results are read both from the page's views and from the test server's JSON
 * data. DeviceGeocoder replaces the Geocoder, so the test sets the address label. Its static
 * address and any Crouton messages are cleared before each test, because both outlive a single
 * test and screen() would otherwise find earlier messages.
 */
package com.elrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrira.commons.enums.ItemStatusEnum;
import com.elrira.custom.HackyViewPager;
import com.elrira.model.Item;
import com.elrira.model.Location;
import com.elrira.model.User;
import com.elrira.remote.ItemService;
import com.elrira.utils.SessionManager;
import com.google.android.gms.maps.MapView;
import com.google.gson.JsonObject;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

/** The item page: detail, photos, favourites, share, report, VIP information, owner's actions. */
@Config(shadows = ItemPageTest.DeviceGeocoder.class)
public class ItemPageTest extends AppTest {

    /** The device's geocoding service, answering every point with one address, if any. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so a test can set it before the page asks for it; null means no address is
         * found.
         */
        static Address address;

        /**
         * Reports the geocoding service as available on the emulated device.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * The coordinates and max are ignored: every point gets the same one-element list, or an
         * empty list while address is null.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return address == null ? new ArrayList<Address>() : Arrays.asList(address);
        }
    }

    @Before
    public void clearMessages() {
        Crouton.cancelAllCroutons();
        DeviceGeocoder.address = null;
    }

    /** An item of seller's at Donostia, with two photos. */
    static Item sell(User seller, String title) {
        // Every item costs 120 and sits at latitude 43.32, which is the latitude the map test
        // expects of its marker. The same 40 by 30 bitmap is passed twice as photos and twice as
        // thumbnails, and the item returned is the one uploadImages hands back.
        Item item = new Item();
        item.setUser(seller.getId());
        item.setTitle(title);
        item.setDescription("Poco uso");
        item.setPrice(120);
        item.setLocation(new Location(43.32, -1.98));
        item = new ItemService().createItem(item);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        return new ItemService().uploadImages(item, Arrays.asList(photo, photo), Arrays.asList(photo, photo));
    }

    /**
     * Only stores the user in the session; nothing is sent to the server.
     */
    static void logIn(User user) {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
    }

    /**
     * Builds ItemActivity whatever component the intent names, so an intent the feed started can
     * be opened here directly.
     */
    static Activity open(Intent intent) {
        Activity activity = Robolectric.buildActivity(ItemActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** The page as a feed cell opens it. */
    static Activity page(Item item) {
        // The cast selects putExtra's Parcelable overload for the item extra.
        return open(new Intent(RuntimeEnvironment.getApplication(), ItemActivity.class).putExtra("item", (Parcelable) item));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<String> screen(Activity activity) {
        List<String> texts = new ArrayList<String>();
        AppStartTest.visibleTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Searches parent before children for the first visible view the predicate accepts. A view
     * that is not VISIBLE returns null, which also skips its whole subtree, so a matching child
     * inside a GONE container is never found.
     */
    static View first(View view, Predicate<View> wanted) {
        if (view.getVisibility() != View.VISIBLE || wanted.test(view)) {
            return view.getVisibility() == View.VISIBLE ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the visible button that shows the text. */
    static void tap(Activity activity, int text) {
        // Resolves the label from its string resource, so the match follows the current locale's
        // text, then clicks the first visible TextView, buttons included, that shows exactly that
        // text.
        String label = activity.getString(text);
        first(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && ((TextView) v).getText().toString().equals(label)).performClick();
        settle();
    }

    static void confirm() {
        // Clicks the positive button of the most recently shown AlertDialog, then settles so that
        // the confirmed action's results reach both the screen and the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    String status(Item item) {
        // Reads the status from the server's stored item, not from the page's copy.
        return server.data().getAsJsonObject("items").getAsJsonObject(item.getId()).get("status").getAsString();
    }

    @Test
    public void feedTapOpensTheItemWithPhotosSellerAddressAndMap() throws Exception {
        sell(register("mikel@example.com", "Mikel"), "Bicicleta de paseo");
        // The address is set before the start so the page's label is built from it; the assertion
        // below expects the postal code and the locality joined by a comma.
        DeviceGeocoder.address = new Address(Locale.getDefault());
        DeviceGeocoder.address.setPostalCode("20001");
        DeviceGeocoder.address.setLocality("Donostia");
        Activity main = AppStartTest.start(AppStartTest.launcher());
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.grid_view);
        int cell = 0;
        // Skips grid positions whose id is -1 and taps the first cell with any other id.
        while (grid.getItemIdAtPosition(cell) == -1) {
            cell++;
        }
        // The tap passes no view; the intent it starts is then built with open() rather than
        // through start().
        grid.performItemClick(null, cell, grid.getItemIdAtPosition(cell));

        Activity page = open(shadowOf(main).getNextStartedActivity());

        assertEquals("Bicicleta de paseo", text(page, R.id.item_title));
        assertEquals("Poco uso", text(page, R.id.item_description));
        assertTrue(text(page, R.id.item_price).contains("120"));
        assertEquals("Mikel", text(page, R.id.tv_profile));
        assertEquals("20001, Donostia", text(page, R.id.mapLabel));
        assertEquals(2, ((ViewPager) page.findViewById(R.id.pager)).getAdapter().getCount());
        // The map's first marker must sit at the item's latitude, within 1e-9.
        assertEquals(43.32, ((MapView) page.findViewById(R.id.map)).getMap().getMarkers().get(0).getPosition().latitude, 1e-9);
        // The report button is visible even with no session user.
        assertEquals(View.VISIBLE, page.findViewById(R.id.button_denounce).getVisibility());
    }

    @Test
    public void itemLinkOpensTheItemThroughTheSplashOrTheHomeWhenItIsGone() throws Exception {
        Item item = sell(register("mikel@example.com", "Mikel"), "Sofá");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://elrira.example/item/" + item.getId()));
        // Asks the package manager which activity handles a VIEW intent for this link, and names
        // that activity as the intent's component so start() can load its class.
        String handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name;

        // start() goes through the handler and ends on whatever it opens next; for a known item,
        // that is the item page. The same intent is reused below with only its data changed, so it
        // still names the handler.
        Activity page = AppStartTest.start(link.setClassName("com.elrira", handler));

        assertTrue(page instanceof ItemActivity);
        assertEquals("Sofá", text(page, R.id.item_title));
        // A link to an item the server does not know opens the home screen.
        assertTrue(AppStartTest.start(link.setData(Uri.parse("http://elrira.example/item/no-such-item"))) instanceof MainActivity);
    }

    @Test
    public void photosShowInTheFeedTheItemPageAndFullScreen() throws Exception {
        sell(register("mikel@example.com", "Mikel"), "Lámpara");
        MainActivity main = (MainActivity) AppStartTest.start(AppStartTest.launcher());
        // Tab 1's fragment holds the feed grid; shown() lays it out so its cells exist before the
        // test waits for the first cell's picture.
        View grid = FeedTest.tab(main, 1).getView().findViewById(R.id.grid_view);
        FeedTest.shown(main, grid);
        awaitPicture((ImageView) grid.findViewById(R.id.image));

        TwoUsers.tapRow(main, "Lámpara", false);
        Activity page = TwoUsers.next(main);
        // The item page's pager must show a downloaded photo, and its first view with a click
        // listener opens the full-screen viewer.
        awaitPicture((ImageView) first(page.findViewById(R.id.pager), v -> v instanceof ImageView));
        first(page.findViewById(R.id.pager), View::hasOnClickListeners).performClick();
        Activity photos = TwoUsers.next(page);

        // The full-screen pager has one page per uploaded photo.
        assertEquals(2, ((HackyViewPager) photos.findViewById(R.id.view_pager)).getAdapter().getCount());
        awaitPicture((ImageView) first(photos.findViewById(R.id.view_pager), v -> v instanceof ImageView));
    }

    /**
     * Each heart click toggles the favourite both in the server's user record, which holds the
     * list of ids, and in the session user.
     */
    @Test
    public void heartAddsAndRemovesTheFavourite() throws Exception {
        Item item = sell(register("mikel@example.com", "Mikel"), "Lámpara");
        User ane = register("ane@example.com", "Ane");
        logIn(ane);
        Activity page = page(item);
        JsonObject stored = server.data().getAsJsonObject("users").getAsJsonObject(ane.getId());

        page.findViewById(R.id.favourite).performClick();
        settle();
        // Compares the JSON text of favouriteItems, so the list must hold exactly this one id.
        assertEquals("[\"" + item.getId() + "\"]", stored.get("favouriteItems").toString());
        assertTrue(SessionManager.getInstance(page).getUser().hasFavourite(item.getId()));

        page.findViewById(R.id.favourite).performClick();
        settle();
        assertEquals("[]", stored.get("favouriteItems").toString());
        assertFalse(SessionManager.getInstance(page).getUser().hasFavourite(item.getId()));
    }

    @Test
    public void shareHandsTheItemLinkToOtherApps() throws Exception {
        Item item = sell(register("mikel@example.com", "Mikel"), "Lámpara");
        Activity page = page(item);
        String link = "http://elrira.example/item/" + item.getId();

        // The menu's share action starts a chooser that wraps an intent whose text ends with the
        // item link.
        shadowOf(page).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

        tap(page, R.string.whatsapp);
        Intent whatsapp = shadowOf(page).getNextStartedActivity();
        // The WhatsApp button opens its web send link with the text encoded; once decoded, the
        // text ends with the item link.
        assertTrue(whatsapp.getDataString().startsWith("https://api.whatsapp.com/send?text="));
        assertTrue(Uri.decode(whatsapp.getDataString()).endsWith(link));
        // Facebook's web sharer gets the link alone.
        tap(page, R.string.facebook);
        // The exact expected URL carries the link, percent-encoded, as its u parameter.
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(link), shadowOf(page).getNextStartedActivity().getDataString());
    }

    /**
     * Confirming a reason stores one report holding the item, the text and the reporter's id, and
     * shows the page's feedback message.
     */
    @Test
    public void denounceKeepsTheReport() throws Exception {
        Item item = sell(register("mikel@example.com", "Mikel"), "Lámpara");
        User ane = register("ane@example.com", "Ane");
        logIn(ane);
        Activity page = page(item);

        tap(page, R.string.action_denounce);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text)).setText("Es una copia");
        confirm();

        // Reads the first element, so the denounces array must be empty when the test begins.
        JsonObject report = server.data().getAsJsonArray("denounces").get(0).getAsJsonObject();
        assertEquals(item.getId(), report.get("item").getAsString());
        assertEquals("Es una copia", report.get("text").getAsString());
        assertEquals(ane.getId(), report.get("user").getAsString());
        assertTrue(screen(page).contains(page.getString(R.string.denounce_feedback)));
    }

    /**
     * Confirming with an empty reason stores no report and shows the required-field message.
     */
    @Test
    public void denounceWithoutAReasonSendsNothing() throws Exception {
        logIn(register("ane@example.com", "Ane"));
        Activity page = page(sell(register("mikel@example.com", "Mikel"), "Lámpara"));

        tap(page, R.string.action_denounce);
        confirm();

        assertEquals(0, server.data().getAsJsonArray("denounces").size());
        assertTrue(screen(page).contains(page.getString(R.string.error_required)));
    }

    @Test
    public void vipOwnerSeesSinceWhenAndTheCost() throws Exception {
        User mikel = register("mikel@example.com", "Mikel");
        Item item = sell(mikel, "Lámpara");
        // 3 × 24 × 3600 × 1000 is 259,200,000 ms; adding 60,000 places the VIP start one minute
        // short of three full days ago.
        long threeDaysAgo = System.currentTimeMillis() - 3 * 24 * 3600 * 1000L + 60000;
        // The locker record ties the item to shop s1 with VIP status; the locker and the item's
        // VIP status are both written straight into the server data.
        JsonObject locker = new JsonObject();
        locker.addProperty("id", "locker1");
        locker.addProperty("item", item.getId());
        locker.addProperty("shop", "s1");
        locker.addProperty("status", "VIP");
        locker.addProperty("vipCreatedDate", threeDaysAgo);
        server.data().getAsJsonObject("lockers").add("locker1", locker);
        server.data().getAsJsonObject("items").getAsJsonObject(item.getId()).addProperty("status", "VIP");
        // A full start loads the shared data before the page is opened; the session user is set
        // only afterwards, so this start runs with no user.
        AppStartTest.start(AppStartTest.launcher());
        logIn(mikel);

        // The page gets a freshly fetched item, so it carries the VIP status written above.
        Activity page = page(new ItemService().getItem(item.getId()));

        // The date and the cost are both expected in the default locale's formats.
        assertEquals(DateFormat.getDateInstance().format(new Date(threeDaysAgo)), text(page, R.id.vipDate));
        assertEquals(NumberFormat.getCurrencyInstance().format(1.5), text(page, R.id.vipCost));
        assertTrue(text(page, R.id.info_vip).contains("Calle Mayor 12"));
    }

    /**
     * Each action needs confirm() after its tap; the server status goes ENABLED, RESERVED,
     * ENABLED, SOLD, and the page's label and buttons follow it.
     */
    @Test
    public void ownerReservesUnreservesAndMarksSold() throws Exception {
        User mikel = register("mikel@example.com", "Mikel");
        Item item = sell(mikel, "Lámpara");
        logIn(mikel);
        Activity page = page(item);

        tap(page, R.string.action_reserved);
        confirm();
        assertEquals("RESERVED", status(item));
        assertEquals(page.getString(R.string.label2_reserved), text(page, R.id.label));

        tap(page, R.string.action_unreserved);
        confirm();
        assertEquals("ENABLED", status(item));
        assertEquals(View.VISIBLE, page.findViewById(R.id.button_reserve).getVisibility());

        tap(page, R.string.action_sold);
        confirm();
        assertEquals("SOLD", status(item));
        assertEquals(page.getString(R.string.label2_sold), text(page, R.id.label));
        // Once the item is sold, the owner's action panel is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.ll_item_for_me).getVisibility());
    }

    @Test
    public void deletedItemClosesAndLaterChangesAreRefused() throws Exception {
        User mikel = register("mikel@example.com", "Mikel");
        Item item = sell(mikel, "Lámpara");
        logIn(mikel);
        // Two pages are opened on the same item, so deleting through page leaves stale holding the
        // old state.
        Activity stale = page(item);
        Activity page = page(item);

        tap(page, R.string.action_delete);
        confirm();
        // Deleting sets DISABLED on the server and closes the page.
        assertEquals("DISABLED", status(item));
        assertTrue(page.isFinishing());

        tap(stale, R.string.action_sold);
        // The stale page's sale is refused: the status stays DISABLED, the general error shows,
        // and the owner's panel remains visible.
        confirm();
        assertEquals("DISABLED", status(item));
        assertTrue(screen(stale).contains(stale.getString(R.string.error_general)));
        assertEquals(View.VISIBLE, stale.findViewById(R.id.ll_item_for_me).getVisibility());

        // Cleared so that the next screen() check cannot find the earlier error message.
        Crouton.cancelAllCroutons();
        Item locked = sell(mikel, "Sofá");
        // LOCKED is set only on the local copy, while the server still has the item ENABLED, so
        // the refusal checked below comes from the status the page was given, and it appears
        // without any confirm step.
        locked.setStatus(ItemStatusEnum.LOCKED);
        Activity lockedPage = page(locked);
        tap(lockedPage, R.string.action_reserved);
        assertTrue(screen(lockedPage).contains(lockedPage.getString(R.string.no_reserve)));
        assertEquals("ENABLED", status(locked));
    }
}
