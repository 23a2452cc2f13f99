/*
 * Dialog button listener that, whichever button was clicked, passes the activity stored at
 * construction to StartupTasks.exitApp with true as its second argument.
 */
package app.settings;

import android.app.Activity;
import android.content.DialogInterface;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    
    final Activity activity;

    ConfirmDialogClickListener(final Activity activity) {
	this.activity = activity;
    }
	
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
	StartupTasks.exitApp(activity, true);	
    }
    
}
