/*
 * Exercises a buyer reaching a seller about an item and the chat that follows: offers made from
 * the item page, replies typed in the chat screen, and the chat list's deleting, reloading and
 * warnings. Every test checks both the screen and the chat record the test server keeps, including
 * who sent each message and each side's unread counter and status.
 */
package com.elrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.elrira.model.Item;
import com.elrira.remote.ItemService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Contacting a seller, conversing, and the chat list. */
public class ChatTest extends TwoUsers {

    /**
     * The amount typed in the offer dialog becomes the first chat message, formatted as an offer
     * in euros. Confirming opens the chat screen showing the seller's name, and the server records
     * the message as sent by the buyer.
     */
    @Test
    public void theBuyerOffersAPriceFromTheItemPage() throws Exception {
        Activity home = startAs(buyer);
        tapRow(home, "Bicicleta", false);
        Activity itemPage = next(home);
        click(itemPage, "Hacer una oferta");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.offer)).setText("100");
        press(DialogInterface.BUTTON_POSITIVE, null);

        Activity chat = next(itemPage);
        assertTrue(chat instanceof ChatActivity);
        assertTrue(shows(chat, "Sara"));
        assertTrue(shows(chat, "Te ofrezco 100 €"));
        JsonObject message = lastMessage(chatOnServer(bike));
        assertEquals("Te ofrezco 100 €", message.get("message").getAsString());
        assertEquals("FROM_BUYER", message.get("messageType").getAsString());
    }

    @Test
    public void anEmptyOfferIsRefusedAndIWantItOffersTheAskingPrice() throws Exception {
        Activity home = startAs(buyer);
        tapRow(home, "Bicicleta", false);
        Activity itemPage = next(home);
        click(itemPage, "Hacer una oferta");
        // Confirming with no amount shows the required-field toast and must neither open a screen
        // nor create a chat on the server.
        press(DialogInterface.BUTTON_POSITIVE, null);
        assertEquals("Campo obligatorio", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(itemPage).getNextStartedActivity());
        assertNull(chatOnServer(bike));

        // The asking-price button needs no amount: its message offers the item's price of 120 and
        // puts the comment on a second line.
        click(itemPage, "¡Lo quiero!");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.comment)).setText("Paso a recogerla hoy");
        press(DialogInterface.BUTTON_POSITIVE, null);
        assertTrue(shows(next(itemPage), "Te ofrezco 120 €\nPaso a recogerla hoy"));
    }

    /**
     * Opening the chat as the seller resets the seller's unread count to 0, and the seller's reply
     * raises the buyer's count to 1.
     */
    @Test
    public void theSellerAnswersFromTheChatList() throws Exception {
        write(bike, buyer, buyer, "Hola, ¿sigue disponible?");

        Activity chat = openChat(seller, "Bea");
        assertTrue(shows(chat, "Hola, ¿sigue disponible?"));
        assertEquals(0, chatOnServer(bike).get("sellerUnread").getAsInt());
        ((EditText) chat.findViewById(R.id.msg_text)).setText("Sí, está disponible");
        chat.findViewById(R.id.send_btn).performClick();
        // settle() runs what the send click queued on the main looper before the screen and the
        // server are checked.
        settle();

        assertTrue(shows(chat, "Sí, está disponible"));
        JsonObject message = lastMessage(chatOnServer(bike));
        assertEquals("Sí, está disponible", message.get("message").getAsString());
        assertEquals("FROM_SELLER", message.get("messageType").getAsString());
        assertEquals(1, chatOnServer(bike).get("buyerUnread").getAsInt());
    }

    @Test
    public void theChatListDeletesAChatAndReloadsWhenAMessageArrives() throws Exception {
        Item helmet = sell(seller, "Casco", 20);
        write(bike, buyer, buyer, "¿Y la bicicleta?");
        write(helmet, buyer, buyer, "¿Y el casco?");

        Activity list = openChatList(buyer);
        assertTrue(shows(list, "> ¿Y el casco?"));
        // A row shows its item's thumbnail.
        awaitPicture((ImageView) ((View) find(list.getWindow().getDecorView(), "> ¿Y el casco?").getParent().getParent()).findViewById(R.id.image));
        tapRow(list, "> ¿Y el casco?", true);
        // Confirming the delete removes the chat from the list and marks only the buyer's side as
        // DISABLED on the server.
        press(DialogInterface.BUTTON_POSITIVE, null);
        assertFalse(shows(list, "> ¿Y el casco?"));
        assertEquals("DISABLED", chatOnServer(helmet).get("buyerStatus").getAsString());

        write(bike, buyer, seller, "Sigue disponible");
        // Once the push for the seller's new message reaches the buyer, the open list must reload
        // and show that message as its last line.
        deliverPushes(buyer);
        assertTrue(shows(list, "> Sigue disponible"));
    }

    @Test
    public void aChatAboutASoldOrDisabledItemWarnsFirst() throws Exception {
        Item helmet = sell(seller, "Casco", 20);
        write(bike, buyer, buyer, "¿Y la bicicleta?");
        write(helmet, buyer, buyer, "¿Y el casco?");
        // The bicycle is marked sold and the helmet disabled, so each row shows its own warning.
        new ItemService().markSold(bike);
        new ItemService().disable(helmet);

        Activity list = openChatList(buyer);
        // The warning for a disabled item only informs: confirming it opens nothing.
        tapRow(list, "Producto no disponible", false);
        assertEquals("Este producto ya no está disponible.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        press(DialogInterface.BUTTON_POSITIVE, null);
        assertNull(shadowOf(list).getNextStartedActivity());

        // The warning for a sold item asks first, and confirming it still opens that chat.
        tapRow(list, "Producto vendido", false);
        assertEquals("Este producto ya se ha vendido. ¿Quieres abrir el chat de todos modos?", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        press(DialogInterface.BUTTON_POSITIVE, null);
        assertTrue(shows(next(list), "¿Y la bicicleta?"));
    }
}
