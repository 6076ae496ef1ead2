/*
 * Reads and writes settings in one private SharedPreferences file named after the package. The
 * file holds five share flags addressed by their index into SHARE_OPTIONS, a start verse id, and a
 * widget style and update interval. setStartVerseId, getSavedMode and setSavedMode all use the
 * same key. Writes use apply, so later reads see the new value at once.
 */
package com.melvitix.theholybible.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in its default SharedPreferences.
 */
public class Preferences {

	/** The share options, in the order that AppActions.showShareOptions lists them. */
	static final String[] SHARE_OPTIONS = {"imageCaption", "useQuotes", "showReference", "secondaryFont", "verseNumbers"};
	/**
	 * The verse that the next start opens on (0: none). Fragment_Menu reads it as its saved mode
	 * and clears it once used.
	 */
	private static final String START_VERSE_ID = "startVerseId";
	private static final String WIDGET_STYLE = "widgetStyle";
	private static final String WIDGET_UPDATE_INTERVAL = "widgetUpdateInterval";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	/**
	 * option must be 0 to 4, or the array lookup throws. A flag that was never set reads as true,
	 * so every option starts on.
	 */
	static boolean getShareOption(Context context, int option) {
		return get(context).getBoolean(SHARE_OPTIONS[option], true);
	}

	static void setShareOption(Context context, int option, boolean value) {
		get(context).edit().putBoolean(SHARE_OPTIONS[option], value).apply();
	}

	public static boolean showImageCaption(Context context) {
		return getShareOption(context, 0);
	}

	public static boolean useQuotes(Context context) {
		return getShareOption(context, 1);
	}

	public static boolean showReference(Context context) {
		return getShareOption(context, 2);
	}

	public static boolean useSecondaryFont(Context context) {
		return getShareOption(context, 3);
	}

	public static boolean showVerseNumbers(Context context) {
		return getShareOption(context, 4);
	}

	public static void setStartVerseId(Context context, int verseId) {
		get(context).edit().putInt(START_VERSE_ID, verseId).apply();
	}

	/**
	 * This reads the key that setStartVerseId writes: after setStartVerseId(context, 8) it returns
	 * 8 until setSavedMode overwrites it.
	 */
	public static int getSavedMode(Context context) {
		return get(context).getInt(START_VERSE_ID, 0);
	}

	public static void setSavedMode(Context context, int mode) {
		get(context).edit().putInt(START_VERSE_ID, mode).apply();
	}

	public static int getWidgetStyle(Context context) {
		return get(context).getInt(WIDGET_STYLE, 0);
	}

	public static void setWidgetStyle(Context context, int style) {
		get(context).edit().putInt(WIDGET_STYLE, style).apply();
	}

	/**
	 * This class has no setter for this key, and an unset interval reads as 0.
	 */
	public static int getWidgetUpdateInterval(Context context) {
		return get(context).getInt(WIDGET_UPDATE_INTERVAL, 0);
	}
}
