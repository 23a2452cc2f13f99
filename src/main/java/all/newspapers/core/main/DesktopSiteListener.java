/*
 * Saves the desktop-site choice and kills the process, because the user agent is applied only when
 * the web view is set up at startup.
 */
package all.newspapers.core.main;

import android.os.Process;
import android.preference.Preference;

import app.settings.PrefsHelper;

class DesktopSiteListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment settingsFragment;

    DesktopSiteListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        PrefsHelper.setBooleanPref(settingsFragment.getActivity(), "REQUEST_DESKTOP_SITE", Boolean.valueOf(String.valueOf(newValue)));
        Process.killProcess(Process.myPid());
        // Returning false leaves the preference widget itself unchanged; the value is already
        // saved through PrefsHelper.
        return false;
    }

}
