/*
 * Builds a shareable picture from verses of one chapter. The reader ticks verses in a list and
 * picks one of 33 background images, and the result is shown as a preview. onCreate reads the
 * book, chapter and starting verse from the intent and restores the chosen background and verse
 * flags. It then sets up the toolbar, the list header and the verse list, whose cursor feeds
 * buildVerse. Each change runs onShareSelected, which rebuilds the verse text and reference and
 * lays them over the background at 960x720 px using Palette colours. It then renders that
 * off-screen layout to a bitmap for the preview, for sharing through a chooser and for saving to
 * the public Pictures folder. The verse flags and the selected background index are the state
 * shared by all of these steps and kept across configuration changes.
 */
package com.melvitix.theholybible.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import androidx.core.view.ViewCompat;
import androidx.palette.graphics.Palette;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.ViewIds;
import com.melvitix.theholybible.adapters.VerseCursorAdapter;
import com.melvitix.theholybible.utils.AppActions;
import com.melvitix.theholybible.utils.BibleDatabase;
import com.melvitix.theholybible.utils.BookHelper;
import com.melvitix.theholybible.utils.Preferences;
import com.melnykov.fab.FloatingActionButton;

import design.animation.FabAnimations;
import design.layout.LayoutInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Activity_Share extends AppCompatActivity {
    /*
    Variables
     */
    private int bk, ch, v, selected;
    /**
     * Vibrant swatch of the current background, or the fallback given to Palette; set on every
     * render and returned by getDominantColor.
     */
    private int dominantColor;
    /**
     * One flag per verse row of the chapter: index i stands for list position i, which buildVerse
     * reports as verse i + 1.
     */
    private boolean[] currentVerses;
    /**
     * Off-screen layout rebuilt by each onShareSelected call and never attached to the window;
     * captureScreen renders it for the preview, the share and the save.
     */
    private FrameLayout shareLayout;
    /**
     * Verse text and reference views inside shareLayout, kept as fields so onAdjustFontSize can
     * resize and measure them.
     */
    private TextView ShareText, ShareRefr;
    private FloatingActionButton shareFab;
    private ImageView shareImage;
    private android.view.Window window;
    /**
     * Assigned only when LayoutInfo.hasToolbarFrame is true, otherwise it stays null;
     * onShareSelected touches it only under the same check.
     */
    private FrameLayout sharedLayout;
    /**
     * Verse text joined by buildVerse; while it is empty the image shows a hint and the reduced
     * menu is used.
     */
    private String shareText = "";
    /**
     * Reference line such as "BookName:3:1-3,5", or empty when no verse is flagged.
     */
    private String shareRefr = "";
    private Toolbar toolbar;
    private ListView shareList;
    /**
     * Its cursor is the row source that buildVerse reads by position, and onDestroy closes it.
     */
    private VerseCursorAdapter listAdapter;

    /*
    Click Listener
     */
    private View.OnClickListener clickView = new View.OnClickListener() {
        // Maps the clicked thumbnail to its 1-based background index; a view matching none of the
        // 33 ids leaves selected unchanged, so the current background is simply re-rendered.
        @Override
        public void onClick(View v) {
            if (v.getId() == ViewIds.shareBackground1) selected = 1;
            if (v.getId() == ViewIds.shareBackground2) selected = 2;
            if (v.getId() == ViewIds.shareBackground3) selected = 3;
            if (v.getId() == ViewIds.shareBackground4) selected = 4;
            if (v.getId() == ViewIds.shareBackground5) selected = 5;
            if (v.getId() == ViewIds.shareBackground6) selected = 6;
            if (v.getId() == ViewIds.shareBackground7) selected = 7;
            if (v.getId() == ViewIds.shareBackground8) selected = 8;
            if (v.getId() == ViewIds.shareBackground9) selected = 9;
            if (v.getId() == ViewIds.shareBackground10) selected = 10;
            if (v.getId() == ViewIds.shareBackground11) selected = 11;
            if (v.getId() == ViewIds.shareBackground12) selected = 12;
            if (v.getId() == ViewIds.shareBackground13) selected = 13;
            if (v.getId() == ViewIds.shareBackground14) selected = 14;
            if (v.getId() == ViewIds.shareBackground15) selected = 15;
            if (v.getId() == ViewIds.shareBackground16) selected = 16;
            if (v.getId() == ViewIds.shareBackground17) selected = 17;
            if (v.getId() == ViewIds.shareBackground18) selected = 18;
            if (v.getId() == ViewIds.shareBackground19) selected = 19;
            if (v.getId() == ViewIds.shareBackground20) selected = 20;
            if (v.getId() == ViewIds.shareBackground21) selected = 21;
            if (v.getId() == ViewIds.shareBackground22) selected = 22;
            if (v.getId() == ViewIds.shareBackground23) selected = 23;
            if (v.getId() == ViewIds.shareBackground24) selected = 24;
            if (v.getId() == ViewIds.shareBackground25) selected = 25;
            if (v.getId() == ViewIds.shareBackground26) selected = 26;
            if (v.getId() == ViewIds.shareBackground27) selected = 27;
            if (v.getId() == ViewIds.shareBackground28) selected = 28;
            if (v.getId() == ViewIds.shareBackground29) selected = 29;
            if (v.getId() == ViewIds.shareBackground30) selected = 30;
            if (v.getId() == ViewIds.shareBackground31) selected = 31;
            if (v.getId() == ViewIds.shareBackground32) selected = 32;
            if (v.getId() == ViewIds.shareBackground33) selected = 33;
            // Builds a resource name such as "drawable/share7" for selected = 7, resolved by name
            // at run time through getIdentifier.
            String srcShare = "drawable/share" + selected;

            onShareSelected(getResources().getIdentifier(srcShare, null, getPackageName()));
            // Redraws the verse rows once the new image and colours are in place.
            listAdapter.notifyDataSetChanged();
        }
    };

    /*
    Toolbar
     */
    private void onSetupToolbar() {
        // The title and toolbar elevation are shown only in layouts that have the toolbar frame;
        // otherwise elevation is set to 0.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(LayoutInfo.hasToolbarFrame(this));
        getSupportActionBar().setTitle(R.string.shareTitle);
        toolbar.setTitleTextColor(getResources().getColor(R.color.textPrimary));
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.textSecondary));
        if (LayoutInfo.hasToolbarFrame(this)) {
            ViewCompat.setElevation(toolbar, getResources().getDimension(R.dimen.toolbarElevation));
        } else {
            ViewCompat.setElevation(toolbar, 0);
        }
        // Caches the window that onShareSelected later tints, so this method must run before the
        // first render; onCreate calls it before onSetupList.
        window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later this flag is needed for window.setStatusBarColor in
            // onShareSelected to take effect.
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

    }

    /*
    Float share button
     */
    private void onSetShareFabVisible(boolean selected) {
        // Animates only when the visibility actually changes, so repeated renders do not replay
        // the show or hide animation.
        if (selected) {
            if (shareFab.getVisibility() == View.GONE) {
                shareFab.setAnimation(FabAnimations.showAnimation(this));
                shareFab.setVisibility(View.VISIBLE);
            }
        } else {
            if (shareFab.getVisibility() == View.VISIBLE) {
                shareFab.setAnimation(FabAnimations.hideAnimation(this));
                shareFab.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true on API 23 and later without checking anything; true sends sharing through
     * internal storage and FileProvider, false takes the WRITE_EXTERNAL_STORAGE path.
     */
    private boolean hasPermission() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    /**
     * Rebuilds the whole image for the given background resource: it refreshes text and menu,
     * derives colours, builds a fresh view tree, fits the font, and then sets the preview, FAB and
     * status bar colours.
     */
    private void onShareSelected(int mShare) {
        // buildVerse must run first so that shareText and shareRefr match the current flags;
        // invalidateOptionsMenu then makes onPrepareOptionsMenu choose the full or empty menu from
        // that text.
        buildVerse();
        invalidateOptionsMenu();
        Bitmap source = BitmapFactory.decodeResource(getResources(), mShare);
        // Each Palette getter returns its argument when the image has no such swatch, so every
        // colour below always has a value.
        Palette palette = Palette.from(source).generate();
        int textColor = palette.getLightVibrantColor(getResources().getColor(R.color.textSecondary));
        int backgroundColor = palette.getVibrantColor(-10066330);
        int optionColor = palette.getDarkMutedColor(-14606047);

        float fontSize = 40f;

        shareLayout = new FrameLayout(this);
        ImageView backgroundImage = new ImageView(this);
        LinearLayout imageLayout = new LinearLayout(this);
        LinearLayout appLayout = new LinearLayout(this);
        ShareText = new TextView(this);
        ShareRefr = new TextView(this);

        android.widget.TextView app = new TextView(this);

        // A fixed 960x720 px frame shared by three stacked children: background image, then text
        // column, then caption, so later children draw on top.
        FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(960, 720);
        android.widget.LinearLayout.LayoutParams lParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

        Typeface tf_reference = ResourcesCompat.getFont(this, R.font.primary);
        Typeface tf = ResourcesCompat.getFont(this, R.font.secondary);

        ShareRefr.setTypeface(tf_reference);
        app.setTypeface(tf_reference);
        // Pixel units keep the caption size fixed in the rendered image regardless of screen
        // density.
        app.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 14);
        app.setText(R.string.imageCaption);
        app.setTextColor(getResources().getColor(R.color.textPrimary));
        app.setPadding(4, 4, 4, 4);
        appLayout.setGravity(android.view.Gravity.BOTTOM);
        appLayout.addView(app);

        shareLayout.setLayoutParams(fParams);
        shareLayout.addView(backgroundImage, fParams);
        shareLayout.addView(imageLayout, fParams);
        shareLayout.addView(appLayout, fParams);

        // The text column is centred vertically with 48 px side padding; reference text is
        // right-aligned under the verse text.
        imageLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
        imageLayout.addView(ShareText, lParams);
        imageLayout.addView(ShareRefr, lParams);
        imageLayout.setGravity(android.view.Gravity.CENTER_VERTICAL);
        imageLayout.setPadding(48, 0, 48, 0);

        ShareRefr.setPadding(24, 0, 24, 24);

        ShareText.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
        ShareRefr.setGravity(android.view.Gravity.END);

        ShareText.setTextColor(getResources().getColor(R.color.textPrimary));
        ShareRefr.setTextColor(textColor);

        // Both text views use the dark muted colour at alpha 150 of 255, so the background image
        // shows through behind the text.
        ShareText.setBackgroundColor(optionColor);
        ShareRefr.setBackgroundColor(optionColor);

        // The toolbar frame, when present, takes the same colour at alpha 216 so the screen
        // matches the image.
        if (LayoutInfo.hasToolbarFrame(this)) {
            sharedLayout.setBackgroundColor(optionColor);
            sharedLayout.getBackground().setAlpha(216);
        }
        ShareRefr.getBackground().setAlpha(150);
        ShareText.getBackground().setAlpha(150);

        // Stored for getDominantColor and used again below as the FAB's normal colour.
        dominantColor = backgroundColor;

        ShareRefr.setText(shareRefr);

        if (Preferences.showImageCaption(this)) {
            app.setVisibility(View.VISIBLE);
        } else {
            app.setVisibility(View.GONE);
        }

        // With no verse flagged, the image carries the hint text at a 48 px start size, hides the
        // reference and hides the share button.
        if (shareText.length() == 0) {
            ShareText.setText(R.string.selectVersesHint);
            ShareText.setVisibility(View.VISIBLE);
            ShareRefr.setVisibility(View.GONE);
            ShareText.setPadding(24, 24, 24, 32);
            onSetShareFabVisible(false);
            ShareText.setTypeface(tf_reference);
            fontSize = 48;
            onAdjustFontSize((int) fontSize);
        } else {
            // With quotes enabled, the text is wrapped in double-quote characters before display.
            if (Preferences.useQuotes(this))
                ShareText.setText('"' + shareText + '"');
            else
                ShareText.setText(shareText);
            ShareText.setVisibility(View.VISIBLE);
            // When the reference shows, the verse text gets no bottom padding so the reference
            // sits directly beneath it.
            if (Preferences.showReference(this)) {
                ShareRefr.setVisibility(View.VISIBLE);
                ShareText.setPadding(24, 24, 24, 0);
            } else {
                ShareText.setPadding(24, 24, 24, 24);
                ShareRefr.setVisibility(View.GONE);
            }
            onSetShareFabVisible(true);
            if (Preferences.useSecondaryFont(this)) {
                ShareText.setTypeface(tf);
            } else {
                ShareText.setTypeface(tf_reference);
            }
            // Selected verses start at 40 px, and onAdjustFontSize shrinks that until the text
            // fits.
            fontSize = 40;
            onAdjustFontSize((int) fontSize);
        }

        backgroundImage.setImageResource(mShare);

        // The preview is the same rendered bitmap that is shared or saved, so what the reader sees
        // is what gets exported.
        shareImage.setImageBitmap(captureScreen(shareLayout));

        shareFab.setColorNormal(backgroundColor);
        shareFab.setColorPressed(optionColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(optionColor);
        }
    }


    /*
    Adapter
     */
    private void onSetupList(Bundle extra) {
        // Loads the cursor of all verses in the current book and chapter, one row per list
        // position.
        BibleDatabase helper = new BibleDatabase(this);
        helper.openDatabase();
        Cursor cursor = helper.getVerses(bk, ch);

        // Allocated only when nothing was restored; a restored array keeps the flags from before
        // the configuration change.
        if (currentVerses == null) currentVerses = new boolean[cursor.getCount()];

        // On a fresh start with a verse number, marks position v - 1; for example v = 5 sets
        // currentVerses[4], and a v outside 1..length marks nothing.
        if (extra == null && v != 0) {
            for (int i = 0; i < currentVerses.length; i++) {
                if (v == (i + 1)) {
                    currentVerses[i] = true;
                }
            }
        }

        // The adapter keeps using the cursor after the helper is closed: buildVerse reads from it
        // and onDestroy closes it.
        listAdapter = new VerseCursorAdapter(this, cursor);

        shareList.setAdapter(listAdapter);

        helper.close();

        // Scrolls the list to the pre-marked verse, but only on a fresh start.
        if (extra == null && v != 0) {
            for (int i = 0; i < currentVerses.length; i++) {
                if (currentVerses[i]) {
                    shareList.setSelection(i);
                }
            }
        }

        // First render with the selected background, which onSetupListener has already set to at
        // least 1.
        String srcShare = "drawable/share" + selected;

        int srcShareId = getResources().getIdentifier(srcShare, null, getPackageName());

        onShareSelected(srcShareId);

        // API 23 and later share straight from internal storage; below that the image is written
        // to public storage, and if permission is missing a request with code 1 is made, handled
        // in onRequestPermissionsResult.
        shareFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasPermission()) {
                    onShare(captureScreen(shareLayout));
                } else {
                    if (ContextCompat.checkSelfPermission(Activity_Share.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(Activity_Share.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        onSaveAndShare(captureScreen(shareLayout), "share_image.jpg");
                    }
                }
            }
        });
    }


    /*
    Get data
     */
    private void onGetData() {
        // Missing keys read as 0 through Bundle.getInt, and a verse number of 0 means no verse is
        // pre-marked.
        Bundle b = getIntent().getExtras();

        bk = b.getInt("verseBook");
        ch = b.getInt("verseChapter");
        v = b.getInt("verseNumber");
    }

    /*
    List head
     */
    private void onSetupHead() {
        android.view.LayoutInflater layoutInflater = android.view.LayoutInflater.from(this);
        // The header shows "BookName chapter"; onCreate adds it before onSetupList sets the
        // adapter.
        View shareHead = layoutInflater.inflate(R.layout.share_list_header, shareList, false);
        TextView shareTitle = shareHead.findViewById(ViewIds.shareHeaderTitle);
        shareTitle.setText(BookHelper.getBookName(this, bk) + " " + ch);
        shareList.addHeaderView(shareHead);
    }

    /*
    Listener setting
      */
    private void onSetupListener(Bundle saveInstanceState) {
        // All 33 thumbnails share one listener, which tells them apart by view id.
        findViewById(ViewIds.shareBackground1).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground2).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground3).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground4).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground5).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground6).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground7).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground8).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground9).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground10).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground11).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground12).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground13).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground14).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground15).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground16).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground17).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground18).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground19).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground20).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground21).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground22).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground23).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground24).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground25).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground26).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground27).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground28).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground29).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground30).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground31).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground32).setOnClickListener(clickView);
        findViewById(ViewIds.shareBackground33).setOnClickListener(clickView);


        // Restores the background index and verse flags saved by onSaveInstanceState.
        if (saveInstanceState != null) {
            selected = saveInstanceState.getInt("selected");
            currentVerses = saveInstanceState.getBooleanArray("currentVerses");
        }
        // An index of 0 means no choice yet, so the first background is the default.
        if (selected == 0) {
            selected = 1;
        }
    }

    /*
    Adjust text size to fit image
     */
    private void onAdjustFontSize(int size) {
        // Shrinks by 1 px per recursive call until the measured verse height is at most 432 px at
        // a width of up to 888 px; the reference follows at 85 %, so 40 px text gives a 34 px
        // reference.
        ShareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        ShareRefr.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (size * 0.85));
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(888, View.MeasureSpec.AT_MOST);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ShareText.measure(widthSpec, heightSpec);
        int actualHeight = ShareText.getMeasuredHeight();
        if (actualHeight > 432) {
            onAdjustFontSize(size - 1);
        }
    }

    /*
    Share
     */
    private void onShare(Bitmap bitmap) {
        // Writes app-private files/images/share_image.jpg, overwriting it each time, and shares it
        // through the FileProvider authority named after the package.
        final File path = new File(getFilesDir(), "images");
        File imageFile = new File(path, "share_image.jpg");
        if (!path.exists()) path.mkdirs();
        FileOutputStream out;
        try {
            out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            Uri iUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);
            grantUriPermission(getPackageName(), iUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.putExtra(Intent.EXTRA_STREAM, iUri);
            // The read and write grant flags on the intent let the receiving app open the content
            // URI; any I/O error is only printed, and no chooser opens.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, getString(R.string.shareChooserTitle)));

        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        } catch (java.io.IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Writes to Pictures/<imageFolder> in public storage and shares a plain file URI; the caller
     * must already hold the storage permission.
     */
    private void onSaveAndShare(Bitmap bitmap, String fileName) {
        Intent intent = new Intent();
        FileOutputStream out;
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File dir = new File(file + "/" + getString(R.string.imageFolder));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File imageFile = new File(dir, fileName);
        try {
            out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            Uri imageUri = Uri.fromFile(imageFile);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(intent, getString(R.string.shareChooserTitle)));
        } catch (java.io.IOException e1) {
            e1.printStackTrace();
        }
    }

    /*
     Save image
      */
    public void onSaveImage(Bitmap bitmap, String fileName) {
        // Saves under a millisecond timestamp name such as "1700000000000.jpg", so each save makes
        // a new file, shows its path in a toast and then adds it to the MediaStore gallery.
        FileOutputStream out;
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File dir = new File(file + "/" + getString(R.string.imageFolder));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File imageFile = new File(dir, fileName);
        try {
            out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            Toast.makeText(this, getString(R.string.imageSaved) + " " + imageFile.getPath(), Toast.LENGTH_SHORT).show();
            android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), imageFile.getAbsolutePath(), imageFile.getName(), imageFile.getName());
        } catch (java.io.IOException e1) {
            e1.printStackTrace();
        }
    }

    /*
    Render a view into a bitmap
     */
    public Bitmap captureScreen(View v) {
        // Unspecified measuring lets the frame take its children's exact 960x720 layout params,
        // giving a 960x720 ARGB_8888 bitmap; the view is laid out and drawn into a new bitmap on
        // each call.
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.draw(c);
        return b;
    }

    public int getDominantColor() {
        return dominantColor;
    }

    public boolean[] getCurrentVerses() {
        return currentVerses;
    }

    /**
     * Re-renders the image with the current background and flags, picking up any changed
     * preferences.
     */
    public void onRefreshShare() {
        String srcShare = "drawable/share" + selected;
        int srcShareId = getResources().getIdentifier(srcShare, null, getPackageName());
        onShareSelected(srcShareId);
    }

    /**
     * Rebuilds shareText from the flagged rows and shareRefr as verse ranges, using the adapter's
     * cursor, so listAdapter must exist before this is called.
     */
    public void buildVerse() {
        shareText = "";
        int current = 0, chosen = 0;
        ArrayList<Integer> fragment = new ArrayList<>();
        List<List<Integer>> subFrag = new ArrayList<>();
        // The count of flagged verses decides whether "[n]" verse-number prefixes are used: only
        // with the preference on and two or more verses.
        for (int i = 0; i < currentVerses.length; i++) {
            if (currentVerses[i]) chosen++;
        }
        for (int i = 0; i < currentVerses.length; i++) {
            // Column 3 is read as the verse number and column 4 as the verse text, joined with
            // single spaces.
            listAdapter.getVerseCursor().moveToPosition(i);
            if (currentVerses[i]) {
                if (shareText.length() == 0) {
                    if (!Preferences.showVerseNumbers(this) || chosen < 2) {
                        shareText = listAdapter.getVerseCursor().getString(4);
                    } else {
                        shareText = "[" + listAdapter.getVerseCursor().getInt(3) + "]" + listAdapter.getVerseCursor().getString(4);
                    }
                } else {
                    if (!Preferences.showVerseNumbers(this) || chosen < 2) {
                        shareText += " " + listAdapter.getVerseCursor().getString(4);
                    } else {
                        shareText += " [" + listAdapter.getVerseCursor().getInt(3) + "]" + listAdapter.getVerseCursor().getString(4);
                    }
                }
                // The reference uses list position + 1, not column 3.
                fragment.add(i + 1);
            }
        }
        if (fragment.size() == 0) {
            shareRefr = "";
        } else {
            shareRefr = BookHelper.getBookName(this, bk) + ":" + ch + ":";
            // Groups consecutive verses into [start, end] pairs: flags at 1,2,3,5 give
            // [[1,3],[5,5]], which renders as "1-3,5".
            if (fragment.size() > 1) {
                subFrag.add(new ArrayList<Integer>());
                subFrag.get(current).add(fragment.get(0));
                for (int i = 1; i < fragment.size(); i++) {
                    // A gap closes the current run with the previous verse and opens a new run at
                    // this one.
                    if (fragment.get(i - 1) + 1 != fragment.get(i)) {
                        subFrag.get(current).add(fragment.get(i - 1));
                        current++;
                        subFrag.add(new ArrayList<Integer>());
                        subFrag.get(current).add(fragment.get(i));
                    }
                }
                // Closes the last run with the final verse; a run whose start equals its end
                // prints a single number.
                subFrag.get(current).add(fragment.get(fragment.size() - 1));
                String temp = "";
                for (int i = 0; i < subFrag.size(); i++) {
                    if (subFrag.get(i).get(0).equals(subFrag.get(i).get(1))) {
                        temp += subFrag.get(i).get(0);
                    } else {
                        temp += subFrag.get(i).get(0) + "-" + subFrag.get(i).get(1);
                    }
                    if (i + 1 < subFrag.size()) temp += ",";
                }
                shareRefr += temp;
            } else {
                // With exactly one flagged verse, appends its position, for example
                // "BookName:3:4".
                for (int i = 0; i < currentVerses.length; i++) {
                    if (currentVerses[i]) {
                        shareRefr += (i + 1);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Call order matters: data and the restored selection are needed by the toolbar, header
        // and list, and onSetupList renders last, once the window and the adapter prerequisites
        // exist.
        setContentView(R.layout.activity_share);
        if (LayoutInfo.hasToolbarFrame(this)) {
            sharedLayout = findViewById(ViewIds.toolbarFrame);
        }
        toolbar = findViewById(ViewIds.toolbar);
        shareList = findViewById(ViewIds.shareList);
        shareImage = findViewById(ViewIds.shareImage);
        shareFab = findViewById(ViewIds.shareFab);
        onGetData();
        onSetupListener(savedInstanceState);
        onSetupToolbar();
        onSetupHead();
        onSetupList(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Home goes back; other items are recognised by comparing their title with string
        // resources.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        if (item.getTitle() != null) {
            if (item.getTitle().equals(getString(R.string.menuSaveImage))) {
                // Saving needs storage permission; without it a request with code 2 is made, and
                // the save continues in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    onSaveImage(captureScreen(shareLayout), Calendar.getInstance().getTimeInMillis() + ".jpg");
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                }
            }
            if (item.getTitle().equals(getString(R.string.menuShareOptions))) {
                AppActions.showShareOptions(this);
            }
            if (item.getTitle().equals(getString(R.string.menuShareText))) {
                // Shares the reference and verse text as plain text rather than as an image.
                BookHelper.shareVerseText(this, shareRefr, shareText);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        // Rebuilt after every invalidateOptionsMenu: the full menu needs more than one character
        // of verse text, otherwise the empty variant is used.
        if (shareText.length() > 1) {
            getMenuInflater().inflate(R.menu.share_menu, menu);
        } else {
            getMenuInflater().inflate(R.menu.share_menu_empty, menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode == 1) {
            // Proceeds when the result array is empty or the first result is not denied; code 1
            // saves and shares.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_DENIED) {
                onSaveAndShare(captureScreen(shareLayout), "share_image.jpg");
            } else {
                // The toast appears only when the system would show no rationale, for example
                // after "don't ask again".
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    Toast.makeText(this, R.string.permissionDenied, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2) {
            // Code 2 saves only, under a timestamp name.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_DENIED) {
                onSaveImage(captureScreen(shareLayout), Calendar.getInstance().getTimeInMillis() + ".jpg");
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    Toast.makeText(this, R.string.permissionDenied, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the verse cursor the adapter has held since onSetupList.
        listAdapter.getVerseCursor().close();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the background index and verse flags across recreation; onSetupListener reads them
        // back.
        outState.putInt("selected", selected);
        outState.putBooleanArray("currentVerses", currentVerses);
    }
}
