/*
 * Shows the user's chats in a list and routes taps by chat status: a disabled item only gets an
 * alert, a sold item asks for confirmation first, and any other chat opens at once. Opening looks
 * up a stored chat id through DataProvider first; otherwise it starts OpenRemoteChatTask, which
 * gets or creates the chat through the chat service. A long press offers deletion through
 * DeleteChatTask. The view, adapter, list and user fields are set in onCreateView and read by
 * those tasks and listeners, and ChatListLoadTask reloads the list on every resume.
 */
package com.elrira.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elrira.ElriraApplication;
import com.elrira.ChatActivity;
import com.elrira.R;
import com.elrira.adapters.ChatAdapter;
import com.elrira.commons.enums.ChatStatusEnum;
import com.elrira.custom.CustomFragment;
import com.elrira.model.Chat;
import com.elrira.model.User;
import com.elrira.providers.DataProvider;
import com.elrira.utils.SessionManager;

import java.util.ArrayList;

public final class ChatListFragment extends CustomFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * These fields are package-private so that the tasks and listeners in this package can update
	 * the list and the empty view; they stay null until onCreateView runs.
	 */
	ListView listView;
	ChatAdapter adapter;
	View view;
	ElriraApplication application;
	User user;
	
	final void openChat(Chat chat) {
		// The lookup is keyed by the chat's item and buyer, and a null result means DataProvider
		// has no id for this pair.
		Long chatId = DataProvider.findChatId(getActivity(), chat.getItem(), chat.getBuyer());
		if (chatId == null) {
			// The array form lets OpenRemoteChatTask cast its params to Chat[] and take the first
			// element.
			new OpenRemoteChatTask(this).execute(new Chat[]{chat});
		} else {
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			// ChatActivity gets the id under the "chatId" extra, the same key that
			// OpenRemoteChatTask uses.
			intent.putExtra("chatId", chatId);
			startActivity(intent);
		}
	}

	public final void loadChats() {
		new ChatListLoadTask(this).execute();
	}

	/**
	 * Shows the empty-state view when the list has no chats.
	 */
	final void updateEmptyView() {
		view.findViewById(R.id.no_results).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		application = (ElriraApplication)getActivity().getApplication();
		view = inflater.inflate(R.layout.chat_list, null);
		// The session user is read once here, and DeleteChatClickListener later passes this object
		// on to DeleteChatTask.
		this.user = SessionManager.getInstance(getActivity()).getUser();
        listView = (ListView)view.findViewById(R.id.chat_list);
        setHasOptionsMenu(true);
        // The adapter starts empty and is filled when onResume calls loadChats, which in the
        // fragment lifecycle comes after onCreateView.
        adapter = new ChatAdapter(getActivity(), R.layout.chat_list_item, new ArrayList<Chat>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        
        return view;
	}
	
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Chat chat = (Chat) parent.getAdapter().getItem(position);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setPositiveButton(R.string.accept, new DisabledItemOkListener(this));
        // A null status fails both checks, so such a chat opens directly.
        if ((chat.getStatus() != null) && (chat.getStatus().equals(ChatStatusEnum.ITEM_DISABLED))) {
        	alertBuilder.setTitle(getResources().getString(R.string.error_alert));
            alertBuilder.setMessage(getResources().getString(R.string.error_item_disabled));
            alertBuilder.create().show();
        } else if ((chat.getStatus() != null) && (chat.getStatus().equals(ChatStatusEnum.ITEM_SOLD))) {
        	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// For a sold item, Cancel does nothing and Accept opens the chat anyway.
			builder
				.setNegativeButton(R.string.action_cancel, new SoldItemCancelListener(this))
				.setPositiveButton(R.string.accept, new OpenChatClickListener(this, chat))
				.setTitle(getResources().getString(R.string.error_alert))
				.setMessage(getResources().getString(R.string.error_item_sold));
			builder.create().show();
        } else {
        	openChat(chat);
        }
    }
	
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        Chat chat = (Chat) parent.getAdapter().getItem(position);
        
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setPositiveButton(R.string.action_delete_chat, new DeleteChatClickListener(this, chat));
        alertBuilder.setNegativeButton(R.string.action_cancel, new DeleteChatCancelListener(this));
        alertBuilder.setTitle(getResources().getString(R.string.title_delete_chat));
        alertBuilder.setMessage(getResources().getString(R.string.description_delete_chat));
        alertBuilder.create().show();

        // Returning true consumes the long press, so the list does not also deliver onItemClick.
        return true;
    }

	@Override
	public final boolean onOptionsItemSelected(MenuItem itemMenu) {
		return super.onOptionsItemSelected(itemMenu);
	}

	@Override
	public final void onResume() {
		super.onResume();
		loadChats();
	}
}
