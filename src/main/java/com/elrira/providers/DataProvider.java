/*
 * Serves the chat database through a content provider under one authority, routing each URI to the
 * chat, chat_messages or last_searches table, and offers static helpers that other components call
 * through the ContentResolver. Inserting a message also rewrites its chat row's last message,
 * date, unread count and active flag and notifies chat list observers, so the helpers and
 * receivers rely on that side effect instead of updating chats themselves. Chats are found by item
 * and buyer, and messages are tied to a chat by storing the chat id in their _id column. The
 * database helper is built in onCreate, before any query, insert, update or delete runs.
 */
package com.elrira.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.elrira.commons.enums.MessageTypeEnum;
import com.elrira.model.Chat;
import com.elrira.model.ChatMessage;
import com.elrira.utils.SessionManager;

import java.text.SimpleDateFormat;

public class DataProvider extends ContentProvider {
	
	/**
	 * Codes returned by uriMatcher; they are only compared with each other, so they need only be
	 * distinct.
	 */
	private static final int CHAT_MESSAGES = 1;
	private static final int CHAT_MESSAGES_BY_CHAT_ID = 2;
	private static final int CHAT_LIST = 3;
	private static final int CHAT_COUNT = 7;
	private static final int CHAT_LIST_BY_ID = 4;
	private static final int CHAT_LIST_BY_ITEM = 5;
	private static final int RECENT_SEARCHES = 6;
	private static final String AUTHORITY = "com.elrira.provider";
	/**
	 * Built in onCreate; each CRUD method opens its database from it.
	 */
	private ChatDatabaseHelper dbHelper;
	private static final UriMatcher uriMatcher;
	public static final Uri chatMessagesUri;
	public static final Uri chatUri;
	public static final Uri lastSearchesUri;
	
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		chatMessagesUri = Uri.parse("content://" + AUTHORITY + "/chat_messages");
		chatUri = Uri.parse("content://" + AUTHORITY + "/chat");
		lastSearchesUri = Uri.parse("content://" + AUTHORITY + "/last_searches");
		uriMatcher.addURI(AUTHORITY, "chat_messages", CHAT_MESSAGES);
		uriMatcher.addURI(AUTHORITY, "chat_messages/#", CHAT_MESSAGES_BY_CHAT_ID);
		uriMatcher.addURI(AUTHORITY, "chat", CHAT_LIST);
		// Patterns are tried in the order they are added, so "chat/messages_count" resolves to
		// CHAT_COUNT and "chat/42" to CHAT_LIST_BY_ID; only other segments fall through to
		// CHAT_LIST_BY_ITEM.
		uriMatcher.addURI(AUTHORITY, "chat/messages_count", CHAT_COUNT);
		uriMatcher.addURI(AUTHORITY, "chat/#", CHAT_LIST_BY_ID);
		uriMatcher.addURI(AUTHORITY, "chat/*", CHAT_LIST_BY_ITEM);
		uriMatcher.addURI(AUTHORITY, "last_searches", RECENT_SEARCHES);
	}
	
	/* UTILS */
	
	public static Long findChatId(Context context, String item, String buyer) {
		// Queries chat/<item> with a buyer selection and returns the first row's _id, or null when
		// nothing matches or the resolver gives no cursor.
		Long chatId = null;
		Cursor found = context.getContentResolver().query(Uri.withAppendedPath(chatUri, item), new String[]{"_id"}, "buyer = ?", new String[]{buyer}, null);
		if (found != null) {
			if (found.moveToFirst()) {
				chatId = found.getLong(0);
			}
			found.close();
		}
		return chatId;
	}
	
	public static void resetChatCount(Context context, Long chatId) {
		// A null chatId does nothing; otherwise only count is reset, and active and the last
		// message stay as they are.
		if (chatId != null) {
			Uri chatFoundUri =  Uri.withAppendedPath(chatUri, String.valueOf(chatId));
			ContentValues newChatValues = new ContentValues();
			newChatValues.put("count", 0);
			context.getContentResolver().update(chatFoundUri, newChatValues, null, null);
		}
	}
	
	/**
	 * Inserts the chat row, then copies its messages through the CHAT_MESSAGES route so each one
	 * updates the chat row; returns the new chat id parsed from the last segment of the URI that
	 * insert returns.
	 */
	public static Long createChat(Context context, Chat chat) {
		// With no session user, userId keeps this initial value for the buyer comparisons below.
		String userId = "";
		SessionManager sessionManager = SessionManager.getInstance(context);
		if (sessionManager.getUser() != null) {
			userId = sessionManager.getUser().getId();
		}
		ContentValues values = new ContentValues();
		values.put("item", chat.getItem());
		values.put("buyer", chat.getBuyer());
		Uri createdChat = context.getContentResolver().insert(chatUri, values);
		// One ContentValues is reused for all messages; each pass overwrites all four keys, so
		// nothing carries over from the previous message.
		ContentValues messageValues = new ContentValues(4);
		if (chat.getMessages() != null) {
			for(ChatMessage chatMessage: chat.getMessages()){
				// Service messages meant for the other side are skipped: FROM_ELRIRA_TO_BUYER is
				// kept only when the session user is the buyer, FROM_ELRIRA_TO_SELLER only when
				// they are not. Example: userId "u1", buyer "u2" skips the to-buyer message and
				// keeps the to-seller one.
				if ((chatMessage.getMessageType().equals(MessageTypeEnum.FROM_ELRIRA_TO_BUYER) && !chat.getBuyer().equals(userId))
						|| (chatMessage.getMessageType().equals(MessageTypeEnum.FROM_ELRIRA_TO_SELLER) && chat.getBuyer().equals(userId))) {
					continue;
				}
				// The chat id in _id links the message to its chat and also selects the chat row
				// that the provider's insert updates.
				messageValues.put("_id", createdChat.getLastPathSegment());
				messageValues.put("message", chatMessage.getMessage());
				messageValues.put("message_type", chatMessage.getMessageType().toString());
				// The date is stored as text in this format, and the provider copies the same text
				// into the chat's last_date.
				messageValues.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(chatMessage.getDate()));
				// Each insert goes through CHAT_MESSAGES, which bumps the chat's count and sets it
				// active.
				context.getContentResolver().insert(chatMessagesUri, messageValues);
			}
		}
		return Long.valueOf(createdChat.getLastPathSegment());
	}
	
	/**
	 * Null selections delete every row of both tables, and each delete notifies its own URI.
	 */
	public static void deleteAllChats(Context context) {
		context.getContentResolver().delete(chatMessagesUri, null, null);
		context.getContentResolver().delete(chatUri, null, null);
	}
	
	/* OVERRIDED METHODS */
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// By-id routes ignore the caller's selection and match _id to the last path segment, so
		// chat_messages/<id> removes every message of that chat.
		SQLiteDatabase database = this.dbHelper.getWritableDatabase();
		int rowsDeleted = 0;
		switch (uriMatcher.match(uri)) {
			case CHAT_MESSAGES:
				rowsDeleted = database.delete("chat_messages", selection, selectionArgs);
				break;
			case CHAT_MESSAGES_BY_CHAT_ID:
				rowsDeleted = database.delete("chat_messages", "_id = ?", new String[]{uri.getLastPathSegment()});
				break;
			case CHAT_LIST:
				rowsDeleted = database.delete("chat", selection, selectionArgs);
				break;
			case CHAT_LIST_BY_ID:
				rowsDeleted = database.delete("chat", "_id = ?", new String[]{uri.getLastPathSegment()});
				break;
			case RECENT_SEARCHES:
				// The caller's selection is replaced, so selectionArgs must hold exactly one
				// value, the search text to remove.
				rowsDeleted = database.delete("last_searches", "text = ?", selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return rowsDeleted;
	}

	/**
	 * Returns null for every URI; no MIME types are declared.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Only the three collection routes accept inserts, and any other URI throws. The result
	 * appends the new row id to the given URI, so chat plus row 5 yields chat/5, which createChat
	 * parses.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase database = this.dbHelper.getWritableDatabase();
		Uri result;
		long id;
		switch (uriMatcher.match(uri)) {
		  case CHAT_MESSAGES:
			  // NO_COUNT is a flag, not a column; it is removed before the insert so SQLite never
			  // receives it. When true, the chat's count gets 0 added instead of 1.
			  boolean noCount = (values.get("NO_COUNT") != null && values.getAsBoolean("NO_COUNT"));
			  int count = noCount ? 0 : 1; 
			  values.remove("NO_COUNT");
			  // values must carry _id set to the chat id, plus message and date, since all three
			  // are bound into the chat update below.
			  id = database.insertOrThrow("chat_messages", null, values);
			  // Actualizar la lista de chats
			  // Meter dentro de una transaccion
			  database.execSQL("update chat set last_message = ?, last_date= ?, count = count+ " +
					  	"" + count + ", active = 1 where _id = ?", new Object[]{values.get("message"), values.get("date"), values.get("_id")});
			  // Chat list observers are notified because the chat row changed as well as the
			  // message table.
			  getContext().getContentResolver().notifyChange(chatUri, null);
			  break;
		  case CHAT_LIST:
			  id = database.insertOrThrow("chat", null, values);
			  break;
		  case RECENT_SEARCHES:
			  id = database.insertOrThrow("last_searches", null, values);
			  getContext().getContentResolver().notifyChange(lastSearchesUri, null);
			  break;
		  default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		result = ContentUris.withAppendedId(uri, id);
		// Each successful insert also notifies the new row's own URI.
		getContext().getContentResolver().notifyChange(result, null);
		return result;
	}

	@Override
	public boolean onCreate() {
		// Only the helper is built here; SQLiteOpenHelper opens or creates the database file on
		// the first get...Database call.
		dbHelper = new ChatDatabaseHelper(getContext());
		return true;
	}

	/**
	 * Each route sets its table and any built-in filter, then the caller's projection, selection
	 * and order are applied. The chat list shows only active chats, last_searches rows are
	 * returned distinct, and CHAT_COUNT queries the chat table with no filter of its own.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
			case CHAT_MESSAGES:
				queryBuilder.setTables("chat_messages");
				break;
			case CHAT_MESSAGES_BY_CHAT_ID:
				queryBuilder.setTables("chat_messages");
				// The segment is appended unquoted; the "#" pattern that selected this route
				// admits only digits.
				queryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
				break;
			case CHAT_LIST:
				queryBuilder.setTables("chat");
				queryBuilder.appendWhere("active = 1");
				break;
			case CHAT_LIST_BY_ID:
				queryBuilder.setTables("chat");
				queryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
				break;
			case CHAT_LIST_BY_ITEM:
				queryBuilder.setTables("chat");
				queryBuilder.appendWhere("item = ");
				// An item segment can be any text, so it is added as an escaped string literal.
				queryBuilder.appendWhereEscapeString(uri.getLastPathSegment());
				break;
			case RECENT_SEARCHES:
				queryBuilder.setTables("last_searches");
				queryBuilder.setDistinct(true);
				break;
			case CHAT_COUNT:
				queryBuilder.setTables("chat");
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		Cursor cursor = queryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
		// A later notifyChange on this URI tells the cursor's observers to requery.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase database = this.dbHelper.getWritableDatabase();
		int rowsUpdated = 0;
		switch (uriMatcher.match(uri)) {
			case CHAT_MESSAGES:
				rowsUpdated = database.update("chat_messages", values, selection, selectionArgs);
				break;
			case CHAT_MESSAGES_BY_CHAT_ID:
				rowsUpdated = database.update("chat_messages", values, "_id = ?", new String[]{uri.getLastPathSegment()});
				break;
			case CHAT_LIST:
				rowsUpdated = database.update("chat", values, selection, selectionArgs);
				break;
			case CHAT_LIST_BY_ID:
				rowsUpdated = database.update("chat", values, "_id = ?", new String[]{uri.getLastPathSegment()});
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return rowsUpdated;
	}
	
}
