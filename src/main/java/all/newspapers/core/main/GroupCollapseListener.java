/*
 * Clears BrowserActivity.expandNewspapersGroup when the group at position 1 collapses; other
 * groups leave the flag unchanged. GroupExpandListener sets it.
 */
package all.newspapers.core.main;

import android.widget.ExpandableListView;

class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    final BrowserActivity activity;

    GroupCollapseListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {

        if (groupPosition == 1)
            activity.expandNewspapersGroup = false;
    }
}
