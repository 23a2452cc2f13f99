/*
 * Opens the Facebook page through PrefsHelper.openUrlOrFallback with the FACEBOOK_URI and
 * FACEBOOK_URL strings, and returns false so the click is not marked as consumed.
 */
package all.newspapers.core.main;

import android.preference.Preference;

import app.R;
import app.settings.PrefsHelper;

class FacebookLikeClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    FacebookLikeClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PrefsHelper.openUrlOrFallback(fragment.getActivity().getString(R.string.FACEBOOK_URI), fragment.getActivity().getString(R.string.FACEBOOK_URL), fragment.getActivity());
        return false;
    }
}
