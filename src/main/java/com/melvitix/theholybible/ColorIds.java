package com.melvitix.theholybible;

/**
 * The colours that the code uses, under the names it uses them by.
 */
public final class ColorIds {
	public static final int defaultBookColor = R.color.defaultBookColor;
	public static final int navigation_bar = R.color.navigation_bar;
	public static final int newTestament = R.color.newTestament;
	public static final int oldTestament = R.color.oldTestament;
	public static final int textPrimary = R.color.textPrimary;
	public static final int textSecondary = R.color.textSecondary;
	public static final int toolbar_subtitle = R.color.toolbar_subtitle;
	public static final int toolbar_title = R.color.toolbar_title;
}
