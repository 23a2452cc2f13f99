/*
 * Sets BrowserActivity.expandNewspapersGroup when group 1 expands and ignores other groups;
 * GroupCollapseListener clears it again.
 */
package all.newspapers.core.main;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final BrowserActivity activity;

    GroupExpandListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {

        if (groupPosition == 1)
            activity.expandNewspapersGroup = true;
    }
}
