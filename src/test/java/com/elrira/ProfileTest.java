package com.elrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrira.model.Item;
import com.elrira.model.Location;
import com.elrira.model.User;
import com.elrira.remote.ItemService;
import com.elrira.remote.UserClient;
import com.elrira.utils.SessionManager;
import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A user's profile: viewing it, editing it and its photo, the password, logging out, rating and
 * blocking another user.
 */
public class ProfileTest extends AppTest {

    static User register(String email, String name) {
        User user = new User();
        user.setEmail(email);
        user.setName(name);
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
        ListAdapter adapter = ((StaggeredGridView) profile.findViewById(R.id.grid_view)).getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Item) {
                titles.add(((Item) adapter.getItem(i)).getTitle());
            }
        }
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

        assertEquals("Ane", text(profile, R.id.tv_name));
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
        ((EditText) edit.findViewById(R.id.surname)).setText("Etxeberria");
        ((RadioButton) edit.findViewById(R.id.rb_female)).setChecked(true);
        edit.findViewById(R.id.tv_change_location).performClick();
        Intent mapIntent = shadowOf(edit).peekNextStartedActivity();
        Activity map = open(edit);
        shadowOf(map).clickMenuItem(R.id.save);
        shadowOf(edit).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        shadowOf(edit).clickMenuItem(R.id.save);
        settle();

        JsonObject stored = server.data().getAsJsonObject("users").getAsJsonObject(me.getId());
        assertEquals("Miren", stored.get("name").getAsString());
        assertEquals("Etxeberria", stored.get("surname").getAsString());
        assertEquals("FEMALE", stored.get("gender").getAsString());
        assertEquals("Donostia", stored.getAsJsonObject("location").get("tag").getAsString());
        assertTrue(edit.isFinishing());
        shadowOf(profile).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Miren E.", text(open(profile), R.id.tv_name));
    }
}
