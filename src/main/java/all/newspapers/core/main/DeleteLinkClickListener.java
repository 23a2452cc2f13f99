/*
 * Confirm handler for deleting a bookmark: it removes the bookmark from BookmarkDatabase, shows a
 * toast with its name, reloads the site list and passes the bookmark's action to
 * postDeleteNavSetAction.
 */
package all.newspapers.core.main;

import android.content.DialogInterface;
import android.widget.Toast;

import app.R;
import app.model.Bookmark;
import app.model.storage.BookmarkDatabase;

class DeleteLinkClickListener implements DialogInterface.OnClickListener {

    final BrowserActivity activity;

    final Bookmark link;

    DeleteLinkClickListener(BrowserActivity activity, Bookmark link) {

        this.activity = activity;

        this.link = link;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        new BookmarkDatabase(activity.getApplicationContext()).delete(link);

        Toast.makeText(activity.getApplicationContext(), (link.getName() + activity.getString(R.string.deleted_txt)), Toast.LENGTH_SHORT).show();

        // Reloading after the delete keeps the list from still showing the removed bookmark.
        activity.reloadSites();

        String action = link.getAction();

        activity.postDeleteNavSetAction(action);
    }
}
