package com.melvitix.theholybible.utils;

import android.content.Context;
import android.database.Cursor;

/**
 * The user's own database, which keeps history and bookmarks while the bible database is
 * replaced by a newer one.
 */
public class UserDatabase extends Database {

	/**
	 * Each statement ends a line with ';', as Database.createDatabase splits on that.
	 */
	private static final String SCHEMA = "CREATE TABLE history (verse_id INTEGER NOT NULL, time INTEGER NOT NULL);\n"
			+ "CREATE TABLE bookmarks (verse_id INTEGER NOT NULL, time INTEGER NOT NULL);\n";

	public UserDatabase(Context context) {
		// A fixed name in the same folder as the bible database.
		super(context, "user.db");
	}

	@Override
	protected String getSchema() {
		return SCHEMA;
	}

	@Override
	public Cursor getHistory() {
		// No ORDER BY. The time column travels with each row, so the bible database's history
		// query sorts it again.
		return db.rawQuery("SELECT verse_id, time FROM history", null);
	}

	@Override
	public Cursor getBookmarks() {
		return db.rawQuery("SELECT verse_id, time FROM bookmarks", null);
	}

	public void clearHistory() {
		db.delete("history", null, null);
	}

	public void clearBookmarks() {
		db.delete("bookmarks", null, null);
	}
}
