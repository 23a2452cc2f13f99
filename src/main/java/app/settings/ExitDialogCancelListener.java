/*
 * Cancel listener that, when its dialog is cancelled, passes the activity given at construction to
 * the one-argument StartupTasks.exitApp.
 */
package app.settings;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitDialogCancelListener implements DialogInterface.OnCancelListener {
    
    final Activity activity;

    ExitDialogCancelListener(final Activity activity) {
	this.activity = activity;
    }
	
    @Override
    public void onCancel(final DialogInterface dialog) {
	StartupTasks.exitApp(activity);
    }
    
}
