/*
 * Shows a verse of the day in a home-screen widget. onUpdate and the refresh broadcast both run
 * refreshWidget. It uses the cached verse, the hour and a force flag to decide whether loadVerse
 * must query the database. fillViews then writes either the verse or placeholder texts into one
 * RemoteViews. The verse is cached in static fields shared across calls in the process, so a
 * refresh can reuse it without a query.
 */
package com.melvitix.theholybible.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.ViewIds;
import com.melvitix.theholybible.activities.Activity_Splash;
import com.melvitix.theholybible.utils.BibleDatabase;
import com.melvitix.theholybible.utils.BookHelper;
import com.melvitix.theholybible.utils.Preferences;

import java.util.Calendar;

/**
* Implementation of App Widget functionality.
*/
public class DailyVerse extends AppWidgetProvider {

	/**
	 * Cache of the last loaded verse; an empty text or reference or a zero id makes refreshWidget
	 * query again.
	 */
	private static String verseText = "";
	private static String verseReference = "";
	private static int verseId;
	private static int bookNumber;

	/**
	 * Broadcast back to this provider with the given action; request code 0 with
	 * FLAG_UPDATE_CURRENT means repeated calls reuse one PendingIntent and update its contents.
	 */
	private static PendingIntent getUpdatePendingIntent(Context context, String action) {
		Intent updateIntent = new Intent(context, DailyVerse.class);
		updateIntent.setAction(action);
		return PendingIntent.getBroadcast(context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	/**
	 * Returns true whenever the database check passes, even if the query yields no row, in which
	 * case the previous cached values stay. On failure it clears the cache so the next refresh
	 * tries again.
	 */
	private boolean loadVerse(Context context) {
		BibleDatabase helper = new BibleDatabase(context);
		if(helper.checkDatabase()) {
			helper.openDatabase();
			Cursor cursor = helper.getVerse(BookHelper.getVerseOfTheDay(context));

			if (cursor.moveToFirst()) {
				// Columns are read by position: 0 id, 2 book number, 5 text; the reference joins
				// columns 1, 3 and 4 with colons.
				verseId = cursor.getInt(0);
				bookNumber = cursor.getInt(2);

				verseText = cursor.getString(5);
				verseReference = cursor.getString(1)+":"+cursor.getInt(3)+":"+cursor.getInt(4);
			}

			cursor.close();
			helper.close();
			return true;
		}
		else {
			bookNumber = 0;
			verseText = "";
			verseReference = "";
			verseId = 0;
			return false;
		}
	}
	
	private void fillViews(Context context, RemoteViews views, boolean fillWithLoadedVerse) {
		if(fillWithLoadedVerse) {
			views.setTextViewText(ViewIds.widgetReference, verseReference);
			views.setTextViewText(ViewIds.widgetVerse, "\"" + verseText + "\"");
			views.setImageViewResource(ViewIds.widgetBookIcon, BookHelper.getBookIcon(bookNumber));
			// Looks up a drawable by name, e.g. book number 3 gives drawable/book3; getIdentifier
			// yields 0 if none exists.
			views.setImageViewResource(ViewIds.widgetBookImage, context.getResources().getIdentifier("drawable/" + "book" + bookNumber, null, context.getPackageName()));
		}
		else {
			views.setTextViewText(ViewIds.widgetReference, context.getString(R.string.widgetNoDataTitle));
			views.setTextViewText(ViewIds.widgetVerse, context.getString(R.string.widgetNoDataText));
			views.setImageViewResource(ViewIds.widgetBookIcon, R.color.defaultBookColor);
			views.setImageViewResource(ViewIds.widgetBookImage, R.drawable.default_book_image);
			views.setImageViewResource(ViewIds.widgetOpenButton, 0);
		}
	}
	
	private void refreshWidget(Context context, AppWidgetManager appWidgetManager, boolean force) {
		ComponentName thisWidget = new ComponentName(context.getPackageName(), getClass().getName());
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.daily_verse_widget);

		Calendar cal = Calendar.getInstance();
		// Preference values 1 to 4 map to 4, 8, 12 and 24 hours; any other value keeps 1, under
		// which every hour qualifies.
		int hoursPerUpdate = 1;
		switch(Preferences.getWidgetUpdateInterval(context)) {
			case 1:
				hoursPerUpdate = 4;
				break;
			case 2:
				hoursPerUpdate = 8;
				break;
			case 3:
				hoursPerUpdate = 12;
				break;
			case 4:
				hoursPerUpdate = 24;
				break;
		}
		
		// Reloads when the cache is empty, when forced, or when the current hour is a multiple of
		// the interval: with 8 hours, 16 o'clock reloads and 17 o'clock reuses the cache.
		if(verseId == 0 || verseReference.length() == 0 || verseText.length() == 0 || cal.getTime().getHours()%hoursPerUpdate == 0 || force) {
			fillViews(context, views, loadVerse(context));
		}
		else {
			fillViews(context, views, true);
		}
		
		views.setImageViewResource(ViewIds.widgetRefreshButton, R.drawable.widget_refresh_icon);
		views.setImageViewResource(ViewIds.widgetOpenButton, R.drawable.widget_open_icon);
		Intent baseIntent = new Intent(context, Activity_Splash.class);
		// The open button restarts the splash activity's task and passes the cached verseId as the
		// verseId extra, which is 0 after a failed load.
		Intent launchIntent = Intent.makeRestartActivityTask(baseIntent.getComponent());
		
		Bundle extras = new Bundle();
		extras.putInt("verseId", verseId);
		launchIntent.putExtras(extras);
		
		views.setOnClickPendingIntent(ViewIds.widgetOpenButton, PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT));
		
		views.setOnClickPendingIntent(ViewIds.widgetRefreshButton, getUpdatePendingIntent(context, "com.melvitix.theholybible.UPDATEWIDGET"));
		// Updating by ComponentName applies these views to every instance of this widget, so the
		// appWidgetIds given to onUpdate are not needed.
		appWidgetManager.updateAppWidget(thisWidget, views);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.melvitix.theholybible.UPDATEWIDGET".equals(intent.getAction())) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			refreshWidget(context, appWidgetManager, true);
		}
		else {
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		refreshWidget(context, appWidgetManager, false);
	}
}
