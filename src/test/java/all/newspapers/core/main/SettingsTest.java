/*
 * Checks the settings screen obtained from TestApp.settings. The click helper runs a preference's
 * own click listener, idles the main looper and returns the next intent started, so store, share
 * and link entries are tested by the address they open. Other tests change values through
 * TestApp.change and then check the side effects on the process, stored preferences, a fresh
 * browser's web view, the database or toasts.
 */
package all.newspapers.core.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.model.storage.BookmarkDatabase;
import app.settings.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The listener is called directly, so only its own effect is seen, not any intent the
     * preference might carry.
     */
    static Intent click(String key) {
        Preference preference = TestApp.settings().findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        TestApp.idle();
        return TestApp.nextStarted();
    }

    @Test
    public void themeChangeRestartsSettingsAndThenTheBrowser() throws Exception {
        ActivityController<? extends BrowserActivity> browser = TestApp.launch();
        SettingsFragment settings = TestApp.settings();
        // change reports whether the new value was accepted; a theme change also finishes the
        // settings screen and starts it again.
        assertTrue(TestApp.change(settings, "APP_THEME", "GreenTheme"));
        assertTrue(settings.getActivity().isFinishing());
        assertEquals(SettingsActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
        // On resume the browser reacts to the theme change by scheduling an alarm and killing its
        // own process, which the next two asserts check.
        browser.pause().resume();
        assertNotNull(shadowOf((AlarmManager) TestApp.context().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void storePagesOpenForUpgradeAndRating() {
        // Upgrade opens the upgrade app's store page and rating opens this app's page, both by
        // market address.
        assertEquals("market://details?id=all.newspapers.upgrade", click("UPGRADE").getDataString());
        assertEquals("market://details?id=all.newspapers.core.main", click("APP_RATE").getDataString());
    }

    @Test
    public void sharesTheAppsStoreLink() {
        // The share chooser wraps the send intent, whose text begins with this app's web store
        // address.
        Intent shared = click("APP_SHARE").getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id=all.newspapers.core.main"));
    }

    @Test
    public void opensThePrivacyPolicyDeveloperAndFacebookPages() {
        assertEquals("https://example.com/privacy-policy", click("PRIVACY_POLICY").getDataString());
        assertEquals("market://dev?id=placeholder-developer", click("DEV_PAGE").getDataString());
        assertEquals("fb://page/placeholder-facebook-page", click("FACEBOOK_LIKE").getDataString());
    }

    @Test
    public void restartSettingsAreStoredAndReadOnTheNextStart() throws Exception {
        SettingsFragment settings = TestApp.settings();
        // Each of these settings needs a restart, so every change must kill the process; the
        // killed list is cleared first so each check sees only its own change.
        Object[][] changes = {{"USER_ADS_TYPE", "banner"}, {"FONT_SIZE", "2"}, {"HARDWARE_ACCELERATION", false}, {"REQUEST_DESKTOP_SITE", true}};
        for (Object[] change : changes) {
            ShadowProcess.clearKilledProcesses();
            TestApp.change(settings, (String) change[0], change[1]);
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        }
        assertTrue(PrefsHelper.isBannerAdType(TestApp.context()));
        BrowserActivity browser = TestApp.start();
        // FONT_SIZE 2 gives a text zoom of 140 percent.
        assertEquals(140, browser.webView.getSettings().getTextZoom());
        // Desktop mode swaps in a user agent that reports a Windows desktop.
        assertTrue(browser.webView.getSettings().getUserAgentString().contains("Windows NT"));
        // With hardware acceleration off, the web view has no layer type.
        assertEquals(View.LAYER_TYPE_NONE, browser.webView.getLayerType());
    }

    @Test
    public void syncAppliesTheServedListWithAReport() {
        // This stores only one site, which the served list lacks, so the sync report must mark it
        // deleted.
        TestApp.sites("Closed Paper|https://closed-paper.example");
        // The click starts the download, which is announced by a toast before the report appears.
        click("SYNC");
        assertTrue(ShadowToast.showedToast("Downloading the site list…"));
        // The report lists one site per line with its outcome; added sites come first and the
        // deleted one last.
        assertTrue(TestApp.toast().startsWith("BBC News-added\n"));
        assertTrue(TestApp.toast().endsWith("Al Jazeera-added\nClosed Paper-deleted\n"));
        // After the sync the database holds exactly the five served sites, and the closed one is
        // gone.
        assertEquals(5, new BookmarkDatabase(TestApp.context()).getNewspapers().size());
    }

    @Test
    public void cleanDataClearsCookiesAndTheBrowserReloadsFresh() throws Exception {
        ActivityController<? extends BrowserActivity> browser = TestApp.launch();
        // A cookie is set first, so the null read below shows the clean removed it.
        CookieManager.getInstance().setCookie("https://a.example", "session=1");
        click("CLEAN_DATA");
        assertEquals("Browsing data cleared", TestApp.toast());
        assertNull(CookieManager.getInstance().getCookie("https://a.example"));
        // On resume the browser reads the recorded clean action and switches to no-cache loading.
        browser.pause().resume();
        assertEquals(WebSettings.LOAD_NO_CACHE, browser.get().webView.getSettings().getCacheMode());
    }

    @Test
    public void startPageListOffersBlankPageThenEachStoredSite() {
        TestApp.sites("A|https://a.example", "B|https://b.example");
        SettingsFragment settings = TestApp.settings();
        ListPreference home = (ListPreference) settings.findPreference("HOME_NEWSPAPER");
        // Blank page comes first, then each site labelled "Newspapers - " plus its name, with the
        // URLs that Bookmark.getAction returns as values.
        assertEquals(Arrays.asList("Blank page", "Newspapers - A", "Newspapers - B"), Arrays.asList(home.getEntries()));
        assertEquals(Arrays.asList("BLANK_PAGE", "https://a.example", "https://b.example"), Arrays.asList(home.getEntryValues()));
        // These preferences only need to exist.
        for (String key : new String[]{"EXTERNAL_BROWSER", "SEARCH_ENGINE", "DRAWER_STATE"}) {
            assertNotNull(settings.findPreference(key));
        }
    }
}
