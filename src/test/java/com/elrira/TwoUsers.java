/*
 * Provides the base for tests where a seller and a buyer use the app one after the other in a
 * single Robolectric process. Before each test, the raw sounds are made playable, both users are
 * registered and the seller's bike is put up for sale. startAs stands in for switching devices: it
 * clears the local chats and saves that user as the session before starting from the launcher. The
 * other helpers find views by their exact text, build whichever activity was started last, and
 * move pushes recorded in the server data to the app's receiver. Server-side state (chats, pushes)
 * is read directly from server.data().
 */
package com.elrira;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elrira.commons.utils.SendMessage;
import com.elrira.model.Item;
import com.elrira.model.Location;
import com.elrira.model.User;
import com.elrira.providers.DataProvider;
import com.elrira.remote.ChatService;
import com.elrira.remote.ItemService;
import com.elrira.utils.SessionManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A seller with a bicycle for sale and a buyer, each on a device of their own, and what they do in the app. */
abstract class TwoUsers extends AppTest {

    /**
     * Set before each test from the server's answers, so the ids are the stored ones.
     */
    User seller;
    User buyer;
    Item bike;

    @Before
    public void sellerAndBuyer() {
        // The raw sounds play under the host's media player.
        for (int sound : new int[] {R.raw.message_sent, R.raw.message_received}) {
            // Each sound gets a duration of 100 ms and no preparation delay, so ShadowMediaPlayer
            // has media info for its resource uri when the chat screens play it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.elrira/" + sound), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        seller = register("sara@example.com", "Sara");
        buyer = register("bea@example.com", "Bea");
        // The bike belongs to the seller, so every chat in these tests is about the seller's item.
        bike = sell(seller, "Bicicleta", 120);
    }

    static Item sell(User seller, String title, int price) {
        Item item = new Item();
        item.setTitle(title);
        item.setPrice(price);
        item.setUser(seller.getId());
        item.setLocation(new Location(43.32, -1.98));
        // The item is created first so it has an id. Then a single 8x8 photo serves as both the
        // image and the thumbnail.
        item = new ItemService().createItem(item);
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        return new ItemService().uploadImages(item, Arrays.asList(photo), Arrays.asList(photo));
    }

    /** What the other party's device sends. */
    static void write(Item item, User buyer, User sender, String text) {
        SendMessage message = new SendMessage();
        message.setItemId(item.getId());
        message.setBuyerId(buyer.getId());
        message.setSender(sender.getId());
        message.setMessage(text);
        new ChatService().send(message);
    }

    /** The user's own device: its local chats, its session, the app started from the launcher. */
    static Activity startAs(User user) throws Exception {
        // Both users share one app's storage, so clearing local chats lets each device start from
        // the server's state alone.
        DataProvider.deleteAllChats(RuntimeEnvironment.getApplication());
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
        return AppStartTest.start(AppStartTest.launcher());
    }

    static Activity openChatList(User user) throws Exception {
        Activity home = startAs(user);
        home.findViewById(R.id.drawer_chats).performClick();
        // Builds the chat list that the drawer entry started.
        return next(home);
    }

    static Activity openChat(User user, String row) throws Exception {
        Activity list = openChatList(user);
        tapRow(list, row, false);
        // Builds the chat screen that the tapped row started.
        return next(list);
    }

    /** Builds the activity that the given one started last. */
    static Activity next(Activity from) throws Exception {
        // Throws if nothing was started, since the intent is then null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> target = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(target, intent).setup().get();
        settle();
        return activity;
    }

    /** Taps (or long-presses) the list row that shows the text. */
    static void tapRow(Activity activity, String text, boolean longPress) {
        View row = find(activity.getWindow().getDecorView(), text);
        // The climb goes from the text view up to the list's direct child, the only kind of view
        // the list can give a position for.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        if (longPress) {
            // The long press calls the listener directly, passing the position as the id. This
            // requires the list to have a long-click listener.
            list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        } else {
            // The position is passed as the row id as well.
            list.performItemClick(row, position, position);
        }
        settle();
    }

    static View find(View view, String text) {
        // Matches the whole text exactly, with the first match winning. Returns null when no text
        // view matches.
        return ItemPageTest.first(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    static void click(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), text).performClick();
        settle();
    }

    /** Presses a button of the dialog shown last, or else of the one showing the message. */
    static void press(int button, String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            // Shown dialogs are checked in order, and the last one whose message matches wins.
            // With a null message, the latest dialog is kept.
            if (message != null && message.equals(shadowOf((AlertDialog) shown).getMessage().toString())) {
                dialog = (AlertDialog) shown;
            }
        }
        dialog.getButton(button).performClick();
        // settle runs what the button's handler posted.
        settle();
    }

    /**
     * Plays GCM: hands the pushes the server recorded for the user to the receiver the manifest
     * declares for its RECEIVE action, one ordered broadcast each, and drops them from the queue.
     */
    void deliverPushes(User to) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JsonArray pushes = server.data().getAsJsonArray("pushes");
        // Pushes for other users stay queued. Each delivered push is removed through the iterator,
        // so it is never handed over twice.
        for (Iterator<JsonElement> it = pushes.iterator(); it.hasNext(); ) {
            JsonObject push = it.next().getAsJsonObject();
            if (!to.getId().equals(push.get("to").getAsString())) {
                continue;
            }
            it.remove();
            // The category is the package name, so only the app's own receiver matches.
            Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.elrira");
            for (Map.Entry<String, JsonElement> extra : push.getAsJsonObject("data").entrySet()) {
                // Every data field becomes a string extra, whatever its JSON type.
                intent.putExtra(extra.getKey(), extra.getValue().getAsString());
            }
            // The first receiver the package manager lists for the intent is used.
            String name = app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name;
            // The receiver is made from its class name and needs a public no-argument constructor.
            BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(name).newInstance();
            // It is registered only for the time of this push and unregistered after settle, so
            // the next push gets a fresh instance.
            app.registerReceiver(receiver, new IntentFilter(intent.getAction()));
            app.sendOrderedBroadcast(intent, null);
            settle();
            app.unregisterReceiver(receiver);
        }
    }

    JsonObject chatOnServer(Item item) {
        for (Map.Entry<String, JsonElement> chat : server.data().getAsJsonObject("chats").entrySet()) {
            // Returns the first chat whose "item" is this item's id, or null if there is none.
            if (item.getId().equals(chat.getValue().getAsJsonObject().get("item").getAsString())) {
                return chat.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject lastMessage(JsonObject chat) {
        JsonArray messages = chat.getAsJsonArray("messages");
        // Expects at least one message, since an empty array makes the index -1.
        return messages.get(messages.size() - 1).getAsJsonObject();
    }
}
