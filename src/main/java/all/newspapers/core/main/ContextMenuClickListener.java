/*
 * Handles a pick from a dialog list built from Category items: it compares the chosen item's title
 * with localized string resources and runs the matching BrowserActivity action on the stored
 * bookmark. A title that matches none of them does nothing.
 */
package all.newspapers.core.main;

import android.content.DialogInterface;

import java.util.List;

import app.R;
import app.model.Bookmark;
import app.model.Category;

class ContextMenuClickListener implements DialogInterface.OnClickListener {

    final BrowserActivity activity;

    final List<Category> items;

    final Bookmark link;

    ContextMenuClickListener(BrowserActivity activity, List<Category> items, Bookmark link) {

        this.activity = activity;

        this.items = items;

        this.link = link;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The index which is used on items directly, so the list must be in the same order as the
        // dialog's entries.
        Category item = items.get(which);

        String itemName = item.getTitle();

        // Both the add and the remove entries go through toggleFavorite.
        if (itemName.equals(activity.getString(R.string.add_to_favorites)) ||
                itemName.equals(activity.getString(R.string.remove_from_favorites))) {

            activity.toggleFavorite(link);

        } else if (itemName.equals(activity.getString(R.string.def_category_select))) {

            activity.setAsHomePage(link);

        } else if (itemName.equals(activity.getString(R.string.edit))) {

            activity.showEditDialog(link);

        } else if (itemName.equals(activity.getString(R.string.delete))) {

            activity.confirmDelete(link);
        }
    }
}
