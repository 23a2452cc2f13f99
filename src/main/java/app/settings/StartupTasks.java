/*
 * Holds the start-up connection check and the exit path. runStartup checks the connection once,
 * when it is called, and builds its dialog only when offline. Both exit forms end in finishing the
 * activity; the upgrade form first requests the upgrade app's store page through PrefsHelper.
 */
package app.settings;

import android.app.Activity;
import android.app.AlertDialog;

import app.R;

public class StartupTasks {
    
    /**
     * Without a connection a dialog says so, and its button or its cancel closes the app. With a
     * connection nothing is shown.
     */
    public static void runStartup(final Activity activity) {
	if (!NetworkUtil.isConnected(activity)) {
	    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
	    alertDialogBuilder.setTitle(activity.getString(R.string.app_name));
	    alertDialogBuilder.setMessage(activity.getString(R.string.no_connection));
	    alertDialogBuilder.setPositiveButton(android.R.string.ok, new ExitDialogClickListener(activity));
	    alertDialogBuilder.setOnCancelListener(new ExitDialogCancelListener(activity));
	    alertDialogBuilder.create().show();
	}
    }
    
    public static void exitApp(final Activity activity) {
	// A plain exit that opens no store page.
	exitApp(activity, false);
    }
    
    /**
     * With upgrade, the upgrade app's store page opens first, with the web page as fallback.
     */
    public static void exitApp(final Activity activity, final boolean upgrade) {
	if (upgrade) {
	    final String packageName = PrefsHelper.getUpgradeAppPackage(activity);
	    PrefsHelper.openUrlOrFallback("market://details?id=" + packageName, "https://play.google.com/store/apps/details?id=" + packageName, activity);
	}
	// finish always runs, and with upgrade it runs only after the store page has been requested.
	activity.finish();
    }
    
}
