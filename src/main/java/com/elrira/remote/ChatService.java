package com.elrira.remote;

import com.elrira.commons.utils.SendMessage;
import com.elrira.model.Chat;
import com.elrira.model.ChatMessage;
import com.elrira.model.User;

import org.springframework.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Chats, keyed by item and buyer as the app keys them. (ElriraApplication.chatService, and
 * GcmBroadcastReceiver's own instance)
 */
public class ChatService extends BaseClient {

    /** The user's chats as buyer or seller, except those they deleted, newest first. */
    public List<Chat> getChats(String userId) {
        // A failed request throws, and an empty answer gives an empty list.
        return list(get("/chats?user={user}", Chat[].class, userId));
    }

    /** The chat about item with buyer, with its messages; null when there is none yet. */
    public Chat getChat(String itemId, String buyerId) {
        // Any failure, not only a 404, also gives null. getOrCreateChat then builds a new local
        // chat.
        return find("/chats/find?item={item}&buyer={buyer}", Chat.class, itemId, buyerId);
    }

    public Chat findChat(String itemId, String buyerId) {
        return getChat(itemId, buyerId);
    }

    public Chat findChatByItemAndBuyer(String itemId, String buyerId) {
        return getChat(itemId, buyerId);
    }

    /**
     * As getChat, but never null: with no chat on the server yet, a chat of that item and buyer
     * with no messages, for the caller to store locally.
     */
    public Chat getOrCreateChat(String itemId, String buyerId) {
        Chat chat = getChat(itemId, buyerId);
        // Built locally only; nothing is sent to the server. The messages list is empty, not null.
        if (chat == null) {
            chat = new Chat();
            chat.setItem(itemId);
            chat.setBuyer(buyerId);
            chat.setMessages(new ArrayList<ChatMessage>());
        }
        return chat;
    }

    /** The server opens the chat if needed, stores the message and pushes it to the other side. */
    public void send(SendMessage message) {
        call(HttpMethod.POST, "/chats/messages", message);
    }

    /** The buyer has read the chat. */
    public void updateBuyerChat(Chat chat) {
        // No body: the path and query carry everything. updateSellerChat differs only in
        // as=seller.
        call(HttpMethod.PUT, "/chats/read?item={item}&buyer={buyer}&as=buyer", null, chat.getItem(), chat.getBuyer());
    }

    /** The seller has read the chat. */
    public void updateSellerChat(Chat chat) {
        call(HttpMethod.PUT, "/chats/read?item={item}&buyer={buyer}&as=seller", null, chat.getItem(), chat.getBuyer());
    }

    /** Deletes the chat for user only; the other side keeps it. */
    public void deleteChat(Chat chat, User user) {
        // Only user.getId() decides whose copy goes. Failures are logged, not thrown.
        call(HttpMethod.DELETE, "/chats?item={item}&buyer={buyer}&user={user}", null, chat.getItem(), chat.getBuyer(), user.getId());
    }

}
