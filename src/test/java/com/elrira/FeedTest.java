/*
 * Shared setup for the home-screen tests: items written straight into the test server's data, a
 * registered user placed in the session, lookup of the main pager's tab fragments, and helpers
 * that lay the screen out and read or tap what it shows. Of these helpers, only login() goes
 * through the server's API, to register the account.
 */
package com.elrira;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.elrira.model.User;
import com.elrira.utils.SessionManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * What the home screen's tests share: items seeded on the server, a session user, the tabs, and
 * the texts a laid-out screen shows.
 */
public abstract class FeedTest extends AppTest {

    /** An item the server lists (it has an image), at the given point, created days ago. */
    JsonObject item(String id, String title, int price, String category, double lat, String status, int daysOld) {
        // Writes the item into the server's items map under its id, replacing any item already
        // stored there; every item belongs to the user id "seller" and gets one image.
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("user", "seller");
        item.addProperty("title", title);
        item.addProperty("description", title);
        item.addProperty("price", price);
        item.addProperty("currency", "EURO");
        item.addProperty("category", category);
        JsonObject location = new JsonObject();
        // x is fixed, so items differ only in their latitude.
        location.addProperty("x", -1.98);
        location.addProperty("y", lat);
        item.add("location", location);
        item.addProperty("status", status);
        // 24L makes the product long from the start: for 30 days it is 2,592,000,000 ms, which is
        // beyond the int maximum of 2,147,483,647.
        item.addProperty("createdDate", System.currentTimeMillis() - daysOld * 24L * 3600 * 1000);
        item.addProperty("lastModifiedDate", System.currentTimeMillis());
        JsonObject image = new JsonObject();
        image.addProperty("name", "/items/" + id + "/0.jpg");
        image.addProperty("heightRatio", 1.0);
        JsonArray images = new JsonArray();
        images.add(image);
        // As the app's upload leaves them: the photos and their thumbnails.
        item.add("resources", images);
        // Both keys hold the same JsonArray instance, so changing one list changes the other.
        item.add("thumbnails", images);
        server.data().getAsJsonObject("items").add(id, item);
        return item;
    }

    /**
     * Registers a fresh account and stores it as the session user, so a test calls this once; the
     * returned user carries the id the server assigned.
     */
    User login() {
        User stored = register("ane@example.com", "Ane");
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(stored);
        return stored;
    }

    /**
     * FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>; the result
     * is null for a tab whose fragment has not been created yet.
     */
    static Fragment tab(MainActivity main, int position) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":" + position);
    }

    /** Lays the screen out, as the user sees it, and returns the texts the view shows. */
    static List<String> shown(MainActivity main, View view) {
        settle();
        View screen = main.getWindow().getDecorView();
        // Runs two measure-and-layout passes with settle() after each, so work posted during the
        // first layout, such as an adapter filling in, is laid out in the second. The 1600 height
        // lets a list lay out more rows than the 800-high screenshot.
        for (int i = 0; i < 2; i++) {
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 1600);
            settle();
        }
        List<String> texts = new ArrayList<String>();
        AppStartTest.visibleTexts(view, texts);
        return texts;
    }

    static void tapRow(AdapterView<?> list, String text) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh from the adapter with no view to reuse, so rows that are off
            // screen are found too. The first row whose texts include the given text exactly is
            // clicked, and settle() runs what the click queued.
            View row = adapter.getView(i, null, (ViewGroup) list);
            List<String> texts = new ArrayList<String>();
            AppStartTest.visibleTexts(row, texts);
            if (texts.contains(text)) {
                list.performItemClick(row, i, adapter.getItemId(i));
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static List<String> titles(List<String> texts) {
        List<String> titles = new ArrayList<String>();
        for (String text : texts) {
            // Drops prices, which end in €, and distances, which contain " km": ["Lámpara", "15
            // €", "2 km"] leaves ["Lámpara"]. A title containing " km" would be dropped as well.
            if (!text.endsWith("€") && !text.contains(" km")) {
                titles.add(text);
            }
        }
        return titles;
    }

}
