package com.melvitix.theholybible;

/**
 * The fonts that the code uses, under the names it uses them by.
 */
public final class FontRes {
	public static final int primary = R.font.primary;
	public static final int secondary = R.font.secondary;
}
