package com.melvitix.theholybible.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melvitix.theholybible.Aplication_Bible;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.utils.AppActions;
import com.melvitix.theholybible.utils.BibleDatabase;
import com.melvitix.theholybible.utils.Preferences;
import com.melvitix.theholybible.utils.UserDatabase;

/**
 *	This is the activity that is shown when the application is started.
 * 	It takes care of some stuff before the Main activity (e.g. preparing the database)
 */
public class Activity_Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setNavigationBarColor(getResources().getColor(R.color.navigation_bar));
    }

    /**
     * Copies history and bookmarks into the user database, then deletes the old file. On failure
     * both are closed, the old file is kept and false is returned.
     */
    private boolean migrateOldDatabase() {
        BibleDatabase bibleDb = new BibleDatabase(this);
        UserDatabase userDb = new UserDatabase(this);
        try {
            bibleDb.openDatabase();
            // copy data
            userDb.openDatabase();
            userDb.insertHistory(bibleDb.getHistory());
            userDb.insertBookmarks(bibleDb.getBookmarks());
            // close db
            bibleDb.close();
            userDb.close();
            // delete old database
            return deleteDatabase(getString(R.string.old_database_name));
        } catch (Exception e) {
            bibleDb.close();
            userDb.close();
            return false;
        }
    }

    /**
     * The obsolete database file is removed on every check, before initialisation.
     */
    private void checkDatabaseState() {
        deleteDatabase(getString(R.string.obsolete_database_name));
        int dbStateCode = ((Aplication_Bible) getApplicationContext()).initDatabase();
        switch (dbStateCode) {
            // On success, user data is restored and the main activity starts after 500 ms; a new
            // handler replaces the old one each time.
            case 0: // open the Main-Activity after a short delay
                restoreUserData();
                handler = new Handler();
                handler.postDelayed(launchMainRunnable, 500); // delay
                return;
            // After a migration the check runs again; a failed migration shows the database error.
            case 1:
                if (migrateOldDatabase()) // database version is outdated
                    checkDatabaseState(); // check userdatabase and launch main activity
                else
                    AppActions.showDatabaseError(this);
                return;
            case 2: // can't open database
                AppActions.showDatabaseError(this);
                return;
        }
    }

    private void restoreUserData() {
        BibleDatabase bibleDb = new BibleDatabase(Activity_Splash.this);
        UserDatabase userDb = new UserDatabase(this);
        userDb.openDatabase();
        Cursor historyCursor = userDb.getHistory();
        Cursor bookmarkCursor = userDb.getBookmarks();
        // Data is copied back only if either cursor has a row, but the user tables are cleared
        // either way, so restored data is applied once.
        if (bookmarkCursor.moveToFirst() || historyCursor.moveToFirst()) {
            bibleDb.openDatabase();
            bibleDb.insertHistory(userDb.getHistory());
            bibleDb.insertBookmarks(userDb.getBookmarks());
            bibleDb.close();
            Toast.makeText(Activity_Splash.this, getString(R.string.user_data_restored), Toast.LENGTH_SHORT).show();
        }
        historyCursor.close();
        bookmarkCursor.close();
        userDb.clearHistory();
        userDb.clearBookmarks();
        userDb.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen repeats the check and schedules the
        // launch again.
        checkDatabaseState();
    }

    @Override
    public void onPause() {
        // Cancels a pending launch, so leaving within the 500 ms delay does not start the main
        // activity.
        handler.removeCallbacks(launchMainRunnable);
        super.onPause();
    }

    private Handler handler = new Handler();
    private Runnable launchMainRunnable = new Runnable() {
        @Override
        public void run() {
            // start the Main-Activity
            Intent mainIntent = new Intent(Activity_Splash.this, Activity_Main.class);
            // With extras, verseId defaults to 0 if the key is absent and the task is restarted to
            // clear the stack; without extras the stored start verse is reset to 0.
            Bundle extras = getIntent().getExtras();
            // if a verseId was passed in, remember it for the main activity
            if (extras != null) {
                int verseId = extras.getInt("verseId");
                Preferences.setStartVerseId(Activity_Splash.this, verseId);
                // Clear the stack:
                mainIntent = Intent.makeRestartActivityTask(mainIntent.getComponent());
            } else
                Preferences.setStartVerseId(Activity_Splash.this, 0);
            startActivity(mainIntent);
            finish();
            // Called after finish so the transition uses the splash enter and exit animations.
            overridePendingTransition(R.anim.splash_enter, R.anim.splash_exit);
        }
    };
}
