package com.elrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elrira.model.Item;
import com.elrira.model.Location;
import com.elrira.model.User;
import com.elrira.remote.ItemService;
import com.elrira.remote.UserClient;
import com.google.android.gms.maps.MapView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Config(shadows = ItemPageTest.DeviceGeocoder.class)
public class ItemPageTest extends AppTest {

    static User register(String email, String name) {
        User user = new User();
        user.setEmail(email);
        user.setName(name);
        user.setPassword("secreto1");
        return new UserClient().register(user);
    }

    /** An item of seller's at Donostia, with two photos. */
    static Item sell(User seller, String title) {
        Item item = new Item();
        item.setUser(seller.getId());
        item.setTitle(title);
        item.setDescription("Poco uso");
        item.setPrice(120);
        item.setLocation(new Location(43.32, -1.98));
        ItemService items = new ItemService();
        item = items.createItem(item);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        return items.uploadImages(item, Arrays.asList(photo, photo), Arrays.asList(photo, photo));
    }

    static Activity open(Intent intent) {
        Activity activity = Robolectric.buildActivity(ItemActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<String> screen(Activity activity) {
        List<String> texts = new ArrayList<String>();
        AppStartTest.visibleTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The device's geocoding service, answering every point with one address. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static Address address;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return Arrays.asList(address);
        }
    }

    static void geocodes(String postcode, String town) {
        DeviceGeocoder.address = new Address(Locale.getDefault());
        DeviceGeocoder.address.setPostalCode(postcode);
        DeviceGeocoder.address.setLocality(town);
    }

    @Test
    public void feedTapOpensTheItemWithPhotosSellerAddressAndMap() throws Exception {
        User seller = register("mikel@example.com", "Mikel");
        Item item = sell(seller, "Bicicleta de paseo");
        geocodes("20001", "Donostia");
        Activity main = AppStartTest.start(AppStartTest.launcher());
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.grid_view);
        int cell = 0;
        while (grid.getItemIdAtPosition(cell) == -1) {
            cell++;
        }
        grid.performItemClick(null, cell, grid.getItemIdAtPosition(cell));

        Activity page = open(shadowOf(main).getNextStartedActivity());

        assertEquals("Bicicleta de paseo", text(page, R.id.item_title));
        assertEquals("Poco uso", text(page, R.id.item_description));
        assertTrue(text(page, R.id.item_price).contains("120"));
        assertEquals("Mikel", text(page, R.id.tv_profile));
        assertEquals("20001, Donostia", text(page, R.id.mapLabel));
        assertEquals(2, ((ViewPager) page.findViewById(R.id.pager)).getAdapter().getCount());
        MapView map = (MapView) page.findViewById(R.id.map);
        assertEquals(43.32, map.getMap().getMarkers().get(0).getPosition().b, 1e-9);
        assertEquals(View.VISIBLE, page.findViewById(R.id.button_denounce).getVisibility());
    }

    @Test
    public void itemLinkOpensTheItemThroughTheSplash() throws Exception {
        Item item = sell(register("mikel@example.com", "Mikel"), "Sofá");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://elrira.example/item/" + item.getId()));
        link.setPackage("com.elrira");

        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);

        Activity page = AppStartTest.start(link.setClassName("com.elrira", handler.activityInfo.name));

        assertTrue(page instanceof ItemActivity);
        assertEquals("Sofá", text(page, R.id.item_title));
    }
}
