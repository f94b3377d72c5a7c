/*
 * Drives the payment-card screen, reached through the profile editor's payment row, and the VIP
 * tutorial and locker help screens, checking what they show against the fake server's data. Before
 * each test a registered user is saved into the session, and afterwards the Stripe test token and
 * any pending croutons are cleared so nothing carries into the next test. Cards are seeded by
 * writing card data under the server's "tokens" object and registering that token through
 * UserClient, and serverCards reads the user's array back from "cards". The open helper builds
 * whatever activity the last tap started, so each test follows the app's own navigation from
 * screen to screen.
 */
package com.elrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrira.model.Item;
import com.elrira.model.Location;
import com.elrira.model.User;
import com.elrira.remote.ItemService;
import com.elrira.remote.UserClient;
import com.elrira.utils.SessionManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Payment cards from the profile editor, the VIP tutorial from the drawer and the locker help pages.
 */
public class PaymentTest extends AppTest {

    private User user;

    @Before
    public void logIn() {
        // Croutons left queued by an earlier test could otherwise appear on these screens and be
        // picked up by shows.
        Crouton.cancelAllCroutons();
        user = register("ane@example.com", "Ane");
        // Saved before any screen is built, so the profile editor and the payments screen open
        // with this user logged in.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
    }

    @After
    public void noToken() {
        // A token left set by one test would otherwise be used by the next test's card save.
        com.stripe.android.Stripe.setTestToken(null);
        Crouton.cancelAllCroutons();
    }

    @Test
    public void savedCardsAreListedAndDeleted() {
        // The card exists on the server before the payments screen loads its list.
        savedCard("tok_1", "4242424242424242");
        PaymentActivity payment = openPayments();
        // Only the last four digits are shown, and the expiry 12/2030 comes from the fixed month
        // and year that token writes.
        assertEquals("XXXX XXXX XXXX 4242", rowText(payment, 0, R.id.card_number));
        assertEquals("12/2030", rowText(payment, 0, R.id.expiry_date));

        // Deleting goes through a confirmation dialog, and afterwards the list, the empty-state
        // view and the server's array all have to agree.
        deleteRow(payment, 0);

        assertEquals(0, cards(payment).getChildCount());
        assertEquals(View.VISIBLE, payment.findViewById(R.id.no_cards).getVisibility());
        assertEquals(0, serverCards().size());
    }

    @Test
    public void aNewCardIsSavedThroughItsToken() {
        token("tok_2", "4000056655665556");
        com.stripe.android.Stripe.setTestToken("tok_2");
        PaymentActivity payment = openPayments();
        assertEquals(View.VISIBLE, payment.findViewById(R.id.no_cards).getVisibility());

        saveCard(payment);

        assertEquals("XXXX XXXX XXXX 5556", rowText(payment, 0, R.id.card_number));
        assertEquals(View.GONE, payment.findViewById(R.id.no_cards).getVisibility());
        // The server keeps the token id as the card's "alias".
        assertEquals("tok_2", serverCards().get(0).getAsJsonObject().get("alias").getAsString());
    }

    @Test
    public void anUnpaidTokenAndABlockedCardAreRefused() {
        savedCard("tok_1", "4242424242424242");
        // Marks the stored card as blocked in the server's data, so the later delete is refused.
        serverCards().get(0).getAsJsonObject().addProperty("_blocked", true);
        PaymentActivity payment = openPayments();

        // No test token is set in this test, so the save fails with the generic error and the
        // server still holds only the seeded card.
        saveCard(payment);
        assertTrue(shows(payment, R.string.others));
        assertEquals(1, serverCards().size());

        // Clears the first error message so that only the delete's message is looked for below.
        Crouton.cancelAllCroutons();
        deleteRow(payment, 0);
        assertTrue(shows(payment, R.string.error_blocked_card));
        assertEquals(1, cards(payment).getChildCount());
        assertEquals(1, serverCards().size());
    }

    @Test
    public void theDrawerOpensTheVipTutorial() throws Exception {
        MainActivity main = (MainActivity) AppStartTest.start(AppStartTest.launcher());
        main.findViewById(R.id.drawer_vip).performClick();
        Activity tutorial = open(shadowOf(main).getNextStartedActivity());

        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
        // The tutorial has four pages, and moving to index 3, the last one, has to show the fourth
        // page's text.
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(shows(tutorial, R.string.vip_tutorial_page1));
        pager.setCurrentItem(3);
        settle();
        assertTrue(shows(tutorial, R.string.vip_tutorial_page4));
    }

    @Test
    public void theVipItemPageOpensTheLockerHelp() throws Exception {
        AppStartTest.start(AppStartTest.launcher());
        Item item = new Item();
        item.setUser(user.getId());
        item.setTitle("Bicicleta");
        item.setPrice(80);
        item.setLocation(new Location(43.32, -1.98));
        // Creating the item through the service gives it a server id, and its status is then set
        // to VIP directly in the server's data.
        item = new ItemService().createItem(item);
        server.data().getAsJsonObject("items").getAsJsonObject(item.getId()).addProperty("status", "VIP");
        Intent show = new Intent(RuntimeEnvironment.getApplication(), ItemActivity.class);
        // The item is read back from the service so that the page receives it with the VIP status.
        show.putExtra("item", (Parcelable) new ItemService().getItem(item.getId()));
        Activity itemPage = open(show);

        click(itemPage, R.string.vip_locker_info);
        Activity help = open(shadowOf(itemPage).getNextStartedActivity());
        // On the help screen reached from a VIP item, the general locker row is hidden and only
        // the VIP locker row is offered.
        assertEquals(View.GONE, help.findViewById(R.id.ll_locker).getVisibility());
        help.findViewById(R.id.ll_vip_locker).performClick();
        Activity page = open(shadowOf(help).getNextStartedActivity());

        assertEquals(page.getString(R.string.help_lockers_viplocker_title), page.getActionBar().getTitle());
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The help page's WebView sits directly in the content view, and the end of its loaded URL
        // shows which FAQ page was opened.
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("/es/faq_vip_locker.html"));
    }

    /** The profile editor's payment row. */
    private PaymentActivity openPayments() {
        // The payment row is found and tapped by its visible text, and the activity it started is
        // then built.
        Activity editor = open(new Intent(RuntimeEnvironment.getApplication(), UserProfileEditActivity.class));
        click(editor, R.string.payment);
        return (PaymentActivity) open(shadowOf(editor).getNextStartedActivity());
    }

    private static void click(Activity activity, int text) {
        ArrayList<View> views = new ArrayList<View>();
        // findViewsWithText matches any view whose text contains the string, ignoring case, and
        // the first match is clicked; with no match, get(0) throws IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        Class<? extends Activity> screen;
        try {
            // The class name of the started component is turned into a class through reflection,
            // and a missing class surfaces as an IllegalStateException.
            screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // setup() takes the activity through create, start and resume and makes it visible before
        // settle runs.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * The spinner selections 6 and 5 are positions in the screen's month and year lists, not the
     * month and year values themselves.
     */
    private static void saveCard(PaymentActivity payment) {
        ((EditText) payment.findViewById(R.id.number)).setText("4000056655665556");
        ((EditText) payment.findViewById(R.id.cvc)).setText("123");
        ((Spinner) payment.findViewById(R.id.expMonth)).setSelection(6);
        ((Spinner) payment.findViewById(R.id.expYear)).setSelection(5);
        payment.findViewById(R.id.save).performClick();
        settle();
    }

    private static void deleteRow(PaymentActivity payment, int row) {
        // Tapping a row opens a confirmation, and the latest alert dialog is that confirmation.
        cards(payment).getChildAt(row).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static ViewGroup cards(PaymentActivity payment) {
        return (ViewGroup) payment.findViewById(R.id.cards_list);
    }

    private static String rowText(PaymentActivity payment, int row, int field) {
        // getChildAt returns null for a row that does not exist, so asking for a missing row
        // throws a NullPointerException.
        return ((TextView) cards(payment).getChildAt(row).findViewById(field)).getText().toString();
    }

    /** Whether the screen now shows the text (a Crouton message among its views). */
    private static boolean shows(Activity activity, int text) {
        // Runs settle first so that a message posted by the last action is on screen before the
        // texts are read.
        settle();
        List<String> texts = new ArrayList<String>();
        AppStartTest.visibleTexts(activity.getWindow().getDecorView(), texts);
        return texts.contains(activity.getString(text));
    }

    /** Card data as the payment provider knows it behind a token. */
    private void token(String id, String number) {
        JsonObject card = new JsonObject();
        card.addProperty("number", number);
        card.addProperty("expiryMonth", 12);
        card.addProperty("expiryYear", 2030);
        // The fixed expiry here is what produces the "12/2030" text in each seeded card's row.
        server.data().getAsJsonObject("tokens").add(id, card);
    }

    private void savedCard(String id, String number) {
        token(id, number);
        // Registers the token as this user's card on the server, the same record the save button
        // creates.
        new UserClient().registerPayment(user, id);
    }

    private JsonArray serverCards() {
        // Gson returns null when the user has no entry under "cards".
        return server.data().getAsJsonObject("cards").getAsJsonArray(user.getId());
    }
}
