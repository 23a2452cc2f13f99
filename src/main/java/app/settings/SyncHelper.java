/*
 * Bookmark sync and database plumbing. buildSyncReport applies an "action,field,field" text to the
 * bookmark store and returns a readable summary of what changed. getCategories builds the two
 * groups shown as favourites and newspapers from the same store. The remaining methods open
 * databases through a DatabaseHelper and close them. The close helpers release the cursor or
 * statement first and then end any open transaction before closing the database.
 */
package app.settings;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.LinkedList;
import java.util.List;

import app.R;
import app.db.DatabaseHelper;
import app.model.Bookmark;
import app.model.Newspaper;
import app.model.Category;
import app.model.storage.BookmarkDatabase;

public class SyncHelper {
    
    public static SQLiteDatabase getReadableDb(final DatabaseHelper databaseHelper) {
	return databaseHelper.getReadableDatabase();
    }
    
    /**
     * Removes a U+FEFF byte-order mark before splitting into lines. Only lines with exactly three
     * comma-separated fields are used, and only the actions "insert" and "delete" are handled. For
     * example, "insert,x,y" builds Bookmark("y", appCountry, "x"). Each change that actually took
     * effect adds a line of the form "name-" followed by a localized suffix. If nothing changed,
     * the result is the no_changes_sync text.
     */
    public static String buildSyncReport(final String stringData, final Context context) {
	final StringBuilder sb = new StringBuilder();
	final String[] data = stringData.replace("\ufeff", "").trim().split("\n");
	final BookmarkDatabase db = new BookmarkDatabase(context);
	final List<Bookmark> list = db.getBookmarks();
	final String appCountry = context.getString(R.string.app_country);
	
	for (String line: data) {
	    final String[] fields = line.trim().split(",");
	    
	    if (fields.length == 3) {
		final String action = fields[0];
		final Bookmark bookmark = new Bookmark(fields[2], appCountry, fields[1]);

		if (action.equals("insert")) {
		    // The bookmark list is read once before the loop, so rows inserted earlier in the same
		    // run are not in it. An insert is reported only when the row id returned is positive.
		    if (!list.contains(bookmark) && db.insert(bookmark) > 0) {
			sb.append(bookmark.getName());
			sb.append("-").append(context.getString(R.string.added_sync));
			sb.append("\n");
		    }
		} else if (action.equals("delete")) {
		    if (db.delete(bookmark) > 0) {
			sb.append(bookmark.getName());
			sb.append("-").append(context.getString(R.string.deleted_sync));
			sb.append("\n");
		    }
		}
	    }
	}
	
	if (sb.length() == 0) {
	    sb.append(context.getString(R.string.no_changes_sync));
	}
	
	return sb.toString();
    }
    
    /**
     * This list will contain favorites as the first group and newspapers
     * as the second group.
     */
    public static List<Newspaper> getCategories(final Context context) {
	final List<Newspaper> categoryList = new LinkedList<>();

	final BookmarkDatabase db = new BookmarkDatabase(context);
	final Newspaper bookmarks = new Newspaper();
	bookmarks.setCategory(new Category(context.getString(R.string.category_favorites)));
	bookmarks.setBookmarks(db.getBookmarks());
	categoryList.add(bookmarks);

	final Newspaper newspapers = new Newspaper();
	newspapers.setCategory(new Category(context.getString(R.string.category_newspapers)));
	newspapers.setBookmarks(db.getNewspapers());
	categoryList.add(newspapers);
	 
	return categoryList;
    }
    
    /**
     * Ending a transaction that was never marked successful rolls it back, so pending work is
     * dropped before the database closes. A null or already closed database is ignored.
     */
    private static void closeDatabase(final SQLiteDatabase db) {
	if (db != null && db.isOpen()) {
	    if (db.inTransaction()) {
		db.endTransaction();
	    }
	    db.close();
	}
    }

    /**
     * The cursor is closed before its database. Either argument may be null.
     */
    public static void closeCursorAndDb(final SQLiteDatabase db, final Cursor c) {
	if (c != null) {
	    c.close();
	}

	closeDatabase(db);
    }

    /**
     * The statement is closed before its database. Either argument may be null.
     */
    public static void closeStatementAndDb(final SQLiteDatabase db, final SQLiteStatement stmt) {
	if (stmt != null) {
	    stmt.close();
	}

	closeDatabase(db);
    }

    public static SQLiteDatabase getWritableDb(final DatabaseHelper databaseHelper) {
	return databaseHelper.getWritableDatabase();
    }
}
