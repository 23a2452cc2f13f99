/*
 * Exercises BrowserActivity end to end under Robolectric. Before every test two sites, A and B,
 * are stored, so the drawer's second group holds them in that order and the favourites group
 * starts empty. Helpers turn user actions into direct calls: selecting an options item, clicking a
 * drawer child by flat position, picking a context-menu entry from the dialog it opens, and
 * completing the add or edit dialog. Each test then checks the drawer summary from TestApp.drawer,
 * the web view's URL, the intents started and the last toast.
 */
package all.newspapers.core.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Arrays;

import app.R;
import app.settings.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * Both addresses end with a slash, and tests compare the web view's URL against these exact
     * strings.
     */
    static final String A = "https://a.example/", B = "https://b.example/";

    @Before
    public void storeSites() {
        // Entries are name|url; this order fixes the positions used below, with A as child 0 and B
        // as child 1 of group 1.
        TestApp.sites("A|" + A, "B|" + B);
    }

    static void menu(BrowserActivity activity, int id) {
        activity.onOptionsItemSelected(new RoboMenuItem(id));
        TestApp.idle();
    }

    static void pick(BrowserActivity activity, int group, int child) {
        ExpandableListView list = activity.drawerList;
        // getFlatListPosition counts only visible rows, so the child's group has to be expanded
        // for the click to land on it.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }

    /** Long-presses a drawer row and picks an entry of its menu. */
    static void longPress(BrowserActivity activity, long packedPosition, int entry) {
        // The menu info carries the packed position; entry is the index of the item in the dialog
        // the activity then shows.
        activity.onCreateContextMenu(null, activity.drawerList, new ExpandableListView.ExpandableListContextMenuInfo(null, packedPosition, 0));
        shadowOf(TestApp.dialog()).clickOnItem(entry);
        TestApp.idle();
    }

    static void fillAndConfirm(String name, String url) {
        AlertDialog dialog = TestApp.dialog();
        ((EditText) dialog.findViewById(R.id.name)).setText(name);
        ((EditText) dialog.findViewById(R.id.url)).setText(url);
        TestApp.press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    static EditText searchField(BrowserActivity activity) {
        // The search field lives in the action bar's custom view.
        return (EditText) activity.actionBar.getCustomView().findViewById(R.id.search_field);
    }

    @Test
    public void startsWithBothDrawerGroupsUnderTheStoredTheme() throws Exception {
        // The theme is stored before start so it is read at creation; the accent colour then comes
        // from the blue theme's resource.
        TestApp.pref("APP_THEME", "BlueTheme");
        BrowserActivity activity = TestApp.start();
        // Each string is a group heading followed by its site names; an empty group shows nothing
        // after the colon.
        assertEquals(Arrays.asList("Favourites:", "Newspapers: A, B"), TestApp.drawer(activity));
        // The drawer starts open, and with no start page stored the first site, A, is loaded.
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.drawerList));
        assertEquals(activity.getResources().getColor(R.color.blue_accent), activity.getAccentColor());
        assertEquals(A, activity.webView.getUrl());
    }

    @Test
    public void opensSitesFromTheDrawerThenInTheExternalBrowser() throws Exception {
        BrowserActivity activity = TestApp.start();
        // Group 1, child 1 is B; opening it also puts its name in the search field.
        pick(activity, 1, 1);
        assertEquals(B, activity.webView.getUrl());
        assertEquals("B", searchField(activity).getText().toString());
        // The preference change takes effect on the next pick without restarting the activity.
        TestApp.pref("EXTERNAL_BROWSER", true);
        pick(activity, 1, 0);
        Intent view = TestApp.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(A, view.getDataString());
        // The web view still shows B, so the external open did not load A in the app.
        assertEquals(B, activity.webView.getUrl());
    }

    @Test
    public void siteSetAsStartPageOpensOnTheNextStartAndBlankPageOpensNone() throws Exception {
        // Context-menu entry 3 on B sets it as the start page, stored as its URL.
        longPress(TestApp.start(), ExpandableListView.getPackedPositionForChild(1, 1), 3);
        assertEquals(B, PrefsHelper.getHomeNewspaper(TestApp.context()));
        // Each TestApp.start creates a new activity, so this checks what a fresh launch reads.
        assertEquals(B, TestApp.start().webView.getUrl());
        TestApp.pref("HOME_NEWSPAPER", "BLANK_PAGE");
        // BLANK_PAGE loads nothing, leaving the web view's URL null.
        assertNull(TestApp.start().webView.getUrl());
    }

    @Test
    public void searchFieldLoadsADomainAndSearchesOtherText() throws Exception {
        BrowserActivity activity = TestApp.start();
        EditText field = searchField(activity);
        field.setText("example.org");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("http://example.org", activity.webView.getUrl());
        TestApp.pref("SEARCH_ENGINE", "Bing");
        field.setText("Q&A #2 + more");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Example: "Q&A #2 + more" becomes Q%26A%20%232%20%2B%20more, with spaces as %20 rather
        // than +, appended to the chosen engine's news search address.
        assertEquals("https://www.bing.com/news/search?q=Q%26A%20%232%20%2B%20more", activity.webView.getUrl());
        assertEquals("Searching the news with - Bing", TestApp.toast());
    }

    @Test
    public void addsSitesFromTheMenuAndTheGroupMenuRefusingInvalidUrls() throws Exception {
        BrowserActivity activity = TestApp.start();
        menu(activity, R.id.action_add_site);
        // "not a url" is refused with a toast, and the final drawer shows that nothing was stored
        // for it.
        fillAndConfirm("C", "not a url");
        assertEquals("Invalid URL", TestApp.toast());
        menu(activity, R.id.action_add_site);
        // A bare domain is accepted, so C follows B in the drawer.
        fillAndConfirm("C", "c.example");
        // Entry 0 of group 1's context menu opens an add dialog of its own.
        longPress(activity, ExpandableListView.getPackedPositionForGroup(1), 0);
        // An empty name makes the site take its host, d.example, as its name.
        fillAndConfirm("", "https://d.example/news");
        assertEquals(Arrays.asList("Favourites:", "Newspapers: A, B, C, d.example"), TestApp.drawer(activity));
        assertEquals("Site updated", TestApp.toast());
    }

    @Test
    public void editsTheOpenSitesName() throws Exception {
        BrowserActivity activity = TestApp.start();
        menu(activity, R.id.action_edit_site);
        // The edit dialog is prefilled with the open site's name, A.
        assertEquals("A", ((EditText) TestApp.dialog().findViewById(R.id.name)).getText().toString());
        // Keeping the URL and changing only the name updates the stored row in place, so the order
        // stays A renamed, B.
        fillAndConfirm("A renamed", A);
        assertEquals(Arrays.asList("Favourites:", "Newspapers: A renamed, B"), TestApp.drawer(activity));
    }

    @Test
    public void deletingTheOpenSiteOpensTheDefaultSite() throws Exception {
        BrowserActivity activity = TestApp.start();
        menu(activity, R.id.action_delete_site);
        // Confirming removes A, and the activity then loads B, which is now the first site.
        TestApp.press(TestApp.dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("A deleted", TestApp.toast());
        assertEquals(Arrays.asList("Favourites:", "Newspapers: B"), TestApp.drawer(activity));
        assertEquals(B, activity.webView.getUrl());
    }

    @Test
    public void favouriteTogglesTheFavouritesGroup() throws Exception {
        BrowserActivity activity = TestApp.start();
        // Entry 0 on a site toggles its favourite flag; here it adds B.
        longPress(activity, ExpandableListView.getPackedPositionForChild(1, 1), 0);
        assertEquals("B added to Favourites", TestApp.toast());
        assertEquals(Arrays.asList("Favourites: B", "Newspapers: A, B"), TestApp.drawer(activity));
        // The same entry on B inside group 0 removes it, so the toggle works from either group.
        longPress(activity, ExpandableListView.getPackedPositionForChild(0, 0), 0);
        assertEquals("B removed from Favourites", TestApp.toast());
        assertEquals(Arrays.asList("Favourites:", "Newspapers: A, B"), TestApp.drawer(activity));
    }

    @Test
    public void sharesTheOpenPage() throws Exception {
        menu(TestApp.start(), R.id.action_share);
        Intent chooser = TestApp.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and the shared text begins with the
        // open page's URL.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith(A));
    }

    @Test
    public void refreshesGoesFullScreenAndExits() throws Exception {
        BrowserActivity activity = TestApp.start();
        menu(activity, R.id.action_refresh);
        // The shadow counts reload calls, so exactly one means the refresh reloaded once.
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        menu(activity, R.id.action_full_screen);
        // Full screen hides the action bar.
        assertFalse(activity.actionBar.isShowing());
        menu(activity, R.id.action_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheDrawerStepsThroughHistoryThenExitsOnTheSecondPress() throws Exception {
        BrowserActivity activity = TestApp.start();
        // With the drawer open, the first Back only closes it.
        activity.onBackPressed();
        TestApp.settle(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.drawerList));
        // Two history entries give the web view a page to go back to, so the next Back steps back
        // instead of prompting.
        shadowOf(activity.webView).pushEntryToHistory(A);
        shadowOf(activity.webView).pushEntryToHistory(A + "story");
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        // This Back no longer steps back: it shows the exit prompt and reopens the drawer without
        // finishing.
        activity.onBackPressed();
        TestApp.settle(activity);
        assertEquals("Press Back again to exit", TestApp.toast());
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.drawerList));
        assertFalse(activity.isFinishing());
        // A second Back right after the prompt finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newWindowLinkOpensInACustomTabAndCountsAsALinkClick() throws Exception {
        // The click count and ad type are stored before start, so this link click is followed by
        // the "Advertisement" toast within 500 ms.
        TestApp.pref("open_count", "4");
        TestApp.pref("USER_ADS_TYPE", "interstitial");
        BrowserActivity activity = TestApp.start();
        WebView webView = activity.webView;
        // The hit-test result tells the chrome client which link asked for the new window.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, B + "story"));
        // onCreateWindow returns false, so the web view gets no new window and the link opens
        // outside it.
        assertFalse(shadowOf(webView).getWebChromeClient().onCreateWindow(webView, false, true, null));
        Intent tab = TestApp.nextStarted();
        assertEquals(B + "story", tab.getDataString());
        // The session extra marks the started intent as a Custom Tabs launch.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        // Advancing the main looper by 500 ms lets the delayed ad step run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Advertisement", TestApp.toast());
    }

    @Test
    public void geolocationPromptAnswersItsCallback() throws Exception {
        BrowserActivity activity = TestApp.start();
        final Boolean[] allowed = new Boolean[1];
        // The one-slot array lets the anonymous callback record its answer for the assertion.
        shadowOf(activity.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt(A, new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                allowed[0] = allow;
            }
        });
        // The prompt is a dialog whose positive button allows location access.
        TestApp.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(allowed[0]);
    }

    @Test
    public void fullScreenVideoViewShowsAndBackHidesIt() throws Exception {
        BrowserActivity activity = TestApp.start();
        final boolean[] hidden = new boolean[1];
        View video = new View(activity);
        // Showing a custom view hides the web view, puts the view into the container and hides the
        // action bar.
        shadowOf(activity.webView).getWebChromeClient().onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        assertEquals(View.GONE, activity.webView.getVisibility());
        assertEquals(video, activity.customViewContainer.getChildAt(0));
        assertFalse(activity.actionBar.isShowing());
        // Back while a custom view shows hides it and calls its callback, instead of closing the
        // drawer or going back.
        activity.onBackPressed();
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(0, activity.customViewContainer.getChildCount());
    }
}
