/*
 * Robolectric tests of Activity_Main. Each one clicks a drawer entry or a list row, then checks
 * the ListView that BookHelper.navigateTo puts in the content frame or the Activity_Share intent
 * it starts. They also cover the start verse, history, back navigation and the rate dialog. The
 * page helper idles the main looper before reading the frame's first child, so work posted by a
 * click is done. openRow clicks a row and returns the next started activity.
 */
package com.melvitix.theholybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ListView;

import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.activities.Activity_Share;
import com.melvitix.theholybible.fragments.Fragment_Menu;
import com.melvitix.theholybible.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private final Aplication_Bible app = (Aplication_Bible) RuntimeEnvironment.getApplication();

	@Before
	public void prepareDatabase() {
		// initDatabase must return 0, or every test fails before it runs.
		assertEquals(0, app.initDatabase());
	}

	private static ListView page(Activity_Main main) {
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) main.getContentFrame().getChildAt(0);
	}

	private static Intent openRow(Activity_Main main, int row) {
		ListView page = page(main);
		// A null view with id 0 still reaches the item click listener with the row position, which
		// navigateTo maps to its list of verses.
		page.performItemClick(null, row, 0);
		return shadowOf(main).getNextStartedActivity();
	}

	private static void assertShare(Intent share, int book, int chapter, int verse) {
		assertEquals(Activity_Share.class.getName(), share.getComponent().getClassName());
		// The default of -1 makes a missing extra fail, since every value passed is 0 or more.
		assertEquals(book, share.getIntExtra("verseBook", -1));
		assertEquals(chapter, share.getIntExtra("verseChapter", -1));
		assertEquals(verse, share.getIntExtra("verseNumber", -1));
	}

	@Test
	public void drawerEntriesShowTheirPages() {
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		// The screen opens on books in canonical order. Row 1 is Psalms, book 19; a book opens at
		// chapter 1 with verse 0, which chooses no verse.
		assertEquals("Genesis", page(main).getItemAtPosition(0));
		assertShare(openRow(main, 1), 19, 1, 0);

		main.findViewById(ViewIds.menuOption2).performClick();
		// In name order, John, book 43, is at row 1.
		assertEquals("John", page(main).getItemAtPosition(1));
		assertShare(openRow(main, 1), 43, 1, 0);

		main.findViewById(ViewIds.menuOption0).performClick();
		assertEquals(1, page(main).getCount());
		Intent verseOfTheDay = openRow(main, 0);

		main.findViewById(ViewIds.menuOption5).performClick();
		// Entry 5 opens the share screen directly. Comparing Bundle.toString checks that its
		// extras match those from tapping the verse of the day.
		assertEquals(verseOfTheDay.getExtras().toString(), shadowOf(main).getNextStartedActivity().getExtras().toString());

		main.findViewById(ViewIds.menuOption3).performClick();
		assertEquals(0, page(main).getCount());
	}

	@Test
	public void startVerseFromTheWidgetOpensOnItsPage() {
		// Verse 8 must select entry 0, show Psalms 23:3 at row 0, and then clear the saved mode to
		// 0.
		Preferences.setStartVerseId(app, 8);
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		assertEquals(0, ((Fragment_Menu) main.getSupportFragmentManager().findFragmentByTag("fm")).getSelectedIndex());
		assertTrue(((String) page(main).getItemAtPosition(0)).startsWith("Psalms 23:3\nHe restoreth my soul"));
		assertShare(openRow(main, 0), 19, 23, 3);
		assertEquals(0, Preferences.getSavedMode(app));
	}

	@Test
	public void historyAndBookmarksListTheirVerses() {
		android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
				app.getDatabasePath("bible.db").getPath(), null, 0);
		// The history lists newest first. Verse 1 (time 2) becomes row 0, Genesis 1:1, and verse
		// 14 (time 1) becomes row 1, John 1:1.
		db.execSQL("INSERT INTO history VALUES (14, 1), (1, 2)");
		db.close();
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		main.findViewById(ViewIds.menuOption4).performClick();
		assertEquals(2, page(main).getCount());
		assertTrue(((String) page(main).getItemAtPosition(0)).startsWith("Genesis 1:1\n"));
		assertShare(openRow(main, 1), 43, 1, 1);
	}

	/** The drawer slides in computeScroll, which only a draw pass calls. */
	private static void slideDrawer(Activity_Main main) {
		// Twenty 50 ms steps give the slide a second of clock time, with computeScroll called at
		// each step.
		for (int frame = 0; frame < 20; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			main.getDrawerLayout().computeScroll();
		}
	}

	@Test
	public void homeOpensTheDrawerThenBackClosesItReturnsHomeAndLeaves() {
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		Fragment_Menu menu = (Fragment_Menu) main.getSupportFragmentManager().findFragmentByTag("fm");
		// The first back closes the drawer and keeps bookmarks (3). The second returns to the
		// books (1). Only the third finishes the activity.
		main.findViewById(ViewIds.menuOption3).performClick();
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		slideDrawer(main);
		assertTrue(main.getDrawerLayout().isDrawerOpen(Gravity.START));

		main.onBackPressed();
		slideDrawer(main);
		assertFalse(main.getDrawerLayout().isDrawerOpen(Gravity.START));
		assertEquals(3, menu.getSelectedIndex());
		main.onBackPressed();
		assertEquals(1, menu.getSelectedIndex());
		assertEquals("Genesis", page(main).getItemAtPosition(0));
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void rateDialogAppearsOnceItIsDue() {
		// Launches 1 to 9 must show no dialog; the tenth launch must show the rate dialog.
		for (int launch = 1; launch < 10; launch++) {
			ActivityController<Activity_Main> controller = Robolectric.buildActivity(Activity_Main.class).setup();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			controller.destroy();
		}
		Robolectric.buildActivity(Activity_Main.class).setup();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
