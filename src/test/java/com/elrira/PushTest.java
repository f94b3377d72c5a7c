/*
 * Checks the notifications the app builds from server pushes: deliverPushes hands a user's pending
 * pushes to the app, and the shadow notification manager lists what was posted. opens reads the
 * intent saved inside a notification's content PendingIntent, which a test can then build into the
 * activity it would open. Each test logs one user in with startAs, so the pushes reach that user's
 * session.
 */
package com.elrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.elrira.model.Item;
import com.elrira.remote.LockerClient;
import com.elrira.remote.UserClient;
import com.elrira.utils.SessionManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Pushes as GCM delivers them to the manifest's receiver. */
public class PushTest extends TwoUsers {

    static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static List<Notification> notifications() {
        // The shadow keeps every posted notification, in the order they were posted.
        return shadowOf(manager()).getAllNotifications();
    }

    static Intent opens(Notification notification) {
        // The intent is read from the PendingIntent without firing it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aChatMessageIsNotifiedAndOpensTheChat() throws Exception {
        startAs(seller);
        write(bike, buyer, buyer, "Hola, ¿sigue disponible?");
        deliverPushes(seller);

        Notification notification = notifications().get(0);
        assertEquals("Hola, ¿sigue disponible?", shadowOf(notification).getContentText());
        // The session user's chat-message counter rises to 1 with the push.
        assertEquals(1, SessionManager.getInstance(RuntimeEnvironment.getApplication()).getUser().getChatMessagesNumber().intValue());
        Activity chat = Robolectric.buildActivity(ChatActivity.class, opens(notification)).setup().get();
        settle();
        assertTrue(shows(chat, "Bea"));
        assertTrue(shows(chat, "Hola, ¿sigue disponible?"));
    }

    @Test
    public void anAlertPushOpensTheApp() throws Exception {
        // The buyer's alert word matches the title of the item the seller lists next.
        new UserClient().addAlert(buyer, "bicicleta");
        startAs(buyer);
        sell(seller, "Bicicleta de paseo", 80);
        deliverPushes(buyer);

        Notification notification = notifications().get(0);
        assertEquals("Bicicleta de paseo", shadowOf(notification).getContentText());
        // An alert notification opens the splash screen, not an item page.
        assertEquals(SplashScreen.class.getName(), opens(notification).getComponent().getClassName());
    }

    @Test
    public void theOpenChatTakesItsOwnPushesAndOtherChatsNotify() throws Exception {
        Item helmet = sell(seller, "Casco", 20);
        write(bike, buyer, buyer, "¿Taquilla?");
        write(helmet, buyer, buyer, "¿Y el casco?");
        Activity home = startAs(seller);
        deliverPushes(seller);
        home.findViewById(R.id.drawer_chats).performClick();
        Activity list = next(home);
        tapRow(list, "< ¿Taquilla?", false);
        Activity chat = next(list);
        click(chat, "Pedir taquilla");
        press(DialogInterface.BUTTON_POSITIVE, null);
        // Clears the notifications from the first delivery, so the emptiness check below sees only
        // the later pushes.
        manager().cancelAll();

        // Unlocking the locker for the bike's chat produces a push meant for the chat that is
        // open.
        new LockerClient().unlockLocker(chatOnServer(bike).get("id").getAsString());
        deliverPushes(seller);
        assertTrue(shows(chat, "Pedir taquilla"));
        // The open chat handles its own push without posting a notification, and it still shows
        // the locker button.
        assertTrue(notifications().isEmpty());

        write(helmet, buyer, buyer, "¿Me lo guardas?");
        deliverPushes(seller);
        // A message in the helmet's chat, which is not open, is still notified.
        assertEquals("¿Me lo guardas?", shadowOf(notifications().get(0)).getContentText());
    }
}
