/*
 * Hosts the drawer layout and toolbar, and keeps the toolbar's drawer-toggle icon in step with the
 * fragment back stack by animating its slide offset. onCreate must call setupToolbar first,
 * because it sets the content view that setupDrawer searches for views. The back and home buttons
 * pop fragments, close the drawer, or return the menu fragment tagged "fm" to item 1 before
 * leaving the activity. navigateTo hands navigation to BookHelper.
 */
package com.melvitix.theholybible.activities;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.kobakei.ratethisapp.RateThisApp;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.ViewIds;
import com.melvitix.theholybible.fragments.Fragment_Menu;
import com.melvitix.theholybible.utils.BookHelper;

/**
 * This is the main activity hosting the navigation drawer and the Fragment_Menu
 */
public class Activity_Main extends AppCompatActivity {

	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private FrameLayout contentFrame;
	private Toolbar toolbar;

	// remember last backstack count for toggle animation on back press
	private int lastBackStackCount;
	/**
	 * A duration in milliseconds, read and written by other code through the getter and setter,
	 * and reset to 400 on backward navigation; the toggle animations in this class use their own
	 * literal durations.
	 */
	private int animationDuration = 400;

	public DrawerLayout getDrawerLayout() {
		return drawerLayout;
	}

	public int getAnimationDuration() {
		return animationDuration;
	}

	public Toolbar getToolbar() {
		return toolbar;
	}

	public FrameLayout getContentFrame() {
		return contentFrame;
	}

	/**
	 * Feeds offsets to onDrawerSlide: 0 draws the hamburger and 1 draws the back arrow, so
	 * down=true morphs to the arrow. A duration of 0 jumps straight to the end state.
	 */
	private void animateToggle(boolean down, int duration) {
		ValueAnimator anim;
		if (down)
			anim = ValueAnimator.ofFloat(0, 1);
		else
			anim = ValueAnimator.ofFloat(1, 0);

		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				float slideOffset = (Float) valueAnimator.getAnimatedValue();
				drawerToggle.onDrawerSlide(drawerLayout, slideOffset);
			}
		});
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(duration);
		anim.start();
	}

	public void onPageChanged(int alt) {

	}

	protected void onPause() {
		super.onPause();
	}

	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * Backward navigation closes any open drawer and restores the default duration before
	 * BookHelper switches content.
	 */
	public void navigateTo(int index, boolean forward, int alt) {
		if (!forward) {
			drawerLayout.closeDrawers();
			animationDuration = 400;
		}
		BookHelper.navigateTo(this, index, alt);
	}

	private void setupViews() {
		prepareLayout();
		prepareContent();
	}

	private void setupToolbar() {
		// The layout must be set here, before setupDrawer looks up the content frame and drawer.
		setContentView(R.layout.activity_main);
		toolbar = findViewById(ViewIds.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
	}

	private void prepareLayout() {
	}

	private void prepareContent() {
	}

	public void setAnimationDuration(int duration) {
		animationDuration = duration;
	}

	private void setupDrawer() {
		contentFrame = findViewById(ViewIds.content_frame);
		drawerLayout = findViewById(ViewIds.drawer_layout);

		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				R.string.drawer_open, R.string.drawer_close);
		drawerToggle.setDrawerIndicatorEnabled(true);

		// Starts the icon in the state that matches a back stack already present, such as one
		// restored after recreation, without animating.
		lastBackStackCount = getSupportFragmentManager().getBackStackEntryCount();
		if (lastBackStackCount > 0)
			animateToggle(true, 0);
		else {
			// Instantly animate toggle to be a hamburger
			animateToggle(false, 0);
		}
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				// Only the empty-to-nonempty and nonempty-to-empty transitions animate. For
				// example, going from 1 entry to 2 does nothing, because lastBackStackCount is
				// already 1.
				if (getSupportFragmentManager().getBackStackEntryCount() == 0)
					animateToggle(false, 400); // show hamburger
				else if (lastBackStackCount == 0)
					animateToggle(true, 400); // show arrow

				lastBackStackCount = getSupportFragmentManager().getBackStackEntryCount();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// With an empty back stack, back first closes an open drawer, then returns the menu to
		// item 1, and only then leaves; this assumes the "fm" fragment is present.
		Fragment_Menu menuFrag = (Fragment_Menu) getSupportFragmentManager().findFragmentByTag("fm");
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			if (drawerLayout.isDrawerOpen(Gravity.START))
				drawerLayout.closeDrawer(Gravity.START);
			else if (menuFrag.getSelectedIndex() != 1)
				menuFrag.selectItem(1, true);
			else
				super.onBackPressed();
		} else
			super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupToolbar();
		setupDrawer();
		setupViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Home pops a fragment when there is one; otherwise it lets the toggle open or close
			// the drawer.
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStack();
			} else {
				drawerToggle.onOptionsItemSelected(item);
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Records this start with the rating library, then lets the library decide whether its
		// dialog is due.
		RateThisApp.onStart(this);
		RateThisApp.showRateDialogIfNeeded(this, R.style.start_config);
	}
}
