/*
 * Robolectric tests of the verse share screen, run with native graphics so the shared image is
 * really drawn. Each test loads the database, then opens Activity_Share on Psalms 23 through
 * share(), which starts with one verse chosen and clicks list rows to change the choice. menu()
 * fires a menu item and returns the intent carried as EXTRA_INTENT by the activity that was
 * started, so assertions read the share itself. menuSize() counts the options offered. The tests
 * cover the text format, the preview image and its file, the options dialog, and saving the image
 * behind a runtime permission.
 */
package com.melvitix.theholybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.melvitix.theholybible.activities.Activity_Share;
import com.melvitix.theholybible.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

	/**
	 * Cast to Aplication_Bible so that initDatabase can be called on the test application.
	 */
	private final Aplication_Bible app = (Aplication_Bible) RuntimeEnvironment.getApplication();

	@Before
	public void prepareDatabase() {
		// Every test depends on the Bible text being loaded, so setup fails unless initDatabase
		// returns 0.
		assertEquals(0, app.initDatabase());
	}

	/** Opens the share screen on Psalms 23 with the given verse chosen and taps the others. */
	private Activity_Share share(int verse, int... taps) {
		// Book 19, chapter 23 is Psalms 23, as the "Psalms:23:..." references asserted below show.
		Intent intent = new Intent(app, Activity_Share.class)
				.putExtra("verseBook", 19).putExtra("verseChapter", 23).putExtra("verseNumber", verse);
		Activity_Share share = Robolectric.buildActivity(Activity_Share.class, intent).setup().get();
		ListView list = share.findViewById(ViewIds.shareList);
		// Tap numbers are list positions, so with the header at 0, position n is verse n. Tapping
		// a verse that is already chosen unchooses it, as share(3, 3) shows.
		for (int tap : taps) // position 0 is the header
			list.getAdapter().getView(tap, null, list).performClick();
		return share;
	}

	/**
	 * The item's id and title are both the string resource. Idling the main looper runs work the
	 * activity posted. The helper returns null when nothing was started.
	 */
	private Intent menu(Activity_Share share, int title) {
		share.onOptionsItemSelected(new RoboMenuItem(title).setTitle(app.getString(title)));
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity consumes the intent, so each call sees only what this selection
		// started.
		Intent started = shadowOf(share).getNextStartedActivity();
		return started == null ? null : started.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/**
	 * Counts what onPrepareOptionsMenu adds to an empty RoboMenu: three items with verses chosen,
	 * one with none.
	 */
	private static int menuSize(Activity_Share share) {
		Menu menu = new RoboMenu(share);
		share.onPrepareOptionsMenu(menu);
		return menu.size();
	}

	@Test
	public void chosenVersesGiveTheReferenceTheImageAndTheShare() {
		// Verse 1 starts chosen and the taps add 2, 3 and 5. The reference becomes 1-3,5: the run
		// 1 to 3 collapses to a range, and the gap before 5 adds a comma part.
		Activity_Share share = share(1, 2, 3, 5);
		Intent text = menu(share, R.string.menuShareText);
		assertEquals("text/plain", text.getType());
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith("[1]The LORD is my shepherd; I shall not want. [2]He maketh"));
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith(" [5]Thou preparest a table before me in the presence of mine enemies: thou anointest my head with oil; my cup runneth over.\nPsalms:23:1-3,5"));
		assertEquals(3, menuSize(share));

		ImageView preview = share.findViewById(ViewIds.shareImage);
		Bitmap before = ((BitmapDrawable) preview.getDrawable()).getBitmap();
		// Choosing background 17 redraws the preview as a new 960x720 bitmap. Comparing the pixel
		// at (2,2) shows the background really changed.
		share.findViewById(ViewIds.shareBackground17).performClick();
		Bitmap after = ((BitmapDrawable) preview.getDrawable()).getBitmap();
		assertEquals(960, after.getWidth());
		assertEquals(720, after.getHeight());
		assertTrue(before.getPixel(2, 2) != after.getPixel(2, 2));

		// The floating button shares the image: its stream URI uses the app's fileprovider
		// authority, and the JPEG under files/images is not empty.
		share.findViewById(ViewIds.shareFab).performClick();
		Intent image = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri stream = image.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.melvitix.theholybible.fileprovider", stream.getAuthority());
		assertTrue(new File(share.getFilesDir(), "images/share_image.jpg").length() > 0);
	}

	@Test
	public void oneVerseHasNoNumberAndNoVerseShowsTheHint() {
		// A single chosen verse is shared without a "[3]" number in front, followed by its
		// reference.
		Activity_Share share = share(3);
		assertEquals("He restoreth my soul: he leadeth me in the paths of righteousness for his name's sake.\nPsalms:23:3",
				menu(share, R.string.menuShareText).getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(View.VISIBLE, share.findViewById(ViewIds.shareFab).getVisibility());

		// Tapping the starting verse again leaves nothing chosen, so the menu drops to one item
		// and the floating button hides.
		share = share(3, 3);
		assertEquals(1, menuSize(share));
		assertEquals(View.GONE, share.findViewById(ViewIds.shareFab).getVisibility());
	}

	@Test
	public void optionsChangeWhatIsShared() {
		Activity_Share share = share(1, 2);
		menu(share, R.string.menuShareOptions);
		AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
		// Clicking row 4 turns verse numbers off and leaves the reference on, per the assertion
		// below. Dismissing and idling let the choice take effect before the text is read again.
		options.getListView().performItemClick(null, 4, 0);
		options.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!Preferences.showVerseNumbers(app) && Preferences.showReference(app));
		assertTrue(menu(share, R.string.menuShareText).getStringExtra(Intent.EXTRA_TEXT).startsWith("The LORD is my shepherd"));
	}

	@Test
	public void saveImageAsksForThePermissionAndSavesOnceGranted() {
		Activity_Share share = share(1);
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TheHolyBible");
		menu(share, R.string.menuSaveImage);
		// Saving first requests WRITE_EXTERNAL_STORAGE with request code 2. A denial answer shows
		// the permissionDenied toast and writes nothing into Pictures/TheHolyBible.
		assertEquals(2, shadowOf(share).getLastRequestedPermission().requestCode);
		String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		share.onRequestPermissionsResult(2, permission, new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals(app.getString(R.string.permissionDenied), ShadowToast.getTextOfLatestToast());
		assertTrue(!folder.exists() || folder.list().length == 0);

		// A grant through the callback saves exactly one file. Once the shadow app holds the
		// permission, a second save proceeds without a request and toasts imageSaved followed by
		// the folder path.
		share.onRequestPermissionsResult(2, permission, new int[]{PackageManager.PERMISSION_GRANTED});
		assertEquals(1, folder.list().length);
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		menu(share, R.string.menuSaveImage);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.imageSaved) + " " + folder.getPath()));
	}
}
