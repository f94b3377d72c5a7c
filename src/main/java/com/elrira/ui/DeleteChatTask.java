/*
 * Deletes a chat through the chat service in the background, then removes it from the list and
 * sets the empty-state view to match.
 */
package com.elrira.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.elrira.R;
import com.elrira.model.Chat;
import com.elrira.model.User;

final class DeleteChatTask extends AsyncTask {
	private ChatListFragment fragment;
	private Chat chat;
	private User user;

	public DeleteChatTask(ChatListFragment fragment, Chat chat, User user) {
		super();
		this.fragment = fragment;
		this.chat = chat;
		this.user = user;
	}

	protected final Object doInBackground(Object... params) {
		this.fragment.application.chatService.deleteChat(this.chat, this.user);
		return null;
	}

	protected final void onPostExecute(Object result) {
		// The fragment may be detached while the request runs, so its views and adapter are
		// touched only while it is still added.
		if (this.fragment.isAdded()) {
		    this.fragment.adapter.remove(this.chat);
		    LinearLayout noResults = (LinearLayout)this.fragment.view.findViewById(R.id.no_results);
		    // A count of zero shows no_results, and any other count hides it.
		    if (this.fragment.listView.getAdapter().getCount() == 0) {
		    	noResults.setVisibility(View.VISIBLE);
		    } else {
		    	noResults.setVisibility(View.GONE);
		    }		
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
	}

	protected final void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}
}
