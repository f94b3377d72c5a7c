/*
 * Reloads the chat list of the given ChatListActivity by calling its fragment's loadChats whenever
 * the registered broadcast arrives; the intent's contents are ignored.
 */
package com.elrira;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ChatListReceiver extends BroadcastReceiver {

    private ChatListActivity chatListActivity;

    ChatListReceiver(final ChatListActivity chatListActivity) {
        this.chatListActivity = chatListActivity;
    }

    public final void onReceive(final Context context, final Intent intent) {
        this.chatListActivity.chatListFragment.loadChats();
    }
}
