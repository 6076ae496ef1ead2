package com.melvitix.theholybible;

/**
 * The layouts that the code uses, under the names it uses them by.
 */
public final class LayoutIds {
	public static final int activityShare = R.layout.activity_share;
	public static final int activity_main = R.layout.activity_main;
	public static final int activity_splash = R.layout.activity_splash;
	public static final int activity_widget = R.layout.activity_widget;
	public static final int dailyVerseWidget = R.layout.daily_verse_widget;
	public static final int fragmentMenu = R.layout.fragment_menu;
	public static final int shareListHeader = R.layout.share_list_header;
}
