/*
 * Sends a tap on a child row of the expandable list to BrowserActivity.openSite by group and child
 * position, and returns true to mark the click as handled.
 */
package all.newspapers.core.main;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {

    final BrowserActivity activity;

    ChildClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        activity.openSite(groupPosition, childPosition);

        return true;
    }
}
