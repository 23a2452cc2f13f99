package all.newspapers.core.main;

import android.content.DialogInterface;

import java.util.List;

import news.app.base.StringIds;
import news.app.base.model.Bookmark;
import news.app.base.model.Category;

class ContextMenuClickListener implements DialogInterface.OnClickListener {

    final BrowserActivity activity;

    final List<Category> items;

    final Bookmark link;

    ContextMenuClickListener(BrowserActivity activity, List<Category> items, Bookmark link) {

        this.activity = activity;

        this.items = items;

        this.link = link;
    }

    /**
     * Matches the tapped entry by its visible title against string resources. Titles in items must
     * equal these strings exactly, and an unmatched title does nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        Category item = items.get(which);

        String itemName = item.getTitle();

        // Both the add and the remove entries go through markAsFav.
        if (itemName.equals(activity.getString(StringIds.add_to_favorites)) ||
                itemName.equals(activity.getString(StringIds.remove_from_favorites))) {

            activity.markAsFav(link);

        } else if (itemName.equals(activity.getString(StringIds.def_category_select))) {

            activity.showCategorySelectionDialog(link);

        } else if (itemName.equals(activity.getString(StringIds.edit))) {

            activity.launchEditLink(link);

        } else if (itemName.equals(activity.getString(StringIds.delete))) {

            activity.showDeleteDialog(link);
        }
    }
}
