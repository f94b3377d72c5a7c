/*
 * Fetches the chats of the list fragment's user in the background. If the fragment is still added,
 * it hides the loading panel and replaces the adapter's contents with the result.
 */
package com.elrira.ui;

import android.os.AsyncTask;
import android.view.View;

import com.elrira.R;
import com.elrira.model.Chat;

import java.util.List;

final class ChatListLoadTask extends AsyncTask<Object, Object, Object> {

		private ChatListFragment fragment;
		ChatListLoadTask(ChatListFragment fragment) {
			super();
			this.fragment = fragment;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			
			return fragment.application.chatService.getChats(fragment.user.getId());
		}
		
		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			
		}
	
		@Override  
		protected void onPostExecute(final Object result) {  
			List<Chat> chats = (List<Chat>) result;
			if(fragment.isAdded()){
					//hidding loading
					fragment.view.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
					// Clearing first means the list holds only the newest fetch; updateEmptyView
					// is called after the refill.
					fragment.adapter.clear();
        			fragment.adapter.addAll(chats);
        			fragment.updateEmptyView();		
			}
	 } 
}
