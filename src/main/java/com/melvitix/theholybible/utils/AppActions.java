package com.melvitix.theholybible.utils;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.activities.Activity_Share;

/**
 * The app's dialogs.
 */
public class AppActions {

	/** The labels of Preferences.SHARE_OPTIONS, in the same order. */
	private static final int[] SHARE_OPTION_NAMES = {R.string.optionCaption, R.string.optionQuotes,
			R.string.optionReference, R.string.optionSecondaryFont, R.string.optionVerseNumbers};

	/** Says that the database can't be opened; closing the dialog ends the activity. */
	public static void showDatabaseError(final Activity activity) {
		// The dismiss listener runs on OK, back or an outside tap, so any way of closing ends the
		// activity.
		new AlertDialog.Builder(activity)
				.setMessage(R.string.databaseError)
				.setPositiveButton(android.R.string.ok, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						activity.finish();
					}
				})
				.show();
	}

	/** Turns the share options on and off; the image is rendered again when the dialog closes. */
	public static void showShareOptions(final Activity_Share activity) {
		CharSequence[] names = new CharSequence[SHARE_OPTION_NAMES.length];
		// The ticks are read from the preferences each time, so the dialog always starts from the
		// stored state.
		boolean[] checked = new boolean[SHARE_OPTION_NAMES.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = activity.getString(SHARE_OPTION_NAMES[i]);
			checked[i] = Preferences.getShareOption(activity, i);
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.menuShareOptions)
				.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						// Each tick is stored at once, not on OK, so closing with back keeps it.
						Preferences.setShareOption(activity, which, isChecked);
					}
				})
				.setPositiveButton(android.R.string.ok, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// This runs on every dismissal, even when nothing changed.
						activity.onRefreshShare();
					}
				})
				.show();
	}
}
