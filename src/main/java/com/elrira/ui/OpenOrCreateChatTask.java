/*
 * Finds or creates the chat for the shown item, then opens ChatActivity with the chat id, the item
 * and an initial message. The local chat provider is queried first, by item id. If it has no row,
 * the chat service is asked for a chat with this item and the current user as buyer, and a found
 * chat is stored locally. If none exists there either, a new Chat with buyer and item set is
 * stored locally instead.
 */
package com.elrira.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Parcelable;

import com.elrira.ChatActivity;
import com.elrira.model.Chat;
import com.elrira.providers.DataProvider;

final class OpenOrCreateChatTask extends AsyncTask {

	private String message;
	private ItemDetailFragment owner;

	public OpenOrCreateChatTask(ItemDetailFragment owner, String message) {
		this.owner = owner;
		this.message = message;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		// search for chat in local storage
		Uri uri = Uri.withAppendedPath(DataProvider.chatUri, owner.item.getId());
		Cursor cursor = owner.getActivity().getContentResolver().query(uri, null, null, null, null);
		Long chatId = null;
		// A local row takes precedence; its _id column becomes the id passed to the chat screen.
		if (cursor.moveToFirst()) {
			// open local chat
			chatId = cursor.getLong(cursor.getColumnIndex("_id"));
		}
		else {
			// check for chat in cloud
			Chat chat = owner.application.chatService.findChat(owner.item.getId(), owner.sessionManager.getUser().getId());
			if (chat != null) {
				chatId = DataProvider.createChat(owner.getActivity(),chat);
			}
			else {
				chat = new Chat();
				chat.setBuyer(owner.sessionManager.getUser().getId());
				chat.setItem(owner.item.getId());
				chatId = DataProvider.createChat(owner.getActivity(),chat);
			}
		}
		cursor.close();
		
		return chatId;
	}
	
	@Override
	protected final void onPostExecute(Object chatId) {
		if (owner.isAdded()) {
			// open chat activity
			Intent intent = new Intent(owner.getActivity(), ChatActivity.class);
			intent.putExtra("chatId", (Long) chatId);
			intent.putExtra("item", (Parcelable) owner.item);
			intent.putExtra("message", message);
			owner.startActivity(intent);
		}
		
	}

}
