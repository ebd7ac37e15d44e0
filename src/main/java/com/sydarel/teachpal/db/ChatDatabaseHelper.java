/*
 * Opens the app's local SQLite chat store and creates two tables, one for chat messages and one
 * for chat contacts. On first creation and on every version upgrade it runs the same two seeding
 * steps. Each step adds a fixed system contact if that username is not yet stored, then inserts
 * one read placeholder message from that contact to the current user. The seeding reads
 * TeachPal.currentUser, so that user must be set before the helper first creates or upgrades the
 * database.
 */
package com.sydarel.teachpal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.db.domain.ChatMessage;
import com.sydarel.teachpal.db.domain.ChatUser;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * chat message 的数据库信息
 */
public class ChatDatabaseHelper extends SQLiteOpenHelper {

	private static String DATABASE_NAME = "heypal.db";
	/**
	 * Raising this number above the installed one makes the framework call onUpgrade on the next
	 * open.
	 */
	private static int DATABASE_VERSION = 3;

	public ChatDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both statements use IF NOT EXISTS, so onUpgrade can rerun them without failing on tables
		// that already exist.
		db.execSQL("CREATE TABLE IF NOT EXISTS tbi_chat (_id integer primary key autoincrement, fromid varchar(100), toid varchar(100), subject text, body text, time varchar(100), isread integer, userid varchar(100))");
		db.execSQL("CREATE TABLE IF NOT EXISTS tbi_user_chat (_id integer primary key autoincrement, uuid varchar(100), username varchar(100), name varchar(100), jid varchar(100), email varchar(100), icon varchar(100))");
		seedOrderChat(db);
		seedNotifyChat(db);
	}

	private void seedOrderChat(SQLiteDatabase db) {
		// The lookup by username keeps this contact to a single row across repeated seeding. The
		// message insert below has no such check, so each call adds one more placeholder row.
		ChatUser orderUser = ChatUserDao.getUserByUsernameUsing(db, "149");
		if (orderUser == null) {
			ChatUserDao
					.insertUsing(
							db,
							new ChatUser(
									-1,
									null,
									"149",
									"订单提醒",
									"149@chat.service.example",
									"systemorder@service.example",
									"image/warn_icon_10.png"));
		}
		// Timestamps are stored as text in this fixed-width 24-hour pattern, so plain string order
		// matches time order.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ChatMessageDao
				.insertUsing(
						db,
						new ChatMessage(-1, "149", new StringBuilder(
								String.valueOf(TeachPal.currentUser.getId())).toString(),
								null, "暂无新订单", sdf.format(new Date()), true, "149"));
	}

	private void seedNotifyChat(SQLiteDatabase db) {
		ChatUser notifyUser = ChatUserDao.getUserByUsernameUsing(db, "148");
		if (notifyUser == null) {
			ChatUserDao
					.insertUsing(
							db,
							new ChatUser(
									-1,
									null,
									"148",
									"消息提醒",
									"148@chat.service.example",
									"systemnotify@service.example",
									"image/message_icon.png"));
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ChatMessageDao.insertUsing(db, new ChatMessage(-1, "148",
				new StringBuilder(String.valueOf(TeachPal.currentUser.getId()))
						.toString(), null, "暂无新消息", sdf.format(new Date()), true,
				"148"));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Reruns the create-and-seed path: existing tables and their rows are kept, and no columns
		// are changed between versions.
		db.execSQL("CREATE TABLE IF NOT EXISTS tbi_chat (_id integer primary key autoincrement, fromid varchar(100), toid varchar(100), subject text, body text, time varchar(100), isread integer, userid varchar(100))");
		db.execSQL("CREATE TABLE IF NOT EXISTS tbi_user_chat (_id integer primary key autoincrement, uuid varchar(100), username varchar(100), name varchar(100), jid varchar(100), email varchar(100), icon varchar(100))");
		seedOrderChat(db);
		seedNotifyChat(db);
	}

}
