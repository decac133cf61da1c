/*
 * Keeps the contact list in a local SQLite table keyed by username. saveContactList replaces the
 * whole table inside one transaction, and DbOpenHelper creates the table on first open.
 */
package com.bridenia.easemob;

import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 联系人表（本地数据库）
 */
public class UserDao {

	public static final String TABLE_NAME = "contacts";
	public static final String COLUMN_NAME_ID = "username";
	public static final String COLUMN_NAME_NICK = "nick";
	public static final String COLUMN_NAME_HEADER = "header";

	private DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = new DbOpenHelper(context);
	}

	/**
	 * 保存联系人列表，替换原有的联系人
	 */
	public void saveContactList(List<User> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The delete and the inserts share one transaction, so a failure partway leaves the old
		// contacts in place rather than a half-written list.
		db.beginTransaction();
		try {
			db.delete(TABLE_NAME, null, null);
			for (User user : contactList) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_NAME_ID, user.getUsername());
				values.put(COLUMN_NAME_NICK, user.getNick());
				values.put(COLUMN_NAME_HEADER, user.getHeader());
				// Because this is replace, a username repeated in the list keeps only its last
				// entry instead of failing on the primary key.
				db.replace(TABLE_NAME, null, values);
			}
			// Without this mark, endTransaction rolls everything back, the delete included.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private static class DbOpenHelper extends SQLiteOpenHelper {

		private static final String DATABASE_NAME = "contacts.db";
		private static final int DATABASE_VERSION = 1;

		DbOpenHelper(Context context) {
			// Using the application context keeps the helper from holding an activity.
			super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_NAME_ID
					+ " TEXT PRIMARY KEY, " + COLUMN_NAME_NICK + " TEXT, "
					+ COLUMN_NAME_HEADER + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
