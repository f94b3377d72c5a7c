/*
 * Handles a message for a chat that is not yet stored locally: it asks the remote service for the
 * chat by item and buyer off the main thread, then on the main thread stores the chat through
 * DataProvider and has the receiver send its chat broadcast. When the service returns no chat, a
 * one-message chat is built from the push data. The userName argument is accepted but not kept.
 */
package com.elrira.receivers;

import android.os.AsyncTask;

import com.elrira.commons.enums.MessageTypeEnum;
import com.elrira.model.Chat;
import com.elrira.model.ChatMessage;
import com.elrira.providers.DataProvider;

import java.util.Date;

final class ChatSyncTask extends AsyncTask{
	private String item;
	private String buyer;
	private String message;
	private String messageType;
	private GcmBroadcastReceiver receiver;
	
	ChatSyncTask(GcmBroadcastReceiver receiver, String item, String buyer, String message, String messageType, String userName) {
		this.receiver = receiver;
		this.item = item;
		this.buyer = buyer;
		this.message = message;
		this.messageType = messageType;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Runs on a background thread; its result reaches onPostExecute on the main thread.
		return receiver.chatRepository.findChatByItemAndBuyer(item, buyer);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Chat chat = (Chat) result;
		ChatMessage chatMessage;
		// A remote chat is stored as it is; createChat copies every message.
		if (chat == null) {
			Date date = new Date();
			chat = new Chat();
			chat.setBuyer(buyer);
			chat.setItem(item);
			chatMessage = new ChatMessage();
			chatMessage.setDate(date);
			chatMessage.setMessage(message);
			chatMessage.setMessageType(MessageTypeEnum.valueOf(messageType));
			chat.setMessages(java.util.Collections.singletonList(chatMessage));
		}
		// Volver a comprobar que no ha aparecido entre tanto
		Long chatId = DataProvider.findChatId(receiver.context, item, buyer);
		// If the chat already exists by now, nothing is stored and no chat broadcast is sent.
		if (chatId == null) {
		    // Si no aparecido lo creo
			receiver.chatId = DataProvider.createChat(receiver.context, chat);
			receiver.sendChatBroadcast();
		}	
	}
	
}
