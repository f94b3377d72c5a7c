/*
 * Tests the shop-locker flow of a chat by driving the chat screens and then reading the server's
 * JSON data back. The seller asks for a locker through a button and a confirm dialog, the buyer
 * answers a prompt, and either side can cancel. After each step the test checks the stored
 * locker's status and shop, and the item's status. The locker helper takes the last entry in the
 * lockers object, so each check reads the newest locker.
 */
package com.elrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.elrira.remote.LockerClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

/** Shop lockers: the seller asks for one, the buyer accepts or rejects, either side cancels. */
public class LockerTest extends TwoUsers {

    static final String PROMPT = "Sara quiere dejar el producto en la taquilla de Calle Mayor 12, 20003 Donostia. ¿Aceptas?";

    @Before
    public void aChat() {
        // Gives the bike a chat with a buyer message before every test, so each test has a
        // conversation to open and a chat id to look up.
        write(bike, buyer, buyer, "¿Me la dejas en una taquilla?");
    }

    /**
     * Goes through every locker and keeps only the last one, because Gson's JsonObject keeps
     * insertion order. With two stored lockers it reads the newer one. With no lockers, last stays
     * null and the get call throws.
     */
    String locker(String member) {
        JsonObject last = null;
        for (java.util.Map.Entry<String, JsonElement> locker : server.data().getAsJsonObject("lockers").entrySet()) {
            last = locker.getValue().getAsJsonObject();
        }
        return last.get(member).getAsString();
    }

    String itemStatus() {
        return server.data().getAsJsonObject("items").getAsJsonObject(bike.getId()).get("status").getAsString();
    }

    @Test
    public void theSellerLeavesTheItemInAShopLocker() throws Exception {
        Activity chat = openChat(seller, "Bea");
        click(chat, "Pedir taquilla");
        // The seller's dialog is pressed with null text, while the buyer's presses pass PROMPT.
        press(DialogInterface.BUTTON_POSITIVE, null);
        assertTrue(shows(chat, "Cancelar taquilla"));
        assertEquals("REQUESTED", locker("status"));
        assertEquals("s1", locker("shop"));

        openChat(buyer, "Sara");
        // Accepting moves the locker to ACCEPTED and also sets the bike's item status to LOCKED.
        press(DialogInterface.BUTTON_POSITIVE, PROMPT);
        assertEquals("ACCEPTED", locker("status"));
        assertEquals("LOCKED", itemStatus());

        chat = openChat(seller, "Bea");
        click(chat, "Cancelar taquilla");
        // Cancelling sets the locker to DISABLED, returns the item to ENABLED and puts the request
        // button back.
        press(DialogInterface.BUTTON_POSITIVE, null);
        assertTrue(shows(chat, "Pedir taquilla"));
        assertEquals("DISABLED", locker("status"));
        assertEquals("ENABLED", itemStatus());
    }

    @Test
    public void theBuyerRejectsARequestAndTheSellerHearsOfIt() throws Exception {
        // Makes the request directly through the client, using the chat id stored on the server,
        // so that only the buyer's screen is driven.
        new LockerClient().requestLocker(chatOnServer(bike).get("id").getAsString(), "s1");

        Activity chat = openChat(buyer, "Sara");
        press(DialogInterface.BUTTON_NEGATIVE, PROMPT);
        assertEquals("DISABLED", locker("status"));
        assertFalse(shows(chat, "Pedir taquilla"));
        // Keeps the last recorded push, which the assertions below expect to be addressed to the
        // seller with lockerReject set.
        JsonObject push = null;
        for (JsonElement each : server.data().getAsJsonArray("pushes")) {
            push = each.getAsJsonObject();
        }
        assertEquals(seller.getId(), push.get("to").getAsString());
        assertEquals("true", push.getAsJsonObject("data").get("lockerReject").getAsString());
    }

    @Test
    public void aSecondRequestOrAFullShopIsRefused() throws Exception {
        Activity chat = openChat(seller, "Bea");
        String chatId = chatOnServer(bike).get("id").getAsString();
        // A locker is already requested at s2, so the same request made through the screen must be
        // refused: one locker remains and its shop stays s2.
        new LockerClient().requestLocker(chatId, "s2");
        click(chat, "Pedir taquilla");
        press(DialogInterface.BUTTON_POSITIVE, null);
        assertEquals(1, server.data().getAsJsonObject("lockers").entrySet().size());
        assertEquals("s2", locker("shop"));

        new LockerClient().cancelLocker(chatId);
        // Setting the first shop's lockers to 0 makes it full. A new request then ends DISABLED,
        // and the request button shows again.
        server.data().getAsJsonArray("shops").get(0).getAsJsonObject().addProperty("lockers", 0);
        click(chat, "Pedir taquilla");
        press(DialogInterface.BUTTON_POSITIVE, null);
        assertTrue(shows(chat, "Pedir taquilla"));
        assertEquals("DISABLED", locker("status"));
    }
}
