package com.melvitix.theholybible;

/**
 * The integers that the code uses, under the names it uses them by.
 */
public final class IntegerIds {
	public static final int database_version = R.integer.database_version;
}
