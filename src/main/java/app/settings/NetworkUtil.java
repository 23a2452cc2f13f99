/*
 * Asks the platform's ConnectivityManager for the active network and reports whether it is
 * connected; StartupTasks uses the answer to decide whether to show its no-connection dialog.
 */
package app.settings;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    
    /**
     * Whether there is an active network connection.
     */
    public static boolean isConnected(final Context context) {
	final NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	// No active network gives null, which counts as not connected.
	return info != null && info.isConnected();
    }
    
}
