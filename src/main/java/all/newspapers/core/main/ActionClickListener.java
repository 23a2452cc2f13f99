/*
 * Dialog button handler that ignores which button was pressed and asks the owning BrowserActivity
 * to show its add-site dialog.
 */
package all.newspapers.core.main;

import android.content.DialogInterface;

class ActionClickListener implements DialogInterface.OnClickListener {

    final BrowserActivity activity;

    ActionClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.showAddSiteDialog();
    }
}
