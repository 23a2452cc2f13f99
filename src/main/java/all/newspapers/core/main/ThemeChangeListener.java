/*
 * Restarts the settings screen when the theme changes and sets the "THEME_CHANGE" action flag,
 * which the browser's `onResume` reads to restart the whole process.
 */
package all.newspapers.core.main;

import android.preference.Preference;

import app.settings.PrefsHelper;

class ThemeChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment settingsFragment;

    ThemeChangeListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        settingsFragment.getActivity().finish();
        settingsFragment.getActivity().startActivity(settingsFragment.getActivity().getIntent());
        PrefsHelper.setSettingsAction(settingsFragment.getActivity().getApplicationContext(), "THEME_CHANGE");
        // Returning true lets the preference store the new theme value.
        return true;
    }

}
