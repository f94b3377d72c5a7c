/*
 * Hosts a ChatListFragment in content_frame once the session singleton is obtained and the login
 * check has run. The home button closes the screen.
 */
package com.elrira;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;

import com.elrira.custom.CustomActivity;
import com.elrira.ui.ChatListFragment;
import com.elrira.utils.SessionManager;

/**
 * Chat list screen. Updates arrive as "com.elrira.ChatListBroadcast" broadcasts, and these are
 * received only between onResume and onPause.
 */
public class ChatListActivity extends CustomActivity {

	ChatListFragment chatListFragment;

	// Chat communication
	private IntentFilter chatListFilter = new IntentFilter(
			"com.elrira.ChatListBroadcast");

	/**
	 * The receiver is built with this activity so it can reach the activity when a broadcast
	 * arrives.
	 */
	private BroadcastReceiver chatListReceiver = new ChatListReceiver(this);

	/* Basic Actions */

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_default);

		// The return value is discarded; only the call itself matters here.
		SessionManager
				.getInstance(getApplicationContext());

		ensureLoggedIn();

		final ActionBar actionBar = getActionBar();
		actionBar.setTitle(R.string.chats);

		chatListFragment = new ChatListFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.content_frame, chatListFragment).commit();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registered without a permission string, unlike ChatActivity, so any sender of this
		// action reaches the receiver.
		registerReceiver(chatListReceiver, chatListFilter);
	}

	@Override
	protected void onPause() {

		// This undoes the onResume registration before super.onPause runs.
		unregisterReceiver(chatListReceiver);
		super.onPause();
	}

	/* Actionbar options selections */

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int id = item.getItemId();

		if (id == android.R.id.home) {
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
