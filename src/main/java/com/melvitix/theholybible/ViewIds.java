/*
 * Gives each view id that the code looks up a constant of its own, copied from the generated R.id
 * field of the same name, so callers such as LayoutInfo and the tests go through ViewIds rather
 * than R.id. Each value is read from R.id when the class is initialised. An id that is renamed or
 * removed in the layouts stops this file from compiling, so the break shows here and not at a
 * lookup.
 */
package com.melvitix.theholybible;

/**
 * The view ids that the code uses, under the names it uses them by.
 */
public final class ViewIds {
	/**
	 * Each constant keeps the exact spelling of the R.id field it copies, whether snake_case or
	 * camelCase, so its name is also the layout id to search for.
	 */
	public static final int content_frame = R.id.content_frame;
	public static final int drawer_layout = R.id.drawer_layout;
	public static final int menuHeader = R.id.menuHeader;
	/**
	 * There are six drawer entries, menuOption0 through menuOption5. MainTest clicks entries 0, 2,
	 * 3, 4 and 5 and sees, in turn, the single verse of the day, the books from A to Z, an empty
	 * bookmarks page, the history and the share screen opening on the verse of the day. These
	 * match indexes 0, 2, 3, 4 and 5 of BookHelper.navigateTo.
	 */
	public static final int menuOption0 = R.id.menuOption0;
	public static final int menuOption1 = R.id.menuOption1;
	public static final int menuOption2 = R.id.menuOption2;
	public static final int menuOption3 = R.id.menuOption3;
	public static final int menuOption4 = R.id.menuOption4;
	public static final int menuOption5 = R.id.menuOption5;
	public static final int radio_style_0 = R.id.radio_style_0;
	public static final int radio_style_1 = R.id.radio_style_1;
	public static final int radio_style_2 = R.id.radio_style_2;
	public static final int radio_style_3 = R.id.radio_style_3;
	public static final int radio_style_4 = R.id.radio_style_4;
	public static final int set_button = R.id.set_button;
	/**
	 * These thirty-three ids are numbered from 1, not from 0 like menuOption and radio_style. Any
	 * code that turns a number into one of these ids must allow for that offset.
	 */
	public static final int shareBackground1 = R.id.shareBackground1;
	public static final int shareBackground2 = R.id.shareBackground2;
	public static final int shareBackground3 = R.id.shareBackground3;
	public static final int shareBackground4 = R.id.shareBackground4;
	public static final int shareBackground5 = R.id.shareBackground5;
	public static final int shareBackground6 = R.id.shareBackground6;
	public static final int shareBackground7 = R.id.shareBackground7;
	public static final int shareBackground8 = R.id.shareBackground8;
	public static final int shareBackground9 = R.id.shareBackground9;
	public static final int shareBackground10 = R.id.shareBackground10;
	public static final int shareBackground11 = R.id.shareBackground11;
	public static final int shareBackground12 = R.id.shareBackground12;
	public static final int shareBackground13 = R.id.shareBackground13;
	public static final int shareBackground14 = R.id.shareBackground14;
	public static final int shareBackground15 = R.id.shareBackground15;
	public static final int shareBackground16 = R.id.shareBackground16;
	public static final int shareBackground17 = R.id.shareBackground17;
	public static final int shareBackground18 = R.id.shareBackground18;
	public static final int shareBackground19 = R.id.shareBackground19;
	public static final int shareBackground20 = R.id.shareBackground20;
	public static final int shareBackground21 = R.id.shareBackground21;
	public static final int shareBackground22 = R.id.shareBackground22;
	public static final int shareBackground23 = R.id.shareBackground23;
	public static final int shareBackground24 = R.id.shareBackground24;
	public static final int shareBackground25 = R.id.shareBackground25;
	public static final int shareBackground26 = R.id.shareBackground26;
	public static final int shareBackground27 = R.id.shareBackground27;
	public static final int shareBackground28 = R.id.shareBackground28;
	public static final int shareBackground29 = R.id.shareBackground29;
	public static final int shareBackground30 = R.id.shareBackground30;
	public static final int shareBackground31 = R.id.shareBackground31;
	public static final int shareBackground32 = R.id.shareBackground32;
	public static final int shareBackground33 = R.id.shareBackground33;
	public static final int shareFab = R.id.shareFab;
	public static final int shareHeaderTitle = R.id.shareHeaderTitle;
	public static final int shareImage = R.id.shareImage;
	public static final int shareList = R.id.shareList;
	public static final int toolbar = R.id.toolbar;
	/**
	 * LayoutInfo.hasToolbarFrame tests for this id with findViewById, so a layout without it makes
	 * that method return false rather than fail.
	 */
	public static final int toolbarFrame = R.id.toolbarFrame;
	public static final int widgetBookIcon = R.id.widgetBookIcon;
	public static final int widgetBookImage = R.id.widgetBookImage;
	public static final int widgetOpenButton = R.id.widgetOpenButton;
	public static final int widgetReference = R.id.widgetReference;
	public static final int widgetRefreshButton = R.id.widgetRefreshButton;
	public static final int widgetVerse = R.id.widgetVerse;
}
