/*
 * Feeds an ExpandableListView from a list of Newspaper groups. Each group row shows its category's
 * name and each child row shows a bookmark's name, both as single TextView rows from the
 * platform's built-in layouts. Counts and items are read straight from the shared list on every
 * call, so changes to it appear once the list view refreshes. Ids are plain positions and are
 * declared unstable, so the list cannot track rows across data changes by id.
 */
package all.newspapers.core.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import app.model.Bookmark;
import app.model.Newspaper;

/**
 * The drawer's groups, by category name, and their sites, by name.
 */
class SiteListAdapter extends BaseExpandableListAdapter {

    final Context context;

    final List<Newspaper> groups;

    SiteListAdapter(Context context, List<Newspaper> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group must have its bookmark list set; a Newspaper starts with a null list.
        return groups.get(groupPosition).getBookmarks().size();
    }

    @Override
    public Newspaper getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Bookmark getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getBookmarks().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups: the first child of every group has id 0. This works only
        // because stable ids are switched off.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return textRow(android.R.layout.simple_expandable_list_item_1, convertView, parent, getGroup(groupPosition).getCategory().getName());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The activated layout lets the row show the chosen site highlighted when the list uses a
        // choice mode.
        return textRow(android.R.layout.simple_list_item_activated_1, convertView, parent, getChild(groupPosition, childPosition).getName());
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View textRow(int layout, View convertView, ViewGroup parent, String text) {
        // Both built-in layouts have a TextView as their root, so the cast holds for new and
        // recycled rows alike.
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false));
        row.setText(text);
        return row;
    }
}
