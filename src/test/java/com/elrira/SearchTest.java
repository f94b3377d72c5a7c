/*
 * Tests the search screen against items written straight into the feed data with FeedTest's item
 * helper. openSearch and accept carry the request and its result between the home screen and the
 * search screen by hand, since Robolectric does not deliver results between activities, and the
 * home feed's tab is then read for the titles it shows. recentSearches reads the screen's list of
 * recent searches and returns an empty list when that section is hidden. The second test runs five
 * searches to check how many recent ones are kept and in what order.
 */
package com.elrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elrira.model.Location;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * The search screen, opened from the home screen's search action: its filters reload the home
 * feed, and its texts are kept among the recent searches.
 */
public class SearchTest extends FeedTest {

    /** Opens the search screen from the home screen's action bar. */
    static SearchActivity openSearch(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_search);
        // Consumes the started intent and checks that the search action really opens
        // SearchActivity.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        settle();
        return search;
    }

    /** Accepts the search and hands its result back to the home screen. */
    static void accept(MainActivity main, SearchActivity search) {
        shadowOf(search).clickMenuItem(R.id.accept);
        assertTrue(search.isFinishing());
        ShadowActivity shadow = shadowOf(search);
        // A new intent for the same component stands in for the original one when Robolectric
        // matches the result to its request.
        shadowOf(main).receiveResult(new Intent(main, SearchActivity.class), shadow.getResultCode(), shadow.getResultIntent());
        settle();
    }

    static List<String> recentSearches(Activity search) {
        List<String> texts = new ArrayList<String>();
        // When the recent-searches section is hidden, the list comes back empty.
        if (search.findViewById(R.id.last_searches).getVisibility() == View.VISIBLE) {
            ViewGroup rows = (ViewGroup) search.findViewById(R.id.last_searches2);
            for (int i = 0; i < rows.getChildCount(); i++) {
                texts.add(((TextView) rows.getChildAt(i).findViewById(R.id.text)).getText().toString());
            }
        }
        return texts;
    }

    static void check(View form, String text) {
        List<View> found = new ArrayList<View>();
        // Matching is case-insensitive containment, so the first view whose text contains the
        // string is checked.
        form.findViewsWithText((ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        ((CompoundButton) found.get(0)).setChecked(true);
    }

    @Test
    public void searchReloadsTheFeedAndIsKeptAmongRecentSearches() throws Exception {
        item("i1", "Bicicleta roja", 80, "c4", 43.3225, "ENABLED", 30);
        item("i2", "Bicicleta azul", 50, "c4", 43.33, "ENABLED", 30);
        item("i3", "Bicicleta de carretera", 300, "c4", 43.32, "ENABLED", 30);
        item("i4", "Bicicleta de montaña", 60, "c4", 43.50, "ENABLED", 30);
        item("i5", "Bicicleta vendida", 45, "c4", 43.32, "SOLD", 30);
        item("i6", "Casco de bicicleta", 30, "c1", 43.32, "ENABLED", 30);
        item("i7", "Balón de fútbol", 20, "c4", 43.32, "ENABLED", 30);
        JsonObject noPhoto = item("i8", "Bicicleta sin foto", 70, "c4", 43.32, "ENABLED", 30);
        // Empty resource and thumbnail arrays make i8 an item without photos.
        noPhoto.add("resources", new JsonArray());
        noPhoto.add("thumbnails", new JsonArray());
        MainActivity main = (MainActivity) AppStartTest.start(AppStartTest.launcher());

        SearchActivity search = openSearch(main);
        View form = search.findViewById(R.id.search_field).getRootView();
        ((EditText) search.findViewById(R.id.search_field)).setText("bicicleta");
        check(form, "Deportes y ocio");
        check(form, "5 km");
        ((EditText) search.findViewById(R.id.min_price)).setText("40");
        ((EditText) search.findViewById(R.id.max_price)).setText("100");
        check(form, "Precio más bajo");
        // The place comes back from the map screen.
        search.findViewById(R.id.location).performClick();
        ShadowActivity.IntentForResult map = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(MapViewActivity.class.getName(), map.intent.getComponent().getClassName());
        Location gros = new Location(43.3225, -1.9764);
        gros.setTag("Gros");
        // The map's result is delivered by hand, with a place near Gros that the 5 km filter
        // measures from.
        shadowOf(search).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("location", (android.os.Parcelable) gros));
        assertEquals("Cambiar ubicación (Gros)", ((TextView) search.findViewById(R.id.location)).getText().toString());
        accept(main, search);

        // Each excluded item differs from the two kept ones in one field: i3 price, i4 latitude
        // about 20 km north, i5 sold, i6 category, i7 title, i8 no photos. Lowest price first puts
        // azul (50) before roja (80), under the category heading.
        assertEquals(Arrays.asList("Deportes y ocio", "Bicicleta azul", "Bicicleta roja"), titles(shown(main, tab(main, 1).getView())));

        // Opened again, the form holds the search, and its text is offered among the recent ones.
        search = openSearch(main);
        // The chosen sort order is restored when the search screen is opened again.
        assertEquals(R.id.radio_order_price_min, ((RadioGroup) search.findViewById(R.id.rg_order)).getCheckedRadioButtonId());
        assertEquals(Arrays.asList("bicicleta"), recentSearches(search));
        ((EditText) search.findViewById(R.id.search_field)).setText("");
        ((ViewGroup) search.findViewById(R.id.last_searches2)).getChildAt(0).findViewById(R.id.text).performClick();
        assertEquals("bicicleta", ((EditText) search.findViewById(R.id.search_field)).getText().toString());
        assertEquals("100", ((EditText) search.findViewById(R.id.max_price)).getText().toString());
        ((ViewGroup) search.findViewById(R.id.last_searches2)).getChildAt(0).findViewById(R.id.cross).performClick();
        assertEquals(Arrays.asList(), recentSearches(search));
    }

    @Test
    public void onlyTheThreeLatestSearchesAreOfferedNewestFirst() throws Exception {
        MainActivity main = (MainActivity) AppStartTest.start(AppStartTest.launcher());
        // A repeated "mesa" moves to the front instead of appearing twice, so the three newest
        // distinct searches are lámpara, mesa and sofá, and silla drops off.
        for (String text : new String[] {"mesa", "silla", "sofá", "mesa", "lámpara"}) {
            SearchActivity search = openSearch(main);
            ((EditText) search.findViewById(R.id.search_field)).setText(text);
            accept(main, search);
        }
        assertEquals(Arrays.asList("lámpara", "mesa", "sofá"), recentSearches(openSearch(main)));
    }
}
