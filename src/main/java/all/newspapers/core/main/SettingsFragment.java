/*
 * Settings screen built from the settings XML: each known preference key gets its own click or
 * change listener, and the home newspaper list is filled from the synced categories. Two parallel
 * loops over the same newspapers list build the entry labels and entry values, so the label at
 * each index names the choice whose value sits at that index.
 */
package all.newspapers.core.main;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import java.util.ArrayList;
import java.util.List;

import app.R;
import app.model.Bookmark;
import app.model.Newspaper;
import app.settings.SyncHelper;

public class SettingsFragment extends PreferenceFragment {


    private List<Newspaper> newspapers;

    /**
     * The list starts with the blank page string, then holds one "category - bookmark" label per
     * bookmark in newspaper order; two newspapers with 2 and 1 bookmarks give 4 labels.
     */
    private CharSequence[] buildEntryLabels() {
        List<String> values = new ArrayList<>();

        values.add(getString(R.string.blank_page));

        for (Newspaper newspaper : newspapers) {
            for (Bookmark bookmark : newspaper.getBookmarks()) {
                values.add(newspaper.getCategory().getName() + " - " + bookmark.getName());
            }
        }

        // Sizing the array to the list lets toArray fill it in place.
        String[] valuesArray = new String[values.size()];

        values.toArray(valuesArray);

        return valuesArray;
    }

    /**
     * Must visit bookmarks in the same order as buildEntryLabels; each bookmark's value is its
     * action string, and BLANK_PAGE pairs with the blank page label, so 2 and 1 bookmarks give 4
     * values.
     */
    private CharSequence[] buildEntryValues() {
        List<String> values = new ArrayList<>();

        values.add("BLANK_PAGE");

        for (Newspaper newspaper : newspapers) {
            for (Bookmark bookmark : newspaper.getBookmarks()) {
                values.add(bookmark.getAction());
            }
        }

        String[] valuesArray = new String[values.size()];

        values.toArray(valuesArray);

        return valuesArray;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.settings);

        // Each key must exist in the settings XML; findPreference returns null for a missing key,
        // and the listener call below then throws.
        final Preference upgrade = findPreference("UPGRADE");

        upgrade.setOnPreferenceClickListener(new RateAppListener(this));

        final Preference app_theme = findPreference("APP_THEME");

        app_theme.setOnPreferenceChangeListener(new ThemeChangeListener(this));

        final Preference app_rate = findPreference("APP_RATE");

        app_rate.setOnPreferenceClickListener(new AppRateListener(this));

        final Preference app_share = findPreference("APP_SHARE");

        app_share.setOnPreferenceClickListener(new ShareAppListener(this));

        final Preference privacy_policy = findPreference("PRIVACY_POLICY");

        privacy_policy.setOnPreferenceClickListener(new PrivacyPolicyListener(this));

        final Preference dev_page = findPreference("DEV_PAGE");

        dev_page.setOnPreferenceClickListener(new DevPageClickListener(this));

        final Preference like_facebook_page = findPreference("FACEBOOK_LIKE");

        like_facebook_page.setOnPreferenceClickListener(new FacebookLikeClickListener(this));

        final Preference ads_type = findPreference("USER_ADS_TYPE");

        ads_type.setOnPreferenceChangeListener(new AdsTypeChangeListener(this));

        Preference font_size = findPreference("FONT_SIZE");

        font_size.setOnPreferenceChangeListener(new FontSizeChangeListener(this));

        final Preference hw_accl = findPreference("HARDWARE_ACCELERATION");

        hw_accl.setOnPreferenceChangeListener(new HardwareAccelerationListener(this));

        final Preference desktop_site = findPreference("REQUEST_DESKTOP_SITE");

        desktop_site.setOnPreferenceChangeListener(new DesktopSiteListener(this));

        final Preference sync_data = findPreference("SYNC");

        sync_data.setOnPreferenceClickListener(new NewspapersUpdateListener(this));

        final Preference clean_data = findPreference("CLEAN_DATA");

        clean_data.setOnPreferenceClickListener(new CleanDataListener(this));

        // The newspapers list must be loaded before buildEntryLabels and buildEntryValues run,
        // since both iterate over it.
        newspapers = SyncHelper.getCategories(getActivity().getApplicationContext());

        final ListPreference home_newspaper = (ListPreference) findPreference("HOME_NEWSPAPER");

        home_newspaper.setEntries(buildEntryLabels());

        home_newspaper.setEntryValues(buildEntryValues());
    }

}
