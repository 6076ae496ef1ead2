package com.melvitix.theholybible;

/**
 * The drawables that the code uses, under the names it uses them by.
 */
public final class DrawableIds {
	public static final int defaultBookImage = R.drawable.default_book_image;
	public static final int menuHeaderBackground = R.drawable.menu_header_background;
	public static final int widgetOpenIcon = R.drawable.widget_open_icon;
	public static final int widgetRefreshIcon = R.drawable.widget_refresh_icon;
}
