/*
 * Robolectric tests that start Activity_Splash and check what the launch leaves behind. They check
 * the started Activity_Main and its flags, the saved mode, the bible.db and user.db files, and the
 * carrying of history and bookmarks across a version upgrade. They also check the error dialog
 * shown when a database can't be opened or copied, and both book orders. Every test launches
 * through the launch helper.
 */
package com.melvitix.theholybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.activities.Activity_Splash;
import com.melvitix.theholybible.utils.BibleDatabase;
import com.melvitix.theholybible.utils.Book;
import com.melvitix.theholybible.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Activity_Splash launch(Intent intent) {
		Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class, intent).setup().get();
		// Advances the paused main looper by 500 ms and runs every task due in that span, so the
		// asserts see what the splash does after setup returns.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return splash;
	}

	@Test
	public void launchPreparesBothDatabasesAndOpensMain() {
		// Storing 9 first lets the assert below show that a plain launch resets the saved mode to
		// 0.
		Preferences.setStartVerseId(app, 9);
		Activity_Splash splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(Activity_Main.class.getName(), main.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals(0, Preferences.getSavedMode(app));
		assertTrue(app.getDatabasePath("bible.db").isFile());
		assertTrue(app.getDatabasePath("user.db").isFile());
	}

	@Test
	public void verseIdFromTheWidgetIsStoredAndRestartsTheTask() {
		Activity_Splash splash = launch(new Intent(app, Activity_Splash.class).putExtra("verseId", 7));
		Intent main = shadowOf(splash).getNextStartedActivity();
		// A verseId extra must give a start intent with FLAG_ACTIVITY_CLEAR_TASK, and its value 7
		// must end up in the saved mode.
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertEquals(7, Preferences.getSavedMode(app));
	}

	@Test
	public void upgradeReplacesTheOldDatabaseAndKeepsUserData() throws Exception {
		BibleDatabase bible = new BibleDatabase(app);
		bible.createDatabase();
		// Flag 0 is OPEN_READWRITE. The fresh database is made to look old: version 1, verse 3
		// missing, one history row and one bookmark.
		SQLiteDatabase old = SQLiteDatabase.openDatabase(app.getDatabasePath("bible.db").getPath(), null, 0);
		old.setVersion(1);
		old.execSQL("DELETE FROM verses WHERE _id = 3");
		old.execSQL("INSERT INTO history VALUES (2, 100)");
		old.execSQL("INSERT INTO bookmarks VALUES (6, 200)");
		old.close();

		launch(new Intent(app, Activity_Splash.class));

		// After the launch, the toast reports the user data restored, the database is at version 2
		// with verse 3 back, and the history row for verse 2 and the bookmark for verse 6 survive.
		assertEquals(app.getString(R.string.user_data_restored), ShadowToast.getTextOfLatestToast());
		bible.openDatabase();
		assertEquals(2, bible.getDatabaseVersion());
		assertEquals(1, bible.getVerse(3).getCount());
		Cursor history = bible.getHistory();
		Cursor bookmarks = bible.getBookmarks();
		assertEquals(1, history.getCount());
		assertEquals(1, bookmarks.getCount());
		assertTrue(history.moveToFirst() && bookmarks.moveToFirst());
		assertEquals(2, history.getInt(history.getColumnIndexOrThrow("verse_id")));
		assertEquals(6, bookmarks.getInt(bookmarks.getColumnIndexOrThrow("verse_id")));
		bible.close();
	}

	@Test
	public void upgradeThatCannotCopyUserDataShowsTheErrorAndKeepsTheOldDatabase() throws Exception {
		new BibleDatabase(app).createDatabase();
		SQLiteDatabase old = SQLiteDatabase.openDatabase(app.getDatabasePath("bible.db").getPath(), null, 0);
		old.setVersion(1);
		// Without a bookmarks table the user data can't be copied, so the launch must start
		// nothing, show a dialog and keep bible.db.
		old.execSQL("DROP TABLE bookmarks");
		old.close();

		Activity_Splash splash = launch(new Intent(app, Activity_Splash.class));

		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(app.getDatabasePath("bible.db").isFile());
	}

	@Test
	public void databaseThatCannotBeOpenedShowsTheErrorAndEnds() {
		// A directory in place of bible.db fails the isFile check and can't be opened. The
		// activity must finish only after the dialog is dismissed and the looper runs the dismiss
		// listener.
		assertTrue(app.getDatabasePath("bible.db").mkdirs());
		Activity_Splash splash = launch(new Intent(app, Activity_Splash.class));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(splash.isFinishing());
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void bookListsInCanonicalAndAlphabeticalOrder() {
		Activity_Splash splash = launch(new Intent(app, Activity_Splash.class));
		Aplication_Bible bible = (Aplication_Bible) app;
		// The test data holds three books. Number order gives Genesis, Psalms, John, and name
		// order moves John before Psalms.
		assertEquals(List.of("Genesis", "Psalms", "John"), names(bible.getBooks(false, splash)));
		assertEquals(List.of("Genesis", "John", "Psalms"), names(bible.getBooks(true, splash)));
	}

	private static List<String> names(List<Book> books) {
		List<String> names = new ArrayList<>();
		for (Book book : books)
			names.add(book.getName());
		return names;
	}
}
