/*
 * Stand-in for the "rate this app" library com.kobakei.ratethisapp, which no registry here serves:
 * only the two members that Activity_Main calls, written from those calls. It counts launches and
 * keeps the first launch time in SharedPreferences and, once enough launches or days have passed,
 * shows an AlertDialog: rate now opens the store page, later asks again after more launches, no
 * thanks never asks again.
 */
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RateThisApp {

	static final int LAUNCHES = 10;
	static final long DAYS = 7;
	private static final String LAUNCH_COUNT = "launchCount", FIRST_LAUNCH = "firstLaunch", OPT_OUT = "optOut";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
	}

	/** Counts a launch; the first one also stores the time. */
	public static void onStart(Context context) {
		SharedPreferences preferences = preferences(context);
		SharedPreferences.Editor editor = preferences.edit().putInt(LAUNCH_COUNT, preferences.getInt(LAUNCH_COUNT, 0) + 1);
		if (!preferences.contains(FIRST_LAUNCH))
			editor.putLong(FIRST_LAUNCH, System.currentTimeMillis());
		editor.apply();
	}

	public static void showRateDialogIfNeeded(final Context context, int themeId) {
		final SharedPreferences preferences = preferences(context);
		long days = (System.currentTimeMillis() - preferences.getLong(FIRST_LAUNCH, System.currentTimeMillis())) / 86400000L;
		if (preferences.getBoolean(OPT_OUT, false) || (preferences.getInt(LAUNCH_COUNT, 0) < LAUNCHES && days < DAYS))
			return;
		// This stub uses fixed English texts, while the library takes its dialog texts from its
		// own string resources.
		new AlertDialog.Builder(context, themeId)
				.setTitle("Rate this app")
				.setMessage("If you enjoy this app, would you mind taking a moment to rate it?")
				.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						preferences.edit().putBoolean(OPT_OUT, true).apply();
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + context.getPackageName())));
					}
				})
				.setNeutralButton("Later", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ask again once as many launches have passed again, counted from now
						preferences.edit().putInt(LAUNCH_COUNT, 0).putLong(FIRST_LAUNCH, System.currentTimeMillis()).apply();
					}
				})
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						preferences.edit().putBoolean(OPT_OUT, true).apply();
					}
				})
				.show();
	}
}
