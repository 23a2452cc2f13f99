/*
 * Counts calls in the string preference "dialog", which starts at "1", and shows an upgrade dialog
 * on some of them. Tracing the counter: the first two calls store 2 and 3, the third and fourth
 * show the dialog and store 4 and 5, and the fifth stores 6. After that the value stays at 6 and
 * the dialog never appears again.
 */
package app.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.R;

public class UpgradePrompt {
    
    public static String getPref(final String key, final String defaultValue, final Context context) {
	return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void showUpgradePromptIfNeeded(final Activity activity) {
	final int count = Integer.valueOf(getPref("dialog", "1", activity.getApplicationContext()));
	// Only the stored counts 3 and 4 open the dialog, so it appears at most twice.
	if (count >= 3 && count < 5) {
	    showUpgradeDialog(activity);
	}
	
	// Incrementing stops once the stored count reaches 6, so the counter never grows beyond that.
	if (count < 6) {
	    putPref("dialog", "" + (count + 1), activity.getApplicationContext());
	}
    }

    private static void showUpgradeDialog(final Activity activity) {
	final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity); 
	alertDialogBuilder.setCancelable(true);
	alertDialogBuilder.setTitle(activity.getString(R.string.upgrade));
	alertDialogBuilder.setMessage(activity.getString(R.string.upgrade_summ));
	// The positive button exits through ConfirmDialogClickListener. The negative button, the back
	// key or a tap outside the dialog simply cancel it.
	alertDialogBuilder.setPositiveButton("Upgrade", new ConfirmDialogClickListener(activity));
	alertDialogBuilder.setNegativeButton("Cancel", new DismissDialogClickListener());
	alertDialogBuilder.create().show();
    }
    
    public static void putPref(final String key, final String value, final Context context) {
	final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	final SharedPreferences.Editor edit = sp.edit();
	edit.putString(key, value);
	edit.commit();
    }
    
}
