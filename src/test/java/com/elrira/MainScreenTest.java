/*
 * Drives the main activity in Robolectric against the fake server's JSON data. Each test seeds
 * items with item(...), passing an id, title, price, category, latitude, status and a final
 * number. It then starts the app through AppStartTest and reads a pager tab's rendered texts with
 * shown and titles. The tab indexes in use are 0 for categories, 1 for the home feed, 2 for VIP, 3
 * for New and 4 for collections. Server edits made after start show up only on a refresh, a retry
 * or a new request. The alert tests log in and compare the user's alerts array on the server with
 * the rows in alerts_list.
 */
package com.elrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.elrira.model.Item;
import com.elrira.model.User;
import com.elrira.ui.MainListFragment;
import com.elrira.utils.SessionManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The home screen's tabs: the feed near the user, VIP, New, categories, collections, the draw
 * header and the keyword alerts.
 */
public class MainScreenTest extends FeedTest {

    @Test
    public void homeFeedPagesRefreshesAndRetries() throws Exception {
        // Sets the page size to 2, so three items need two pages. Seeing all three titles proves
        // that the second page was requested.
        server.data().getAsJsonObject("parameters").addProperty("numberOfItems", 2);
        item("i1", "Bicicleta roja", 80, "c4", 43.32, "ENABLED", 30);
        item("i2", "Mesa de roble", 120, "c3", 43.33, "ENABLED", 30);
        item("i3", "Lámpara de pie", 25, "c3", 43.40, "ENABLED", 30);
        MainActivity main = (MainActivity) AppStartTest.start(AppStartTest.launcher());
        MainListFragment home = (MainListFragment) tab(main, 1);

        // The first page holds two; laid out, the list asks for the next page.
        assertEquals(Arrays.asList("Productos a menos de 0 km (Donostia)", "Bicicleta roja", "80 €", "Mesa de roble", "120 €", "Lámpara de pie", "25 €"),
                shown(main, home.getView()));

        // Pull to refresh shows what the server holds now.
        server.data().getAsJsonObject("items").remove("i1");
        // i1 was removed from the server, so after the refresh only the two remaining titles are
        // listed.
        home.onRefresh();
        assertEquals(Arrays.asList("Mesa de roble", "Lámpara de pie"), titles(shown(main, home.getView())));

        server.data().getAsJsonObject("items").remove("i2");
        server.data().getAsJsonObject("items").remove("i3");
        home.onRefresh();
        // With no items left, the grid gives way to a single no-results row that offers a retry.
        assertEquals(Arrays.asList("No hay productos. Toca para buscar de nuevo."), shown(main, home.getView()));

        item("i4", "Sofá cama", 200, "c3", 43.32, "ENABLED", 30);
        // i4 was added after the empty refresh, so tapping the no-results row fetches again and
        // finds it.
        home.getView().findViewById(R.id.no_results).performClick();
        assertEquals(Arrays.asList("Sofá cama"), titles(shown(main, home.getView())));
        // A cell opens the item.
        tapRow((AdapterView<?>) home.getView().findViewById(R.id.grid_view), "Sofá cama");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ItemActivity.class.getName(), opened.getComponent().getClassName());
        // The tapped cell's Item travels to the item screen as the parcelable extra "item".
        assertEquals("i4", ((Item) opened.getParcelableExtra("item")).getId());
    }

    @Test
    public void vipAndNewTabsShowTheirOwnItems() throws Exception {
        item("i1", "Bicicleta roja", 80, "c4", 43.32, "ENABLED", 30);
        item("i2", "Mesa de roble", 120, "c3", 43.33, "VIP", 30);
        item("i3", "Lámpara de pie", 25, "c3", 43.34, "ENABLED", 2);
        MainActivity main = (MainActivity) AppStartTest.start(AppStartTest.launcher());
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(3);
        // Settling after moving to page 3 lets tabs 2 and 3 be built. A ViewPager by default keeps
        // only one page on each side of the current one.
        settle();

        // Only i2 has status VIP, and only i3 (final number 2 rather than 30) is listed under New.
        // Each list starts with its tab's header.
        assertEquals(Arrays.asList("VIP", "Mesa de roble"), titles(shown(main, tab(main, 2).getView())));
        assertEquals(Arrays.asList("Nuevo", "Lámpara de pie"), titles(shown(main, tab(main, 3).getView())));
    }

    @Test
    public void pickingACategoryFiltersTheFeedAndTheCrossClearsIt() throws Exception {
        item("i1", "Bicicleta roja", 80, "c4", 43.32, "ENABLED", 30);
        item("i2", "Mesa de roble", 120, "c3", 43.33, "ENABLED", 30);
        MainActivity main = (MainActivity) AppStartTest.start(AppStartTest.launcher());

        // Tapping a category in tab 0 switches the pager to the home tab, which is asserted next.
        tapRow((AdapterView<?>) tab(main, 0).getView().findViewById(R.id.lv_categories), "Hogar y jardín");

        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());
        View home = tab(main, 1).getView();
        // The filtered feed starts with the category's name and lists only the item in that
        // category.
        assertEquals(Arrays.asList("Hogar y jardín", "Mesa de roble"), titles(shown(main, home)));
        // The cross clears the filter, and both items come back without the header.
        home.findViewById(R.id.txt_cross).performClick();
        assertEquals(Arrays.asList("Bicicleta roja", "Mesa de roble"), titles(shown(main, home)));
    }

    @Test
    public void pickingACollectionShowsItsItems() throws Exception {
        item("i1", "Tabla de surf", 150, "c9", 43.32, "ENABLED", 30);
        item("i2", "Mesa de roble", 120, "c3", 43.33, "ENABLED", 30);
        MainActivity main = (MainActivity) AppStartTest.start(AppStartTest.launcher());
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(4);
        View collections = tab(main, 4).getView();
        // The collection tile shows its name and its item count as "1 productos".
        assertTrue(shown(main, collections).containsAll(Arrays.asList("Verano", "1 productos", "Casa nueva")));

        // Tapping a collection fills the home tab with the collection's name as a header, followed
        // only by its items.
        tapRow((AdapterView<?>) collections.findViewById(R.id.grid_view), "Verano");

        assertEquals(Arrays.asList("Verano", "Tabla de surf"), titles(shown(main, tab(main, 1).getView())));
    }

    @Test
    public void drawHeaderPagesAndShowsTheTicketOfTheUserWhoLogsIn() throws Exception {
        // drawEnabled adds the draw header as a row of the list. With a page size of 2, all three
        // items must still be shown.
        server.data().getAsJsonObject("parameters").addProperty("drawEnabled", true);
        server.data().getAsJsonObject("parameters").addProperty("numberOfItems", 2);
        item("i1", "Bicicleta roja", 80, "c4", 43.32, "ENABLED", 30);
        item("i2", "Mesa de roble", 120, "c3", 43.33, "ENABLED", 30);
        item("i3", "Lámpara de pie", 25, "c3", 43.40, "ENABLED", 30);
        MainActivity main = (MainActivity) AppStartTest.start(AppStartTest.launcher());
        // The draw header is a row of the list, yet the feed still pages.
        assertTrue(shown(main, tab(main, 1).getView()).containsAll(Arrays.asList("Regístrate y participa en el sorteo.", "Bicicleta roja", "Mesa de roble", "Lámpara de pie")));

        main.findViewById(R.id.drawer_login).performClick();
        login();
        // Delivers RESULT_OK for the login screen that the drawer opened, so the main screen
        // reloads for the logged-in user.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), MainActivity.RESULT_OK, null);

        List<String> texts = shown(main, tab(main, 1).getView());
        // Reads _ticket from the first user in the server's users object. The header must show
        // this number after the label.
        long number = server.data().getAsJsonObject("users").entrySet().iterator().next().getValue().getAsJsonObject().get("_ticket").getAsLong();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Tu número para el sorteo:", String.valueOf(number))));
        // The two banners of a registered user take turns every five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After five seconds the second banner replaces the ticket banner.
        assertTrue(shown(main, tab(main, 1).getView()).contains("¡Mucha suerte en el sorteo!"));
    }

    @Test
    public void aGuestLogsInBeforeAddingAlertsAndBlankOnesAreNotSent() throws Exception {
        MainActivity main = (MainActivity) AppStartTest.start(AppStartTest.launcher());
        main.findViewById(R.id.drawer_alerts).performClick();
        Intent loginScreen = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginScreen.getComponent().getClassName());
        // A guest who taps alerts is sent to the login screen, and the alerts panel stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.ll_alerts).getVisibility());

        User user = login();
        shadowOf(main).receiveResult(loginScreen, MainActivity.RESULT_OK, null);
        main.findViewById(R.id.drawer_alerts).performClick();
        EditText text = (EditText) main.findViewById(R.id.alert_text);
        // Each text is submitted with an Enter key-down. The blank one is never stored, and " mesa
        // " is stored trimmed, so the server holds only "mesa".
        for (String alert : new String[] {"   ", " mesa "}) {
            text.setText(alert);
            text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        }
        assertEquals("[\"mesa\"]", server.data().getAsJsonObject("users").getAsJsonObject(user.getId()).get("alerts").toString());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.alerts_list)).getChildCount());
    }

    @Test
    public void keywordAlertsAreAddedRemovedAndDeletedOnTheServer() throws Exception {
        User user = login();
        JsonObject stored = server.data().getAsJsonObject("users").getAsJsonObject(user.getId());
        JsonArray found = new JsonArray();
        found.add(new JsonPrimitive("i9"));
        // Seeds alertsItems with one id. Opening the alerts panel must empty this array on the
        // server.
        stored.add("alertsItems", found);
        MainActivity main = (MainActivity) AppStartTest.start(AppStartTest.launcher());

        main.findViewById(R.id.drawer_alerts).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_alerts).getVisibility());
        assertEquals(0, stored.getAsJsonArray("alertsItems").size());

        EditText text = (EditText) main.findViewById(R.id.alert_text);
        for (String alert : new String[] {"bicicleta", "sofá"}) {
            text.setText(alert);
            text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            // Unlike the guest test, each Enter here is a down and an up event, and each word is
            // still added only once, in the order typed.
            text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
        assertEquals("[\"bicicleta\",\"sofá\"]", stored.get("alerts").toString());
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.alerts_list);
        assertEquals(2, rows.getChildCount());

        // A short click on the first row removes that one alert ("bicicleta"), both on the server
        // and in the list.
        rows.getChildAt(0).performClick();
        assertEquals("[\"sofá\"]", stored.get("alerts").toString());
        assertEquals(Arrays.asList("sofá"), shown(main, rows));

        rows.getChildAt(0).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // A long click opens a confirm dialog. Its positive button deletes every alert: the server
        // array becomes empty, the list has no rows, and the session user's alerts become null.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, stored.getAsJsonArray("alerts").size());
        assertEquals(0, rows.getChildCount());
        assertNull(SessionManager.getInstance(main).getUser().getAlerts());
    }
}
