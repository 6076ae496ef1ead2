package com.melvitix.theholybible;

/**
 * The strings that the code uses, under the names it uses them by.
 */
public final class StringIds {
	public static final int databaseError = R.string.databaseError;
	public static final int drawer_close = R.string.drawer_close;
	public static final int drawer_open = R.string.drawer_open;
	public static final int imageCaption = R.string.imageCaption;
	public static final int imageFolder = R.string.imageFolder;
	public static final int imageSaved = R.string.imageSaved;
	public static final int menuSaveImage = R.string.menuSaveImage;
	public static final int menuShareOptions = R.string.menuShareOptions;
	public static final int menuShareText = R.string.menuShareText;
	public static final int obsolete_database_name = R.string.obsolete_database_name;
	public static final int old_database_name = R.string.old_database_name;
	public static final int optionCaption = R.string.optionCaption;
	public static final int optionQuotes = R.string.optionQuotes;
	public static final int optionReference = R.string.optionReference;
	public static final int optionSecondaryFont = R.string.optionSecondaryFont;
	public static final int optionVerseNumbers = R.string.optionVerseNumbers;
	public static final int permissionDenied = R.string.permissionDenied;
	public static final int selectVersesHint = R.string.selectVersesHint;
	public static final int shareChooserTitle = R.string.shareChooserTitle;
	public static final int shareTitle = R.string.shareTitle;
	public static final int user_data_restored = R.string.user_data_restored;
	public static final int widgetNoDataText = R.string.widgetNoDataText;
	public static final int widgetNoDataTitle = R.string.widgetNoDataTitle;
	public static final int widget_subtitle = R.string.widget_subtitle;
	public static final int widget_title = R.string.widget_title;
}
