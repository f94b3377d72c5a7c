/*
 * Sends one chat message. onPreExecute plays a "sent" sound whose player is released when it
 * finishes. The background step then stores the message in the local chat messages provider and
 * sends it through the chat service. The stored row and the outgoing message share the trimmed
 * text and the message type. If the fragment has no chat yet, it is fetched afterwards by item and
 * buyer.
 */
package com.elrira.ui;

import android.content.ContentValues;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import com.elrira.R;
import com.elrira.commons.enums.MessageTypeEnum;
import com.elrira.commons.utils.SendMessage;
import com.elrira.providers.DataProvider;
import com.elrira.utils.AppGlobals;

import java.text.SimpleDateFormat;
import java.util.Date;

final class SendMessageTask extends AsyncTask {
	
	private ChatFragment fragment;
	private final String text;
	private final MessageTypeEnum messageType;
	
	
	SendMessageTask(ChatFragment fragment, String text, MessageTypeEnum messageType) {
		this.fragment = fragment;
		this.text = text;
		this.messageType = messageType;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		
		// update content representation
		ContentValues values = new ContentValues(4);
		values.put("_id", fragment.chatId);
		values.put("message", text.trim());
		// The timestamp uses the device's default time zone and locale.
		values.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		
		// build up message and send it to server
		SendMessage message = new SendMessage();
		message.setMessage(text.trim());
		// The shop id is taken from the first shop in AppGlobals when a shop list is present;
		// otherwise it is null.
		message.setShopId(AppGlobals.getInstance(fragment.getActivity()).getShops() == null ? null : AppGlobals.getInstance(fragment.getActivity()).getShops().get(0).getId());
		message.setItemId(fragment.itemId);
		message.setSender(fragment.currentUser.getId());
		message.setBuyerId(fragment.buyerId);
		// An explicit type takes precedence. Otherwise the sender is the buyer when the chat's
		// buyer id equals the signed-in user's id, and the seller in any other case.
		if (messageType != null) {
			values.put("message_type", messageType.toString());
			message.setMessageType(messageType);
		}
		else if (fragment.buyerId.equals(fragment.session.getUser().getId())) {
			values.put("message_type", MessageTypeEnum.FROM_BUYER.toString());
			message.setMessageType(MessageTypeEnum.FROM_BUYER);
		}
		else {
			values.put("message_type", MessageTypeEnum.FROM_SELLER.toString());
			message.setMessageType(MessageTypeEnum.FROM_SELLER);
		}
		values.put("NO_COUNT", true);
		fragment.getActivity().getContentResolver().insert(DataProvider.chatMessagesUri, values);
		fragment.app.chatService.send(message);
		
		if (fragment.chat == null) {
			fragment.chat = fragment.app.chatService.findChat(fragment.itemId, fragment.buyerId);
		}
		
		return text;
	}

	@Override
	protected final void onPostExecute(Object result) {

	}
	
	@Override
	protected final void onPreExecute() {
		// The player is kept on the fragment, and ReleasePlayerListener releases it when the sound
		// ends.
		fragment.player = MediaPlayer.create(fragment.getActivity(), R.raw.message_sent);
		fragment.player.setOnCompletionListener(new ReleasePlayerListener(this));
		fragment.player.start();
	}
}
