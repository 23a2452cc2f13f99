/*
 * Clears all cookies and all web storage when the settings entry is tapped. It then shows a short
 * confirmation toast and records the CLEAN_DATA action through PrefsHelper, so the browser can
 * react to it later.
 */
package all.newspapers.core.main;

import android.preference.Preference;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.Toast;

import app.R;
import app.settings.PrefsHelper;

/**
 * Settings entry that clears the cookies and web storage that the web view keeps. The browser
 * then reloads its pages fresh.
 */
class CleanDataListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settingsFragment;

    CleanDataListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // A null callback means no completion notice is asked for.
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
        Toast.makeText(settingsFragment.getActivity().getApplicationContext(), R.string.data_cleaned, Toast.LENGTH_SHORT).show();
        // The stored action is what the browser side reads later; the settings test shows the
        // browser loading without cache after it resumes.
        PrefsHelper.setSettingsAction(settingsFragment.getActivity().getApplicationContext(), "CLEAN_DATA");
        return false;
    }
}
