package com.melvitix.theholybible.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvitix.theholybible.Aplication_Bible;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.activities.Activity_Share;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Books, verses and the pages of the main screen.
 */
public class BookHelper {

	/** @return the books, in canonical order or with alt by name A to Z; null if they can't be read */
	public static ArrayList<Book> loadBooks(Context context, BibleDatabase db, boolean alt) {
		ArrayList<Book> books = new ArrayList<>();
		try (Cursor cursor = db.getBooks(alt)) {
			while (cursor.moveToNext())
				books.add(new Book(cursor.getInt(0), cursor.getString(1)));
		} catch (SQLException e) {
			// Null rather than an empty list, so callers can tell a failed read from no books;
			// navigateTo then shows nothing.
			return null;
		}
		return books;
	}

	public static String getBookName(Context context, int number) {
		// A linear pass over the canonical list. If no book has that number, the result is "".
		for (Book book : ((Aplication_Bible) context.getApplicationContext()).getBooks(false, context))
			if (book.getNumber() == number)
				return book.getName();
		return "";
	}

	/** @return the id of the verse for today's day of the year */
	public static int getVerseOfTheDay(Context context) {
		// Opens its own connection each call, even while a caller holds another one.
		BibleDatabase db = new BibleDatabase(context);
		db.openDatabase();
		Cursor ids = db.getVerseIds();
		// DAY_OF_YEAR runs 1 to 366. The modulo keeps the position inside the cursor, e.g. 16 ids
		// on day 40 give position 8. The table must hold at least one verse, or the modulo divides
		// by zero.
		ids.moveToPosition(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % ids.getCount());
		int id = ids.getInt(0);
		ids.close();
		db.close();
		return id;
	}

	/** @return the colour of the book's testament */
	public static int getBookIcon(int number) {
		// Books 1 to 39 get oldTestament, and 40 and above get newTestament.
		return number <= 39 ? R.color.oldTestament : R.color.newTestament;
	}

	public static void shareVerseText(Context context, String reference, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The text comes first, then the reference on its own line.
		intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + reference);
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.shareChooserTitle)));
	}

	/** Opens the share screen on a chapter; verse 0 chooses no verse. */
	private static void openShare(Context context, int[] verse) {
		Intent intent = new Intent(context, Activity_Share.class);
		// MainTest reads these three keys back.
		intent.putExtra("verseBook", verse[0]);
		intent.putExtra("verseChapter", verse[1]);
		intent.putExtra("verseNumber", verse[2]);
		context.startActivity(intent);
	}

	/**
	 * Shows the page of a menu entry in the content frame: 0 the verse of the day (or the verse
	 * that alt names), 1 the books, 2 the books A to Z, 3 the bookmarks, 4 the history; 5 opens
	 * the share screen on the verse of the day.
	 */
	public static void navigateTo(final Activity_Main activity, int index, int alt) {
		List<String> rows = new ArrayList<>();
		// rows and verses grow in step, so a list position indexes both.
		final List<int[]> verses = new ArrayList<>();
		if (index == 1 || index == 2) {
			ArrayList<Book> books = ((Aplication_Bible) activity.getApplication()).getBooks(index == 2, activity);
			if (books == null)
				return;
			for (Book book : books) {
				rows.add(book.getName());
				// A book opens at chapter 1 with verse 0, which chooses no verse.
				verses.add(new int[]{book.getNumber(), 1, 0});
			}
		} else {
			BibleDatabase db = new BibleDatabase(activity);
			db.openDatabase();
			Cursor cursor;
			if (index == 3)
				cursor = db.getBookmarks();
			else if (index == 4)
				cursor = db.getHistory();
			else
				cursor = db.getVerse(index == 0 && alt != 0 ? alt : getVerseOfTheDay(activity));
			while (cursor.moveToNext()) {
				int[] verse = {cursor.getInt(cursor.getColumnIndexOrThrow("book")),
						cursor.getInt(cursor.getColumnIndexOrThrow("chapter")),
						cursor.getInt(cursor.getColumnIndexOrThrow("verse"))};
				rows.add(cursor.getString(cursor.getColumnIndexOrThrow("name")) + " " + verse[1] + ":" + verse[2]
						+ "\n" + cursor.getString(cursor.getColumnIndexOrThrow("text")));
				verses.add(verse);
			}
			cursor.close();
			db.close();
			if (index == 5) {
				// The verse cursor must have returned a row, or get(0) throws.
				openShare(activity, verses.get(0));
				return;
			}
		}
		ListView page = new ListView(activity);
		page.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
		page.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openShare(activity, verses.get(position));
			}
		});
		// Only one page is ever in the frame. MainTest reads it as child 0.
		activity.getContentFrame().removeAllViews();
		activity.getContentFrame().addView(page);
	}
}
