/*
 * Handles a tap on the settings screen's rating entry by passing a store-scheme prefix and a
 * web-store prefix to PrefsHelper.openAppLink, together with the fragment's activity.
 */
package all.newspapers.core.main;

import android.preference.Preference;

import app.settings.PrefsHelper;

/**
 * Settings entry that opens this app's store page for rating.
 */
class AppRateListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settingsFragment;

    AppRateListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PrefsHelper.openAppLink("market://details?id=", "https://play.google.com/store/apps/details?id=", settingsFragment.getActivity());
        // Returning false leaves the click unconsumed, so the preference's own click handling
        // still runs after this listener.
        return false;
    }
}
