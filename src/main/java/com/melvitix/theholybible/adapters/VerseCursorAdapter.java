package com.melvitix.theholybible.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.melvitix.theholybible.activities.Activity_Share;

/**
 * The verses of a chapter (cursor columns _id, book, chapter, verse, text), one row each; tapping a
 * row chooses or drops its verse, and chosen rows are tinted with the image's dominant colour.
 */
public class VerseCursorAdapter extends CursorAdapter {

	private final Activity_Share activity;

	public VerseCursorAdapter(Activity_Share activity, Cursor cursor) {
		super(activity, cursor, 0);
		this.activity = activity;
	}

	public Cursor getVerseCursor() {
		return getCursor();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The root of simple_list_item_1 is a TextView, which bindView casts to.
		return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The position is captured at bind time. The activity's verse array must be at least as
		// long as the cursor, or indexing throws.
		final int position = cursor.getPosition();
		((TextView) view).setText(cursor.getInt(3) + "  " + cursor.getString(4));
		view.setBackgroundColor(activity.getCurrentVerses()[position] ? activity.getDominantColor() : Color.TRANSPARENT);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean[] verses = activity.getCurrentVerses();
				verses[position] = !verses[position];
				// Rebinding every row is what updates the tint of the tapped row.
				notifyDataSetChanged();
				activity.onRefreshShare();
			}
		});
	}
}
