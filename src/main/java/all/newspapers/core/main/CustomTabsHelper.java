/*
 * Picks a browser for Custom Tabs in two steps. It asks the package manager for every activity
 * that can view a web address, then returns the first package that also resolves the Custom Tabs
 * connection action as a service. The choice follows the order of the package manager's result
 * list.
 */
package all.newspapers.core.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsService;

/**
 * Finds an installed browser that serves Custom Tabs.
 */
class CustomTabsHelper {

    /**
     * The package of the first browser that also has a Custom Tabs service, or null when none
     * has.
     */
    static String getPackageName(Context context) {
        PackageManager pm = context.getPackageManager();
        // Any http address works as the probe, because only which apps can view web links matters
        // here, not the page itself.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        for (ResolveInfo info : pm.queryIntentActivities(browserIntent, 0)) {
            Intent serviceIntent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
            serviceIntent.setPackage(info.activityInfo.packageName);
            if (pm.resolveService(serviceIntent, 0) != null) {
                return info.activityInfo.packageName;
            }
        }
        return null;
    }
}
