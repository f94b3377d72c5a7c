/*
 * Exercises the map screen from each place that opens it: the item page's small map, the search
 * form's location picker, the profile's location change, and an app start with a device fix. The
 * checks look at the single circle drawn, the camera target, the action bar title, the save menu
 * item and the Location returned as the "location" extra. In that Location, getY is compared with
 * latitude and getX with longitude. The helpers build and settle the activity, tap the map view
 * with a down and up pair, and submit searches through the options menu's SearchView.
 */
package com.elrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SearchView;

import com.elrira.model.Item;
import com.elrira.model.Location;
import com.elrira.utils.AppGlobals;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CircleOptions;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class MapTest extends AppTest {

    @Before
    public void clearMessages() {
        // Clears Crouton messages before each test, so that checks for a message's text see only
        // what this test produced.
        Crouton.cancelAllCroutons();
    }

    static GoogleMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    static CircleOptions circle(Activity activity) {
        // Requires exactly one circle before returning it, so every caller also asserts that no
        // other circle is drawn.
        assertEquals(1, map(activity).getCircles().size());
        return map(activity).getCircles().get(0);
    }

    /** A finger's tap at (x, y) of the map view. */
    static void tap(Activity activity, float x, float y) {
        MapView view = (MapView) activity.findViewById(R.id.map);
        // Both events share the same down time, and the up event comes 50 ms later, which makes
        // one tap at a single point. Settling then runs the work the tap queued.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    static Activity openMap(Intent intent) {
        // setup() takes the activity through create, start and resume, so the map and the options
        // menu exist before any check.
        Activity activity = Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    static void search(Activity map, String text) {
        SearchView view = (SearchView) shadowOf(map).getOptionsMenu().findItem(R.id.search).getActionView();
        // Passing true submits the query, which fires the search rather than only filling in the
        // box.
        view.setQuery(text, true);
        settle();
    }

    @Test
    public void itemMapOpensThePlaceOnTheFullMap() throws Exception {
        Item item = ItemPageTest.sell(register("mikel@example.com", "Mikel"), "Lámpara");
        Activity page = ItemPageTest.page(item);

        // A tap near the corner of the item page's small map starts the full map screen, which is
        // then built from that intent.
        tap(page, 5, 5);
        Activity map = openMap(shadowOf(page).getNextStartedActivity());

        assertEquals(43.32, circle(map).getCenter().latitude, 1e-9);
        assertEquals(-1.98, circle(map).getCenter().longitude, 1e-9);
        // In view mode the circle has a radius of 1000, the camera targets the item's latitude,
        // the plain title is shown and there is no save item.
        assertEquals(1000.0, circle(map).getRadius(), 0);
        assertEquals(43.32, map(map).getCameraTarget().latitude, 1e-9);
        assertEquals(map.getString(R.string.map_title), map.getActionBar().getTitle());
        assertNull(shadowOf(map).getOptionsMenu().findItem(R.id.save));

        MapView small = (MapView) page.findViewById(R.id.map);
        // Tapping the centre of the small map also starts the map screen, and its Location extra
        // carries the longitude as X.
        tap(page, small.getWidth() / 2f, small.getHeight() / 2f);
        Intent fromMarker = shadowOf(page).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), fromMarker.getComponent().getClassName());
        assertEquals(-1.98, ((Location) fromMarker.getParcelableExtra("location")).getX(), 1e-9);
    }

    @Test
    public void searchFormTakesThePlaceTappedOnTheMap() throws Exception {
        Activity main = AppStartTest.start(AppStartTest.launcher());
        main.findViewById(R.id.drawer_search).performClick();
        Activity form = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();

        form.findViewById(R.id.location).performClick();
        IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // Only the low 16 bits of the request code are compared, so any bits above them are
        // ignored. The search form's picker uses 2.
        assertEquals(2, request.requestCode & 0xffff);
        Activity map = openMap(request.intent);
        assertEquals(map.getString(R.string.map_title_edit), map.getActionBar().getTitle());
        MapView view = (MapView) map.findViewById(R.id.map);
        // A tap a quarter of the way in from the top left lies up and to the left of the centre.
        // This raises the latitude and lowers the longitude, which the next assertion checks.
        tap(map, view.getWidth() / 4f, view.getHeight() / 4f);
        double latitude = circle(map).getCenter().latitude;
        double longitude = circle(map).getCenter().longitude;
        assertTrue(latitude > 43.32 && longitude < -1.98);
        // Saving finishes the map with RESULT_OK and the picked Location. Passing that result back
        // to the form and accepting it puts the latitude first in the criteria's location array.
        shadowOf(map).clickMenuItem(R.id.save);

        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        Location picked = shadowOf(map).getResultIntent().getParcelableExtra("location");
        assertEquals(latitude, picked.getY(), 1e-9);
        assertEquals(longitude, picked.getX(), 1e-9);
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        shadowOf(form).clickMenuItem(R.id.accept);
        assertEquals(latitude, ((com.elrira.commons.utils.ItemCriteria) shadowOf(form).getResultIntent()
                .getSerializableExtra("itemCriteria")).getLocation()[0], 1e-9);
    }

    @Test
    public void addressSearchMovesTheMapForTheProfile() throws Exception {
        ItemPageTest.logIn(register("ane@example.com", "Ane"));
        Activity profile = Robolectric.buildActivity(UserProfileEditActivity.class).setup().get();
        settle();
        profile.findViewById(R.id.tv_change_location).performClick();
        IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        // The profile asks for its location with request code 3.
        assertEquals(3, request.requestCode & 0xffff);
        Activity map = openMap(request.intent);

        search(map, "Gros");
        // An address match moves both the circle and the camera to the found place.
        assertEquals(43.3225, circle(map).getCenter().latitude, 1e-9);
        assertEquals(-1.9764, map(map).getCameraTarget().longitude, 1e-9);
        shadowOf(map).clickMenuItem(R.id.save);
        shadowOf(profile).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());

        // After saving, the profile label shows the change_location text followed by the searched
        // place in parentheses.
        assertEquals(profile.getString(R.string.change_location) + "(Gros)",
                ItemPageTest.text(profile, R.id.tv_change_location));
    }

    @Test
    public void mapKeepsThePlaceWithoutAnAddressMatchOrADeviceFix() throws Exception {
        // Opens the map in edit mode at a given place, with no device fix available.
        Activity map = openMap(new Intent(RuntimeEnvironment.getApplication(), MapViewActivity.class)
                .putExtra("edit", true).putExtra("location", (android.os.Parcelable) new Location(43.3125, -1.8986)));

        search(map, "Atlantis");
        // A search with no match leaves the circle where it was and shows the no_maps message.
        assertEquals(43.3125, circle(map).getCenter().latitude, 1e-9);
        assertTrue(ItemPageTest.screen(map).contains(map.getString(R.string.no_maps)));

        // Clears the first message so that the next check can only match the no_gps one.
        Crouton.cancelAllCroutons();
        ((MapView) map.findViewById(R.id.map)).getMyLocationButton().performClick();
        settle();
        // With no device fix, the my-location button keeps the circle's longitude and shows
        // no_gps.
        assertEquals(-1.8986, circle(map).getCenter().longitude, 1e-9);
        assertTrue(ItemPageTest.screen(map).contains(map.getString(R.string.no_gps)));
    }

    @Test
    public void startKeepsTheDeviceLocationForTheFeedAndTheMap() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        android.location.Location irun = new android.location.Location(LocationManager.GPS_PROVIDER);
        irun.setLatitude(43.339);
        irun.setLongitude(-1.7896);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Makes a GPS fix available before the app starts, so startup can read it as the last
        // known location.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, irun);

        Activity main = AppStartTest.start(AppStartTest.launcher());

        assertEquals(43.339, AppGlobals.getInstance(app).getLastLocation().getLatitude(), 1e-9);
        assertFalse(ItemPageTest.screen(main).contains(main.getString(R.string.no_gps)));
        Activity map = openMap(new Intent(app, MapViewActivity.class).putExtra("edit", true));
        // Opened in edit mode without a location extra, the map centres its circle on the device
        // fix that was stored at start.
        assertEquals(-1.7896, circle(map).getCenter().longitude, 1e-9);
    }
}
