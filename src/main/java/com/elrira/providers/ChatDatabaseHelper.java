/*
 * Opens the app's SQLite database and defines its three tables: chat rows keyed by an
 * autoincrement id, chat_messages rows whose _id holds the owning chat's id instead of a unique
 * key, and last_searches. Any version change, upward or downward, drops all three tables and
 * rebuilds them empty, so stored chats, messages and searches do not survive a schema change.
 */
package com.elrira.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class ChatDatabaseHelper extends SQLiteOpenHelper{
	
	private static final String DATABASE_NAME = "elrira.db";
	private static final int DATABASE_VERSION = 4;

	public ChatDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		// count and active start at 0; inserting a message through the provider adds to count and
		// sets active to 1, and the chat list query shows only active rows.
		database.execSQL("create table chat (_id integer primary key autoincrement, item text, buyer text, count integer default 0, " +
	             "name text, last_message text, last_date datetime default current_timestamp, active integer default 0);");
		database.execSQL("create table chat_messages (_id integer, message text, message_type text, " +
		         "date datetime default current_timestamp, feedback integer default 0);");
        database.execSQL("create table last_searches (_id integer primary key autoincrement, text text);");
	}

	@Override
	public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// A downgrade is handled exactly like an upgrade.
		onUpgrade(database, oldVersion, newVersion);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		database.execSQL("drop table if exists chat_messages");
		database.execSQL("drop table if exists chat");
		database.execSQL("drop table if exists last_searches");
		onCreate(database);
	}

}
