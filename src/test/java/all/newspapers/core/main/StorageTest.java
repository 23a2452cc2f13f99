/*
 * Robolectric tests of the bookmark database and of SyncHelper's sync report, run on the app's own
 * database in the test context. Sites are seeded with TestApp.sites, changed through a report or
 * through save, and read back as URL lists through urls.
 */
package all.newspapers.core.main;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.model.Bookmark;
import app.model.storage.BookmarkDatabase;
import app.settings.SyncHelper;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    final Context context = TestApp.context();

    /**
     * JUnit creates a new test instance for each test, so each test builds its own database
     * helper.
     */
    final BookmarkDatabase db = new BookmarkDatabase(context);

    static List<String> urls(List<Bookmark> sites) {
        String[] urls = new String[sites.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = sites.get(i).getUrl();
        }
        return Arrays.asList(urls);
    }

    @Test
    public void syncReportAppliesWellFormedLinesOnce() {
        TestApp.sites("Kept|https://kept.example", "Gone|https://gone.example");
        // Only two of these seven lines apply. The first inserts New despite its leading byte
        // order mark and CRLF ending, and the delete of Gone removes it. Inserting a stored URL,
        // repeating an insert, deleting an absent URL, a line with only two fields and the update
        // action all change nothing and add nothing to the report.
        String report = SyncHelper.buildSyncReport("\ufeffinsert,https://new.example,New\r\n"
                + "insert,https://kept.example,Kept again\n"
                + "insert,https://new.example,New twice\n"
                + "delete,https://gone.example,Gone\n"
                + "delete,https://never.example,Never\n"
                + "insert,https://short.example\n"
                + "update,https://kept.example,Kept\n", context);
        assertEquals("New-added\nGone-deleted\n", report);
        assertEquals(Arrays.asList("https://kept.example", "https://new.example"), urls(db.getNewspapers()));
        // insert gives -1 for a URL that is already stored, and delete gives 0 when no row
        // matched.
        assertEquals(-1, db.insert(new Bookmark("Kept", "us", "https://kept.example")));
        assertEquals(0, db.delete(new Bookmark("Gone", "us", "https://gone.example")));
        // An empty report text applies nothing and gives the up-to-date message, not an empty
        // string.
        assertEquals("The site list is up to date", SyncHelper.buildSyncReport("", context));
    }

    @Test
    public void saveKeepsOneRowPerUrlAndFavouritesAreListedApart() {
        TestApp.sites("A|https://a.example", "B|https://b.example");
        Bookmark b = new Bookmark("B renamed", "us", "https://b.example");
        b.setFavorite(true);
        // save on a stored URL updates that row in place, including the name and the favourite
        // flag, while a new URL gets a new row.
        db.save(b);
        db.save(new Bookmark("C", "us", "https://c.example"));
        // Only the favourite appears in getBookmarks, yet getNewspapers still lists all three
        // URLs, the favourite among them.
        assertEquals(Arrays.asList("https://b.example"), urls(db.getBookmarks()));
        assertEquals("B renamed", db.getBookmarks().get(0).getName());
        assertEquals(Arrays.asList("https://a.example", "https://b.example", "https://c.example"), urls(db.getNewspapers()));
    }
}
