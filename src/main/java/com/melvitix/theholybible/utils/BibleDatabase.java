package com.melvitix.theholybible.utils;

import android.content.Context;
import android.database.Cursor;

import com.melvitix.theholybible.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The bible database: books, verses, bookmarks and history, built from assets/bible.sql into the
 * file that the string old_database_name names.
 */
public class BibleDatabase extends Database {

	private static final String VERSE_COLUMNS = "v._id, b.name, v.book, v.chapter, v.verse, v.text";
	/**
	 * Expects the history or bookmarks table to be aliased u. It ends in ORDER BY, so nothing may
	 * be appended after it.
	 */
	private static final String VERSE_JOIN = " JOIN verses v ON v._id = u.verse_id JOIN books b ON b.number = v.book ORDER BY u.time DESC";

	public BibleDatabase(Context context) {
		// LaunchTest expects this file to be bible.db in the database folder.
		super(context, context.getString(R.string.old_database_name));
	}

	@Override
	protected String getSchema() throws IOException {
		try (InputStream in = context.getAssets().open("bible.sql")) {
			// The "\A" delimiter makes the whole stream one token. An empty asset makes next()
			// throw NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	public int getDatabaseVersion() {
		return db.getVersion();
	}

	/** @return number and name of every book, in canonical order, or with alt by name A to Z */
	public Cursor getBooks(boolean alt) {
		// Only the two fixed column names are ever concatenated here.
		return db.rawQuery("SELECT number, name FROM books ORDER BY " + (alt ? "name" : "number"), null);
	}

	/** @return the ids of all verses in order */
	public Cursor getVerseIds() {
		return db.rawQuery("SELECT _id FROM verses ORDER BY _id", null);
	}

	/** @return the verse with its columns id, book name, book number, chapter, verse and text */
	public Cursor getVerse(int id) {
		// BookHelper.navigateTo reads these columns by name (book, chapter, verse, name, text), so
		// the aliases must stay.
		return db.rawQuery("SELECT " + VERSE_COLUMNS + " FROM verses v JOIN books b ON b.number = v.book WHERE v._id = ?",
				new String[]{String.valueOf(id)});
	}

	/** @return the verses of a chapter with the columns _id, book, chapter, verse and text */
	public Cursor getVerses(int book, int chapter) {
		return db.rawQuery("SELECT _id, book, chapter, verse, text FROM verses WHERE book = ? AND chapter = ? ORDER BY verse",
				new String[]{String.valueOf(book), String.valueOf(chapter)});
	}

	/** @return the history, newest first: verse_id, time and the verse's columns */
	@Override
	public Cursor getHistory() {
		return db.rawQuery("SELECT u.verse_id, u.time, " + VERSE_COLUMNS + " FROM history u" + VERSE_JOIN, null);
	}

	/** @return the bookmarks, newest first: verse_id, time and the verse's columns */
	@Override
	public Cursor getBookmarks() {
		return db.rawQuery("SELECT u.verse_id, u.time, " + VERSE_COLUMNS + " FROM bookmarks u" + VERSE_JOIN, null);
	}
}
