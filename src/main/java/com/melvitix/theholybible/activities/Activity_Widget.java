/*
 * Configuration screen for an app widget. It offers five radio buttons for styles 0 to 4 and
 * preselects the saved style. The set button stores the chosen style and returns RESULT_OK with
 * the widget id. The result is set to cancelled up front, so leaving without pressing set reports
 * a cancel. The screen finishes at once when the launching intent carries no usable widget id.
 */
package com.melvitix.theholybible.activities;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.ViewIds;
import com.melvitix.theholybible.utils.Preferences;

/**
 * Offers a choice of different widget-styles
 */
public class Activity_Widget extends AppCompatActivity {

	/**
	 * Written by the set button. It starts as the saved style and changes when a radio button is
	 * clicked.
	 */
	public int selectedStyle;
	/**
	 * Stays 0 when there are no extras; 0 equals AppWidgetManager.INVALID_APPWIDGET_ID, so that
	 * case also ends in finish().
	 */
	int appWidgetId = 0;

	private void initRadioButtons() {
		final RadioButton radio0 = findViewById(ViewIds.radio_style_0);
		final RadioButton radio1 = findViewById(ViewIds.radio_style_1);
		final RadioButton radio2 = findViewById(ViewIds.radio_style_2);
		final RadioButton radio3 = findViewById(ViewIds.radio_style_3);
		final RadioButton radio4 = findViewById(ViewIds.radio_style_4);

		radio3.setOnClickListener(radioClickListener);
		radio0.setOnClickListener(radioClickListener);
		radio1.setOnClickListener(radioClickListener);
		radio2.setOnClickListener(radioClickListener);
		radio4.setOnClickListener(radioClickListener);

		int savedStyle = Preferences.getWidgetStyle(this);
		selectedStyle = savedStyle;

		// Any saved value outside 1 to 4 checks radio0. selectedStyle keeps the raw saved value
		// until a button is clicked; for example, a saved 7 shows style 0 but would store 7 again.
		switch (savedStyle) {
		case 1:
			radio1.setChecked(true);
			break;
		case 2:
			radio2.setChecked(true);
			break;
		case 3:
			radio3.setChecked(true);
			break;
		case 4:
			radio4.setChecked(true);
			break;
		default:
			radio0.setChecked(true);
			break;
		}

	}

	private View.OnClickListener radioClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Maps the clicked view id to its style number; an unknown id leaves selectedStyle
			// unchanged.
			int id = v.getId();
			if (id == ViewIds.radio_style_0)
				selectedStyle = 0;
			else if (id == ViewIds.radio_style_1)
				selectedStyle = 1;
			else if (id == ViewIds.radio_style_2)
				selectedStyle = 2;
			else if (id == ViewIds.radio_style_3)
				selectedStyle = 3;
			else if (id == ViewIds.radio_style_4)
				selectedStyle = 4;
		}
	};

	private void setupToolbar() {
		Toolbar toolbar = findViewById(ViewIds.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(R.string.widget_title);
		getSupportActionBar().setSubtitle(R.string.widget_subtitle);
		toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_title));
		toolbar.setSubtitleTextColor(getResources().getColor(R.color.toolbar_subtitle));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_widget);
		setupToolbar();
		initRadioButtons();
		// at least it should return cancelled!
		setResult(RESULT_CANCELED);
		Button set_button = findViewById(ViewIds.set_button);
		set_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The preference is written before the result is sent, so the style is already
				// saved when the widget host receives RESULT_OK.
				Preferences.setWidgetStyle(Activity_Widget.this,
						selectedStyle);
				Intent intent = new Intent();
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		// Find the widget id from the intent.
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// A missing key yields INVALID_APPWIDGET_ID, which the check below treats the same as
			// having no extras.
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// If the intent doesn't have a widget ID, then call finish.
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Called when the up button or a menu-item is pressed
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// Up acts as back, which finishes with the cancelled result unless set was pressed
			// first.
			super.onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
