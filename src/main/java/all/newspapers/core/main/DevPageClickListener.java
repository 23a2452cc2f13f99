/*
 * Opens the developer page by giving the DEV_PAGE_URI and DEV_PAGE_URL strings to
 * PrefsHelper.openUrlOrFallback; returning false leaves the click unconsumed for the preference
 * framework.
 */
package all.newspapers.core.main;

import android.preference.Preference;

import app.R;
import app.settings.PrefsHelper;

class DevPageClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    DevPageClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PrefsHelper.openUrlOrFallback(fragment.getActivity().getString(R.string.DEV_PAGE_URI), fragment.getActivity().getString(R.string.DEV_PAGE_URL), fragment.getActivity());
        return false;
    }
}
