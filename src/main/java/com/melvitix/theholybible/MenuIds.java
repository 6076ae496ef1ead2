package com.melvitix.theholybible;

/**
 * The styles (the rate dialog's theme) that the code uses, under the names it uses them by.
 */
public final class MenuIds {
	public static final int start_config = R.style.start_config;
}
