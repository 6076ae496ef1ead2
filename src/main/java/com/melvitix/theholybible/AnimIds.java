package com.melvitix.theholybible;

/**
 * The animations that the code uses, under the names it uses them by.
 */
public final class AnimIds {
	public static final int splash_enter = R.anim.splash_enter;
	public static final int splash_exit = R.anim.splash_exit;
}
