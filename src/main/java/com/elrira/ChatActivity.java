/*
 * Hosts a ChatFragment in content_frame and acts as its MessageHost, passing each interface call
 * and each layout click handler on to that fragment. Outgoing chats go through UpdateChatTask.
 * Incoming "com.elrira.ChatBroadcast" broadcasts reach ChatMessageReceiver only between onResume
 * and onPause. chatFragment is assigned in onCreate, so every forwarding method needs onCreate to
 * have run first.
 */
package com.elrira;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.elrira.custom.CustomActivity;
import com.elrira.model.Chat;
import com.elrira.ui.ChatFragment;
import com.elrira.ui.MessageHost;
import com.elrira.utils.SessionManager;

public class ChatActivity extends CustomActivity implements MessageHost {

	ChatFragment chatFragment;

	SessionManager sessionManager;

	MediaPlayer notificationPlayer;
	
	/* Chat communication */
	
	private IntentFilter chatFilter = new IntentFilter("com.elrira.ChatBroadcast");

	/**
	 * The receiver holds this activity so it can call back into it when a broadcast arrives.
	 */
	private BroadcastReceiver chatReceiver = new ChatMessageReceiver(this);

	public final void sendChat(final Chat chat) {

		// When checkNetworkAvailable returns false, sendChat does nothing with the chat.
		if (checkNetworkAvailable())
			new UpdateChatTask(this).execute(chat);

	}

	@Override
	public final void showLockerRequest(final String message) {
		chatFragment.showLockerRequest(message);
	}
	
	@Override
	public final Long getConversationId() { 
		return chatFragment.getConversationId();
	}
	
	@Override
	public final String getBuyerId() {
		return chatFragment.getBuyerId();
	}
	
	/* Click listener for use for frame layout fragment */
	
	public void onClickUserProfile(final View v) {
		chatFragment.onClickUserProfile(v);
	}
	
	public void onClickItem(final View v) {
		chatFragment.onClickItem(v);
	}
	
	public void onClickLockRequest(final View v) {
		chatFragment.onClickLockRequest(v);
	}
	
	public void onClickLockCancel(final View v) {
		chatFragment.onClickLockCancel(v);
	}
	
	public void onClickLockerInfo(final View v) {
		// The "lockerhelp" destination makes FaqLockerActivity hide its VIP locker section.
		final Intent intent = new Intent(this, FaqLockerActivity.class);
		intent.putExtra("destination", "lockerhelp");
		startActivity(intent);
	}
	
	/* Basic Actions */

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_default);
		sessionManager = SessionManager
				.getInstance(getApplicationContext());

		// Unlike AddEditItemActivity, setup goes on whatever ensureLoggedIn returns.
		ensureLoggedIn();

		/* Actionbar */
		final ActionBar actionBar = getActionBar();
		actionBar.setTitle(R.string.chat);

		/* Fragment */
		
		chatFragment = new ChatFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.content_frame, chatFragment).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The permission string is the broadcastPermission argument, so only senders holding it
		// are delivered here. The null handler runs onReceive on the main thread.
		registerReceiver(chatReceiver, chatFilter, "com.elrira.permission.C2D_MESSAGE", null);
	}

	@Override
	protected void onPause() {
		// This pairs with the registration in onResume. Unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(chatReceiver);
		super.onPause();
	}

	/* Actionbar options selections */

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int id = item.getItemId();

		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
