/*
 * Launch sequence: the splash screen is built from the launcher intent, and virtual time is
 * advanced. The intent the splash then starts is used to build Activity_Main. After the Picasso
 * header has had time to load, the main screen's menu rows and page rows are printed. Screenshots
 * are taken before and after the drawer opens.
 */
package com.melvitix.theholybible;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.activities.Activity_Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in Robolectric as a user would, from the launcher intent: run it by name with
 * mvn -B test -Dtest=StartApp (the test suite leaves it out). It prints the main screen's menu
 * entries and the rows of the page shown, and writes a PNG of each screen to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// Resolves the launcher activity declared for the package; the next line assumes it is
		// Activity_Splash.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.melvitix.theholybible");
		Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class, launch).setup().get();
		screenshot(splash.getWindow().getDecorView(), "splash");
		// 500 ms of looper time lets timed work in the splash run before its started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class, next).setup().get();
		// Picasso loads the menu header on its own threads
		ImageView header = main.findViewById(ViewIds.menuHeader);
		// Polls up to 100 times, each a real 20 ms sleep plus 20 ms of looper time (about 2 s at
		// most), so Picasso's result can reach the ImageView. It stops early once a drawable
		// appears and goes on regardless if none does.
		for (int i = 0; i < 100 && header.getDrawable() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// The menu rows are found as the siblings of menuOption0. Every child is cast to TextView,
		// so a child of any other kind would throw.
		ViewGroup menu = (ViewGroup) main.findViewById(ViewIds.menuOption0).getParent();
		System.out.println("Menu:");
		for (int i = 0; i < menu.getChildCount(); i++)
			System.out.println("  " + i + " " + ((TextView) menu.getChildAt(i)).getText());
		// Assumes the page shown is a ListView and the content frame's first child.
		ListView page = (ListView) main.getContentFrame().getChildAt(0);
		System.out.println("Page:");
		for (int i = 0; i < page.getCount(); i++)
			System.out.println("  " + page.getItemAtPosition(i));
		screenshot(main.getWindow().getDecorView(), "main");
		// Opens the drawer without animation so that a single idle settles it before the
		// screenshot.
		main.getDrawerLayout().openDrawer(android.view.Gravity.START, false);
		shadowOf(Looper.getMainLooper()).idle();
		screenshot(main.getWindow().getDecorView(), "main_menu");
	}

	/**
	 * Measures and lays out at exactly 720x1280 px, which is 360x640 dp at xhdpi's 2x. It draws
	 * into an ARGB_8888 bitmap and writes a full-quality PNG into target/, which must already
	 * exist.
	 */
	private static void screenshot(View view, String name) throws Exception {
		view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + file.getAbsolutePath());
	}
}
