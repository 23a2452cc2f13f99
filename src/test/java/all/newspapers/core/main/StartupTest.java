/*
 * Robolectric tests that launch the app through TestApp and check what a start does: the site list
 * and settings fetched from the stub server, the upgrade prompt, the no-connection dialog, and
 * banner and interstitial ads. Connectivity is driven through the shadow ConnectivityManager. Ad
 * ids are written to shared preferences after launch, and dropping and restoring the network then
 * makes the activity reload its ads with them. Tests idle the main looper so that posted work,
 * including the stub ad loaders' answers, has run before the assertions.
 */
package all.newspapers.core.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.settings.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * Setting this shadow's active network to null is how these tests make the device look
     * offline.
     */
    static ShadowConnectivityManager network() {
        return shadowOf((ConnectivityManager) TestApp.context().getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /** Reloads the ads with these ids, as a return from offline does, on the fourth start. */
    static ActivityController<? extends BrowserActivity> startWithAds(String adType, String interstitialId, String bannerId) throws Exception {
        // open_count and USER_ADS_TYPE must be in the default preferences before the launch,
        // because the start reads them.
        TestApp.pref("open_count", "3");
        TestApp.pref("USER_ADS_TYPE", adType);
        ActivityController<? extends BrowserActivity> browser = TestApp.launch();
        BrowserActivity activity = browser.get();
        // The ids go into NewspapersPref only after the launch, so the ads loaded during start-up
        // did not use them and only the reload in reconnect does. commit writes synchronously, so
        // the ids are stored before reconnect runs.
        TestApp.context().getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE).edit()
                .putString("INTERSTITIAL_ID", interstitialId).putString("BANNER_ID", bannerId).commit();
        reconnect(activity);
        return browser;
    }

    static void reconnect(BrowserActivity activity) {
        // Keeps the current network so it can be restored. Going offline and back makes
        // refreshConnection see a return to a connection, and the final idle runs the ad loads
        // that the stubs answer through the main looper.
        android.net.NetworkInfo online = ((ConnectivityManager) TestApp.context().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network().setActiveNetworkInfo(null);
        activity.refreshConnection();
        network().setActiveNetworkInfo(online);
        activity.refreshConnection();
        TestApp.idle();
    }

    @Test
    public void firstStartSyncsTheSiteListAndOpensTheStartPage() throws Exception {
        BrowserActivity activity = TestApp.start();
        // An empty group prints as just its name and a colon, so no favourite is stored yet. The
        // five names and their order come from the served site list.
        assertEquals(Arrays.asList("Favourites:", "Newspapers: BBC News, The Guardian, Reuters, AP News, Al Jazeera"), TestApp.drawer(activity));
        assertEquals("https://www.bbc.com/news", activity.webView.getUrl());
    }

    @Test
    public void settingsUpdateStoresTheServedValues() throws Exception {
        // Before any start the defaults are 11 clicks and no banner type. The start replaces them
        // with the served values: 5 clicks, the banner type and the premium package.
        assertEquals(11, PrefsHelper.getLinkClickCountInterstitial(TestApp.context()));
        assertFalse(PrefsHelper.isBannerAdType(TestApp.context()));
        TestApp.start();
        assertEquals(5, PrefsHelper.getLinkClickCountInterstitial(TestApp.context()));
        assertTrue(PrefsHelper.isBannerAdType(TestApp.context()));
        assertEquals("all.newspapers.premium", PrefsHelper.getUpgradeAppPackage(TestApp.context()));
    }

    @Test
    public void upgradePromptOnTheThirdAndFourthStart() throws Exception {
        // With the counter stored as the string 3, this start and the next show the prompt, and
        // the third start in this test shows none.
        TestApp.pref("dialog", "3");
        BrowserActivity activity = TestApp.start();
        assertEquals("Upgrade", shadowOf(TestApp.dialog()).getTitle());
        TestApp.press(TestApp.dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=all.newspapers.premium", TestApp.nextStarted().getDataString());
        assertTrue(activity.isFinishing());
        activity = TestApp.start();
        AlertDialog prompt = TestApp.dialog();
        TestApp.press(prompt, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prompt.isShowing());
        assertFalse(activity.isFinishing());
        TestApp.start();
        // The latest dialog is still the one dismissed above, so this start showed no new prompt.
        assertEquals(prompt, TestApp.dialog());
    }

    @Test
    public void startWithoutAConnectionSaysSoAndCloses() throws Exception {
        network().setActiveNetworkInfo(null);
        BrowserActivity activity = TestApp.start();
        assertEquals("No internet connection. The app will close.", shadowOf(TestApp.dialog()).getMessage());
        TestApp.press(TestApp.dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        activity = TestApp.start();
        // cancel is what the back key does to a dialog. The idle lets the work posted by the
        // cancel handling run before the check, and cancelling also finishes the activity.
        TestApp.dialog().cancel();
        TestApp.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerShowsInTheAdsContainer() throws Exception {
        // With open_count at 4 and the banner type served at start, the reconnect reload leaves
        // exactly one Google AdView in the container, and it is shown.
        TestApp.pref("open_count", "4");
        BrowserActivity activity = TestApp.start();
        android.view.ViewGroup ads = (android.view.ViewGroup) activity.findViewById(app.R.id.ads);
        reconnect(activity);
        assertEquals(1, ads.getChildCount());
        assertTrue(((com.google.android.gms.ads.AdView) ads.getChildAt(0)).isShown());
    }

    static void clickLink(BrowserActivity activity) {
        // Each call counts as one link click toward the interstitial's stored click count.
        shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "https://a.example/story");
    }

    @Test
    public void interstitialShowsOnTheLinkClickPastTheStoredCount() throws Exception {
        ActivityController<? extends BrowserActivity> browser = startWithAds("interstitial", "google-id", "");
        // The first click after the reload with the Google id shows the interstitial at once,
        // which the app signals with the Advertisement toast.
        clickLink(browser.get());
        assertEquals("Advertisement", TestApp.toast());
        // Clears the recorded toasts so that the zero count below covers only the clicks made
        // after recreate.
        ShadowToast.reset();
        browser.recreate();
        TestApp.idle();
        // Five clicks stay within the served count of 5, so no ad shows. The sixth navigation,
        // made through BrowserTest.pick, is past the count and shows the ad.
        for (int click = 1; click <= 5; click++) {
            clickLink(browser.get());
        }
        assertEquals(0, ShadowToast.shownToastCount());
        BrowserTest.pick(browser.get(), 1, 1);
        assertEquals("Advertisement", TestApp.toast());
    }

    @Test
    public void facebookLoadsWithoutAGoogleIdOrAfterAGoogleFailure() throws Exception {
        BrowserActivity activity = startWithAds("interstitial", "", "").get();
        // With an empty Google id the stub Google load fails. The Facebook interstitial has
        // already loaded because the idle in startWithAds ran its posted load.
        assertTrue(activity.facebookInterstitialAd.isAdLoaded());
        // Showing uses up the loaded ad, since the Facebook stub clears its flag on show.
        activity.showAdIfReady();
        assertFalse(activity.facebookInterstitialAd.isAdLoaded());
        assertEquals("Advertisement", TestApp.toast());
        activity = startWithAds("banner", "google-id", "").get();
        android.view.ViewGroup ads = (android.view.ViewGroup) activity.findViewById(app.R.id.ads);
        // The banner id is empty, so the Google banner fails and a Facebook banner is the last
        // view added. After the reload the container holds two views.
        assertTrue(ads.getChildAt(ads.getChildCount() - 1) instanceof com.facebook.ads.AdView);
        reconnect(activity);
        assertEquals(2, ads.getChildCount());
    }
}
