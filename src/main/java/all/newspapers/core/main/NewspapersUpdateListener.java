/*
 * Starts a site sync tagged "NEWSPAPERS_UPDATE" from the settings screen when the preference is
 * clicked, and shows the syncing notice.
 */
package all.newspapers.core.main;

import android.preference.Preference;
import android.widget.Toast;

import app.R;

class NewspapersUpdateListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settingsFragment;

    NewspapersUpdateListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new SyncTask(settingsFragment.getActivity()).execute("NEWSPAPERS_UPDATE");
        Toast.makeText(settingsFragment.getActivity().getApplicationContext(), R.string.syncing, Toast.LENGTH_LONG).show();
        // Returning false lets the preference's default click handling run as well.
        return false;
    }

}
