/*
 * Change handler for the font size preference in SettingsFragment; it converts the new value with
 * String.valueOf and stores it under the FONT_SIZE key.
 */
package all.newspapers.core.main;

import android.preference.Preference;

import app.settings.PrefsHelper;

class FontSizeChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment fragment;

    FontSizeChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        PrefsHelper.setStringPref(fragment.getActivity(), "FONT_SIZE", String.valueOf(newValue));
        // The stored value is saved, then the process is killed
        android.os.Process.killProcess(android.os.Process.myPid());
        // Returning false stops the preference from saving the value itself, so only the
        // PrefsHelper write keeps it.
        return false;
    }
}
