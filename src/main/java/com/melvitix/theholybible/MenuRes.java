package com.melvitix.theholybible;

/**
 * The menus that the code uses, under the names it uses them by.
 */
public final class MenuRes {
	public static final int shareMenu = R.menu.share_menu;
	public static final int shareMenuEmpty = R.menu.share_menu_empty;
}
