/*
 * Opens the privacy policy, whose address comes from a string resource, in whatever app handles
 * viewing that URI.
 */
package all.newspapers.core.main;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import app.R;

class PrivacyPolicyListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settingsFragment;

    PrivacyPolicyListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settingsFragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(settingsFragment.getActivity().getString(R.string.PRIVACY_POLICY))));
        // Returning false leaves the click to the preference's default handling too.
        return false;
    }

}
