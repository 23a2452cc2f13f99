/*
 * Saves the hardware acceleration choice and kills the process, because the web view layer type is
 * set only while the web view is first set up.
 */
package all.newspapers.core.main;

import android.os.Process;
import android.preference.Preference;

import app.settings.PrefsHelper;

class HardwareAccelerationListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment settingsFragment;

    HardwareAccelerationListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        PrefsHelper.setBooleanPref(settingsFragment.getActivity(), "HARDWARE_ACCELERATION", Boolean.valueOf(String.valueOf(newValue)));
        Process.killProcess(Process.myPid());
        // Returning false keeps the preference widget from recording the value itself; PrefsHelper
        // has already saved it.
        return false;
    }

}
