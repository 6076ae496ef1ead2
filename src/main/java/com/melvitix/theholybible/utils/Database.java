package com.melvitix.theholybible.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.IOException;

/**
 * A database file in the app's database folder, built from a script of SQL statements, with the
 * history and bookmarks tables that the bible database and the user database both hold.
 */
abstract class Database {

	protected final Context context;
	private final String name;
	protected SQLiteDatabase db;

	Database(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	/** @return the SQL statements that build the database, each ending a line with ';' */
	protected abstract String getSchema() throws IOException;

	/** @return whether the database file exists and can be opened */
	public boolean checkDatabase() {
		File file = context.getDatabasePath(name);
		// A directory at that path fails here, as LaunchTest checks.
		if (!file.isFile())
			return false;
		try {
			// A read-only probe, closed at once. A file SQLite can't open gives false instead of
			// throwing.
			SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY).close();
			return true;
		} catch (SQLiteException e) {
			return false;
		}
	}

	public void createDatabase() throws IOException {
		String schema = getSchema();
		SQLiteDatabase created = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
		try {
			// If any statement fails, all are rolled back. The file itself stays, since
			// openOrCreateDatabase already made it.
			created.beginTransaction();
			// Splits on ';' followed by whitespace up to a newline, e.g. "A;\nB;\n" gives A, B and
			// an empty tail that is skipped. A statement ending "; --" on its line is not split
			// there.
			for (String statement : schema.split(";\\s*\\n"))
				if (!statement.trim().isEmpty())
					created.execSQL(statement);
			created.setTransactionSuccessful();
		} finally {
			created.endTransaction();
			created.close();
		}
	}

	public void openDatabase() {
		// Throws SQLiteException if the file is missing or can't be opened.
		db = SQLiteDatabase.openDatabase(context.getDatabasePath(name).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	public void close() {
		if (db != null)
			db.close();
		// Calling close twice is harmless. Queries after close fail until openDatabase runs again.
		db = null;
	}

	public abstract Cursor getHistory();

	public abstract Cursor getBookmarks();

	/** Adds the rows of a history cursor (columns verse_id and time) and closes it. */
	public void insertHistory(Cursor rows) {
		insert("history", rows);
	}

	/** Adds the rows of a bookmarks cursor (columns verse_id and time) and closes it. */
	public void insertBookmarks(Cursor rows) {
		insert("bookmarks", rows);
	}

	/**
	 * Both column indexes are looked up before the loop; a missing column throws and leaves the
	 * cursor open. Only verse_id and time are copied.
	 */
	private void insert(String table, Cursor rows) {
		int verseId = rows.getColumnIndexOrThrow("verse_id");
		int time = rows.getColumnIndexOrThrow("time");
		while (rows.moveToNext()) {
			ContentValues values = new ContentValues();
			values.put("verse_id", rows.getInt(verseId));
			values.put("time", rows.getLong(time));
			db.insert(table, null, values);
		}
		rows.close();
	}
}
