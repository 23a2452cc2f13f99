/*
 * Opens this app's store page, trying the market URI first and the web store address second, with
 * the package name taken from PrefsHelper.
 */
package all.newspapers.core.main;

import android.preference.Preference;

import app.settings.PrefsHelper;

class RateAppListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settingsFragment;

    RateAppListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String packageName = PrefsHelper.getUpgradeAppPackage(settingsFragment.getActivity());
        // Both URIs use the same package id; the second is used only when PrefsHelper's fallback
        // applies.
        PrefsHelper.openUrlOrFallback("market://details?id=" + packageName, "https://play.google.com/store/apps/details?id=" + packageName, settingsFragment.getActivity());
        return false;
    }

}
