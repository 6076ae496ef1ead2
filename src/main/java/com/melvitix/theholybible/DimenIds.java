package com.melvitix.theholybible;

/**
 * The dimensions that the code uses, under the names it uses them by.
 */
public final class DimenIds {
	public static final int menuHeaderHeight = R.dimen.menuHeaderHeight;
	public static final int menuHeaderWidth = R.dimen.menuHeaderWidth;
	public static final int toolbarElevation = R.dimen.toolbarElevation;
}
