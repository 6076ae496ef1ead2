/*
 * Robolectric tests of the daily verse widget and its configuration activity. Widgets are created
 * through the shadow AppWidgetManager, and getViewFor renders a widget's RemoteViews into a View
 * for reading text and clicking buttons. The ProviderUpdates shadow routes updates addressed to a
 * provider to its widget ids, so those views show them. Tests check the verse and open button with
 * and without a database, the refresh broadcast, and the style, result and finishing behaviour of
 * the configuration screen.
 */
package com.melvitix.theholybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.melvitix.theholybible.activities.Activity_Splash;
import com.melvitix.theholybible.activities.Activity_Widget;
import com.melvitix.theholybible.appwidget.DailyVerse;
import com.melvitix.theholybible.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.ProviderUpdates.class)
public class WidgetTest {

	/** Hands an update of a whole provider on to each of its widgets, as the launcher does. */
	@Implements(AppWidgetManager.class)
	public static class ProviderUpdates extends ShadowAppWidgetManager {
		/**
		 * Forwards to the id-array overload with every id registered for the provider, so an
		 * update sent by ComponentName reaches the views that getViewFor returns.
		 */
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	private final Aplication_Bible app = (Aplication_Bible) RuntimeEnvironment.getApplication();
	/**
	 * Shadow of this app's AppWidgetManager, used to create widgets and render their current
	 * views.
	 */
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	/**
	 * Reads a TextView's text in a rendered widget; the view at id must be a TextView.
	 */
	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	@Test
	public void updateShowsTheVerseOfTheDayAndOpensTheAppOnIt() {
		// The database is loaded before the widget exists, so its first update finds a verse. The
		// return value is not checked here.
		app.initDatabase();
		View widget = widgets.getViewFor(widgets.createWidget(DailyVerse.class, R.layout.daily_verse_widget));
		String reference = text(widget, ViewIds.widgetReference);
		// The assertion accepts only a Genesis, Psalms or John reference in Book:chapter:verse
		// form. The verse must be quoted and start with a capital.
		assertTrue(reference, reference.matches("(Genesis|Psalms|John):\\d+:\\d+"));
		assertTrue(text(widget, ViewIds.widgetVerse).matches("\"[A-Z].+\""));

		// The open button starts Activity_Splash with verseId equal to today's verse from
		// BookHelper. A missing extra reads as 0 and fails.
		widget.findViewById(ViewIds.widgetOpenButton).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Activity_Splash.class.getName(), open.getComponent().getClassName());
		assertEquals(com.melvitix.theholybible.utils.BookHelper.getVerseOfTheDay(app), open.getIntExtra("verseId", 0));
	}

	@Test
	public void withoutDatabaseShowsNoDataAndRefreshReloads() {
		// Created before initDatabase, so the update shows the widgetNoData title and text.
		int id = widgets.createWidget(DailyVerse.class, R.layout.daily_verse_widget);
		assertEquals(app.getString(R.string.widgetNoDataTitle), text(widgets.getViewFor(id), ViewIds.widgetReference));
		assertEquals(app.getString(R.string.widgetNoDataText), text(widgets.getViewFor(id), ViewIds.widgetVerse));

		app.initDatabase();
		// Refresh sends the UPDATEWIDGET broadcast. Idling the looper lets it be handled, and the
		// re-rendered reference then contains ':'.
		widgets.getViewFor(id).findViewById(ViewIds.widgetRefreshButton).performClick();
		assertEquals("com.melvitix.theholybible.UPDATEWIDGET", shadowOf(app).getBroadcastIntents().get(0).getAction());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(text(widgets.getViewFor(id), ViewIds.widgetReference).contains(":"));
	}

	/**
	 * Opens configuration for widget id 5 and expects style 2 preselected. It clicks the given
	 * radio, where 0 means none, then presses set. Set must return RESULT_OK with id 5 and finish.
	 */
	private Activity_Widget configure(int radio) {
		Intent intent = new Intent(app, Activity_Widget.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5);
		Activity_Widget config = Robolectric.buildActivity(Activity_Widget.class, intent).setup().get();
		assertTrue(((RadioButton) config.findViewById(ViewIds.radio_style_2)).isChecked());
		if (radio != 0)
			config.findViewById(radio).performClick();
		config.findViewById(ViewIds.set_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		assertEquals(5, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertTrue(config.isFinishing());
		return config;
	}

	@Test
	public void configurationStoresTheCheckedStyleForTheWidget() {
		// Stores style 2 first so that configure's preselection check holds. Each pass then reads
		// back the style that was saved.
		Preferences.setWidgetStyle(app, 2);
		configure(0);
		assertEquals(2, Preferences.getWidgetStyle(app));
		configure(ViewIds.radio_style_3);
		assertEquals(3, Preferences.getWidgetStyle(app));
	}

	@Test
	public void configurationWithoutWidgetFinishesAndUpCancels() {
		// Without EXTRA_APPWIDGET_ID the configuration activity finishes straight away.
		assertTrue(Robolectric.buildActivity(Activity_Widget.class).setup().get().isFinishing());
		Intent intent = new Intent(app, Activity_Widget.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5);
		Activity_Widget config = Robolectric.buildActivity(Activity_Widget.class, intent).setup().get();
		// Up (android.R.id.home) finishes the screen with RESULT_CANCELED.
		config.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(config.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(config).getResultCode());
	}
}
