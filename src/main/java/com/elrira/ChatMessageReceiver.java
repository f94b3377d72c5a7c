package com.elrira;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.elrira.providers.DataProvider;

/**
 * Handles chat broadcasts while a chat is open: applies locker events, plays a sound and refreshes
 * the conversation.
 */
final class ChatMessageReceiver extends BroadcastReceiver {

    private ChatActivity chatActivity;

    ChatMessageReceiver(final ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    public final void onReceive(final Context context, final Intent intent) {
        // A message of another chat is left to the notification.
        if (!Long.valueOf(intent.getLongExtra("chatId", -1)).equals(this.chatActivity.chatFragment.getConversationId())) {
            return;
        }
        final Boolean lockerRequest = intent.getBooleanExtra("lockerRequest", false);
        final Boolean lockerReject = intent.getBooleanExtra("lockerReject", false);
        if (lockerRequest) {
            // A locker request is put to the user in a dialog with the text of the "message"
            // extra.
            this.chatActivity.chatFragment.showLockerRequest(intent.getStringExtra("message"));
        } else if (lockerReject) {
            this.chatActivity.chatFragment.setLocker(null);
            this.chatActivity.chatFragment.updateLockButtons();
        }
        // A new player is created per message and released by MediaCompletionListener when
        // playback ends.
        this.chatActivity.notificationPlayer = MediaPlayer.create(this.chatActivity.getApplicationContext(), R.raw.message_received);
        this.chatActivity.notificationPlayer.setOnCompletionListener(new MediaCompletionListener());
        this.chatActivity.notificationPlayer.start();
        DataProvider.resetChatCount(this.chatActivity.getApplicationContext(), this.chatActivity.chatFragment.getConversationId());
        this.chatActivity.sendChat(this.chatActivity.chatFragment.getChat());
        // Tells the ordered broadcast's sender that the open chat handled the message
        getResultExtras(true).putBoolean("CHAT", true);
    }
}
