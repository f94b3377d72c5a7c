/*
 * Handles incoming push intents while holding a partial wake lock. A push carrying pushType posts
 * a generic notification that opens SplashScreen; any other push is treated as a chat message
 * identified by item and buyer. A message for a known chat is inserted through DataProvider, which
 * bumps the chat's unread count, and an unknown chat is fetched by ChatSyncTask; both paths end in
 * sendChatBroadcast, whose ordered broadcast ChatResultReceiver finishes. The package-private
 * fields hand the current push's data to those two classes, so they hold whatever the last push
 * handled by this instance set.
 */
package com.elrira.receivers;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.PowerManager;

import com.elrira.ChatActivity;
import com.elrira.R;
import com.elrira.SplashScreen;
import com.elrira.providers.DataProvider;
import com.elrira.remote.ChatService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GcmBroadcastReceiver extends BroadcastReceiver {
	
	String messageText;
	private String itemId;
	private String buyerId;
	private String userName;
	private String messageType;
	private Boolean lockerRequest;
	private Boolean lockerReject;
	/**
	 * Set by findChatId here, or by ChatSyncTask after it creates the chat, and sent in the chat
	 * broadcast.
	 */
	Long chatId;
	ChatService chatRepository;
	private ContentResolver contentResolver;
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		contentResolver = context.getContentResolver();
		chatRepository = new ChatService();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "GcmBroadcastReceiver");
		// Released in finally, so the lock covers only this method and not the ChatSyncTask work
		// that finishes later.
		wakeLock.acquire();
		try {
			Intent userIntent = new Intent();
			userIntent.setAction("com.elrira.UserBroadcast");
			// Every push, of either kind, first sends this user broadcast.
			this.context.sendBroadcast(userIntent);
			String pushType = intent.getStringExtra("pushType");
			if (pushType != null) {
				String message = intent.getStringExtra("message");
	    		NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	            Notification.Builder notificationBuilder = new Notification.Builder(this.context)
	                .setAutoCancel(true)
	                .setSmallIcon(R.drawable.ic_launcher)
	                .setContentTitle(this.context.getString(R.string.app_name))
	                .setContentText(message);
	            Intent splashScreenIntent = new Intent(this.context, SplashScreen.class);
	            splashScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	            PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, splashScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	            notificationBuilder.setContentIntent(contentIntent);
	            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
	    		notificationBuilder.setVibrate(new long[] {500, 500, 500, 500, 500});
	    		notificationBuilder.setLights(this.context.getResources().getColor(R.color.elrira_yellow), 3000, 3000);
	            notificationManager.notify(1, notificationBuilder.getNotification());
			} else {
				this.itemId = intent.getStringExtra("itemId");
				this.buyerId = intent.getStringExtra("buyerId");
				this.messageText = intent.getStringExtra("message");
        		this.messageType = intent.getStringExtra("messageType");
        		this.userName = intent.getStringExtra("userName");
        		// Boolean.valueOf yields true only for "true" in any letter case, so a missing
        		// extra gives false.
        		this.lockerRequest = Boolean.valueOf(intent.getStringExtra("lockerRequest"));
        		this.lockerReject = Boolean.valueOf(intent.getStringExtra("lockerReject"));
        		String gcmMessageType;
        		// Only GCM RECEIVE intents are checked for message_type; other actions leave it
        		// null, which passes the check below.
        		if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
        			gcmMessageType = null;
        		} else {
        			gcmMessageType = intent.getStringExtra("message_type");
        			// A RECEIVE intent without message_type is handled as an ordinary "gcm"
        			// message.
        			gcmMessageType = (gcmMessageType != null) ? gcmMessageType : "gcm";
        		}
        		// send_error and deleted_messages pushes are skipped, but still get RESULT_OK
        		// below.
        		if (!"send_error".equals(gcmMessageType) && !"deleted_messages".equals(gcmMessageType)) {
        			// Actualizar la lista de chat
        			Intent chatListIntent = new Intent();
        			chatListIntent.setAction("com.elrira.ChatListBroadcast");
        			this.context.sendBroadcast(chatListIntent);
        			
        			// A null result means the chat is not stored locally, so ChatSyncTask fetches
        			// it and sets chatId itself.
        			chatId = DataProvider.findChatId(context, itemId, buyerId);
        			if (chatId == null) {
        				// no existe el chat hay que ir al servicio a buscarlo
        				new ChatSyncTask(this, itemId, buyerId, this.messageText, this.messageType, this.userName).execute();
        			} else {
        				// el chat existe
        				// ahora hay que ponerlo al principio y actualizar su contador.
        				// Si la conversacion está abierta hay que preguntarselo al activity para saber si lo marcamos como leido
        				ContentValues values = new ContentValues();
        				// The provider's CHAT_MESSAGES insert uses this chat id both for the
        				// message row and to update that chat's last message, date and count.
        				values.put("_id", chatId);
        				values.put("message", this.messageText);
        				values.put("message_type", this.messageType);
        				// Stamped with the device's receive time, in the same text format
        				// createChat writes.
        				String dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        				values.put("date", dateFormat);
        				contentResolver.insert(DataProvider.chatMessagesUri, values);
        				sendChatBroadcast();
        			}
        		}
        		// Set for every chat push, including skipped status pushes, but not for pushType
        		// pushes.
        		setResultCode(Activity.RESULT_OK);
			}
		} finally {
			wakeLock.release();
		}
	}
	
	/**
	 * Sends an ordered broadcast that only receivers holding the C2D_MESSAGE permission get;
	 * ChatResultReceiver runs last, starting from RESULT_OK and no extras, and any earlier
	 * receiver can put "CHAT" as true into the result extras to stop the notification.
	 */
	final void sendChatBroadcast() {
		Intent chatIntent = new Intent();
		chatIntent.setAction("com.elrira.ChatBroadcast");
		chatIntent.putExtra("lockerRequest", lockerRequest);
		chatIntent.putExtra("lockerReject", lockerReject);
		chatIntent.putExtra("message", messageText);
		chatIntent.putExtra("chatId", chatId);
		context.sendOrderedBroadcast(chatIntent, "com.elrira.permission.C2D_MESSAGE", new ChatResultReceiver(this), null, Activity.RESULT_OK, null, null);
	}

}
