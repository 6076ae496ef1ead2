/*
 * Holds the app-wide Bible book lists, a plain one and an alternate one, both read from the Bible
 * database. initDatabase creates the Bible and user databases if they are missing. It then
 * compares the Bible database version with a resource value and fills both lists only when that
 * version is current. Otherwise it clears the lists and returns a status code. getBooks loads the
 * lists on demand whenever either one is null.
 */
package com.melvitix.theholybible;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.melvitix.theholybible.utils.BibleDatabase;
import com.melvitix.theholybible.utils.Book;
import com.melvitix.theholybible.utils.BookHelper;
import com.melvitix.theholybible.utils.UserDatabase;

import java.util.ArrayList;

public class Aplication_Bible extends Application {

	private ArrayList<Book> books, altBooks;

	private void loadBooks() {
		BibleDatabase bibleDb = new BibleDatabase(this);
		bibleDb.openDatabase();
		books = BookHelper.loadBooks(this, bibleDb, false);
		altBooks = BookHelper.loadBooks(this, bibleDb, true);
		bibleDb.close();
	}

	/**
	 * If loading still leaves a list null, the context is cast to Activity and finished, so
	 * callers must pass an Activity. finish() does not end this method, so the caller may still
	 * receive null.
	 */
	public ArrayList<Book> getBooks(boolean alt, Context context) {
		if (altBooks == null || books == null)
			loadBooks();
		if (altBooks == null || books == null)
			((Activity) context).finish();

		if (alt)
			return altBooks;
		else
			return books;
	}

	/**
	 * @return 0 - ok, 1 - old db version, 2 - no db at all
	 */
	public int initDatabase() {
		BibleDatabase bibleDb = new BibleDatabase(this);
		UserDatabase userDb = new UserDatabase(this);

		// create database, if there isn't one already
		if (!bibleDb.checkDatabase()) {
			// Creation errors are ignored here; the open attempt below decides which code is
			// returned.
			try {
				bibleDb.createDatabase();
			} catch (Exception e) {
			}
		}
		if (!userDb.checkDatabase()) {
			try {
				userDb.createDatabase();
			} catch (Exception e) {
			}
		}

		// create array of books
		try {
			bibleDb.openDatabase();
			// For example, a stored version of 3 against a resource value of 4 returns 1, and both
			// lists are left null.
			if (bibleDb.getDatabaseVersion() < getResources().getInteger(R.integer.database_version)) {
				bibleDb.close();
				books = null;
				altBooks = null;
				return 1; // database version is outdated
			} else {
				// load the books
				books = BookHelper.loadBooks(this, bibleDb, false);
				altBooks = BookHelper.loadBooks(this, bibleDb, true);
			}
			bibleDb.close();
		} catch (Exception e) {
			// Any exception in the open, version or load steps, including one from
			// BookHelper.loadBooks, closes the database and reports code 2.
			bibleDb.close();
			books = null;
			altBooks = null;
			return 2; // no database or can't open database
		}
		return 0;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
