/*
 * Creates the newspapers.db SQLite database at version 1 with a single sites table.
 * BookmarkDatabase builds a new helper for each of its calls.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One table of sites: name, URL (unique), country and favourite flag.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "newspapers.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE url column makes INSERT OR IGNORE skip a duplicate site and lets rows be
        // found by URL; favorite holds 0 or 1 and defaults to 0.
        db.execSQL("CREATE TABLE sites (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT UNIQUE NOT NULL, country TEXT, favorite INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
