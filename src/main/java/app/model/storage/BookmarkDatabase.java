/*
 * Reads and writes bookmarks in the sites table through a fresh DatabaseHelper on every call.
 * SyncHelper opens the database and, in a finally block, closes it together with the statement or
 * cursor. Reads map each row to a Bookmark in insertion order. save relies on the URL being
 * unique: it first tries an update and inserts only when no row matched.
 */
package app.model.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.db.DatabaseHelper;
import app.model.Bookmark;
import app.settings.SyncHelper;

/**
 * The stored sites. Each call opens the database and closes it again.
 */
public class BookmarkDatabase {

    private final Context context;

    public BookmarkDatabase(Context context) {
        this.context = context;
    }

    /**
     * The favourite sites, the drawer's first group.
     */
    public List<Bookmark> getBookmarks() {
        // The flag is bound as the text "1"; the column's integer affinity turns it into the
        // number 1 for the comparison.
        return query("SELECT name, country, url, favorite FROM sites WHERE favorite = ? ORDER BY _id", new String[]{"1"});
    }

    /**
     * Every stored site, the drawer's second group.
     */
    public List<Bookmark> getNewspapers() {
        return query("SELECT name, country, url, favorite FROM sites ORDER BY _id", null);
    }

    /**
     * Returns the new row id, or -1 when the URL is already stored.
     */
    public long insert(Bookmark bookmark) {
        SQLiteDatabase db = SyncHelper.getWritableDb(new DatabaseHelper(context));
        // OR IGNORE turns a duplicate URL into a no-op instead of an error, which is why the
        // result can be -1.
        SQLiteStatement stmt = db.compileStatement("INSERT OR IGNORE INTO sites (name, country, url, favorite) VALUES (?, ?, ?, ?)");
        try {
            stmt.bindString(1, bookmark.getName());
            // bindString rejects null, so the bookmark's name, country and url must all be set
            // before insert.
            stmt.bindString(2, bookmark.getCountry());
            stmt.bindString(3, bookmark.getUrl());
            stmt.bindLong(4, bookmark.isFavorite() ? 1 : 0);
            return stmt.executeInsert();
        } finally {
            SyncHelper.closeStatementAndDb(db, stmt);
        }
    }

    /**
     * Returns the number of rows deleted by URL.
     */
    public int delete(Bookmark bookmark) {
        return write("DELETE FROM sites WHERE url = ?", bookmark.getUrl());
    }

    /**
     * The site with the bookmark's URL takes its name and favourite flag. A URL not yet stored is
     * inserted.
     */
    public void save(Bookmark bookmark) {
        // Example: saving a stored URL updates 1 row and stops, leaving country as stored; a new
        // URL matches 0 rows, so insert adds it through a second opening of the database.
        if (write("UPDATE sites SET name = ?, favorite = ? WHERE url = ?", bookmark.getName(), bookmark.isFavorite() ? "1" : "0", bookmark.getUrl()) == 0) {
            insert(bookmark);
        }
    }

    private int write(String sql, String... args) {
        SQLiteDatabase db = SyncHelper.getWritableDb(new DatabaseHelper(context));
        SQLiteStatement stmt = db.compileStatement(sql);
        try {
            // Every argument is bound as text in order, so the favourite flag arrives as "1" or
            // "0" and is stored through the column's integer affinity.
            stmt.bindAllArgsAsStrings(args);
            return stmt.executeUpdateDelete();
        } finally {
            SyncHelper.closeStatementAndDb(db, stmt);
        }
    }

    private List<Bookmark> query(String sql, String[] args) {
        List<Bookmark> list = new ArrayList<>();
        SQLiteDatabase db = SyncHelper.getReadableDb(new DatabaseHelper(context));
        Cursor c = db.rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                // Columns are read by index, so every SELECT must list name, country, url,
                // favorite in that order to match the constructor and the flag read.
                Bookmark bookmark = new Bookmark(c.getString(0), c.getString(1), c.getString(2));
                // Any stored value other than 1 reads as not favourite.
                bookmark.setFavorite(c.getInt(3) == 1);
                list.add(bookmark);
            }
        } finally {
            SyncHelper.closeCursorAndDb(db, c);
        }
        return list;
    }
}
