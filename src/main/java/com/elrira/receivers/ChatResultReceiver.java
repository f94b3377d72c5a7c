/*
 * Finishes the ordered chat broadcast sent by GcmBroadcastReceiver, reading that receiver's
 * context, message text and chat id. Unless an earlier receiver put a true "CHAT" flag into the
 * result extras, it posts a notification that opens ChatActivity for that chat; otherwise it does
 * nothing.
 */
package com.elrira.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import com.elrira.ChatActivity;
import com.elrira.R;

final class ChatResultReceiver extends BroadcastReceiver {

	private GcmBroadcastReceiver receiver;
	
	ChatResultReceiver(GcmBroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// getResultExtras(true) supplies an empty bundle when no receiver set extras, so a missing
		// flag reads as false and the notification is shown.
		if (!getResultExtras(true).getBoolean("CHAT")) {
				NotificationManager notificationManager = (NotificationManager) receiver.context.getSystemService(Context.NOTIFICATION_SERVICE);
	            Notification.Builder notificationBuilder = new Notification.Builder(receiver.context)
	                .setAutoCancel(true)
	                .setSmallIcon(R.drawable.ic_launcher)
	                .setContentTitle(receiver.context.getString(R.string.app_name))
	                .setContentText(receiver.messageText);
	            Intent chatIntent = new Intent(receiver.context, ChatActivity.class);
	            chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	            chatIntent.putExtra("chatId", receiver.chatId);
	            // Request code 0 with FLAG_UPDATE_CURRENT keeps a single pending intent whose
	            // chatId extra is replaced by the latest chat's id.
	            PendingIntent contentIntent = PendingIntent.getActivity(receiver.context, 0, chatIntent, PendingIntent.FLAG_UPDATE_CURRENT );
	            notificationBuilder.setContentIntent(contentIntent);
	            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
	    		notificationBuilder.setVibrate(new long[] {500, 500, 500, 500, 500});
	    		notificationBuilder.setLights(receiver.context.getResources().getColor(R.color.elrira_yellow), 3000, 3000);
	            // Id 1 is also used for the generic push notification, so each new notification
	            // replaces the one before.
	            notificationManager.notify(1, notificationBuilder.getNotification());
		}
		
	}
	
}
