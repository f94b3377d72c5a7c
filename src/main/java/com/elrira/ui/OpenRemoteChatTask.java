/*
 * Gets or creates the chat for an item and buyer through the chat service, records it with
 * DataProvider.createChat, then opens ChatActivity with the returned id.
 */
package com.elrira.ui;

import android.content.Intent;
import android.os.AsyncTask;

import com.elrira.ChatActivity;
import com.elrira.model.Chat;
import com.elrira.providers.DataProvider;

final class OpenRemoteChatTask extends AsyncTask {
	private ChatListFragment fragment;

	OpenRemoteChatTask(ChatListFragment fragment) {
	    super();
        this.fragment = fragment;
	}

	protected final Object doInBackground(Object... params) {
	    // openChat passes a Chat[], so this cast holds, and only the first element is used.
	    Chat chat = ((Chat[])params)[0];
	    
	    return fragment.getElriraApplication().chatService.getOrCreateChat(chat.getItem(), chat.getBuyer());
	}

	protected final void onPostExecute(Object result) {
	    Chat chat = (Chat)result;
	    Long chatId = DataProvider.createChat(this.fragment.getActivity(), chat);
        
	    Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
        intent.putExtra("chatId", chatId);
        this.fragment.startActivity(intent);
	}
}
