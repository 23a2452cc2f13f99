/*
 * Shares a web store link to this app, built from its own package name, with the app name passed
 * to PrefsHelper as the title.
 */
package all.newspapers.core.main;

import android.preference.Preference;

import app.R;
import app.settings.PrefsHelper;

class ShareAppListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settingsFragment;

    ShareAppListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String text = "https://play.google.com/store/apps/details?id=" + settingsFragment.getActivity().getPackageName();
        String appName = settingsFragment.getActivity().getString(R.string.app_name);
        // The same helper shares the page URL from the browser's menu; here it receives the store
        // link and the app name.
        PrefsHelper.shareText(text, appName, settingsFragment.getActivity());
        return false;
    }

}
