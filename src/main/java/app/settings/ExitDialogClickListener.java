/*
 * Button listener that ignores which button was clicked and passes the activity given at
 * construction to the one-argument StartupTasks.exitApp.
 */
package app.settings;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    
    final Activity activity;

    ExitDialogClickListener(final Activity activity) {
	this.activity = activity;
    }
	
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
	StartupTasks.exitApp(activity);	
    }
    
}
