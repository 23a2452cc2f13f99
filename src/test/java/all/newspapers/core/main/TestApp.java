/*
 * Static helpers shared by the test classes. Loading the class starts the stub server. launch and
 * settings make background tasks run inline before they build an activity. The remaining helpers
 * either set up state (preferences and stored sites) or read what the app produced: the drawer,
 * the latest toast and dialog, and the next started intent.
 */
package all.newspapers.core.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.model.Bookmark;
import app.model.storage.BookmarkDatabase;
import server.SiteServer;

/**
 * Shared setup: the stub server of stubs/, background tasks run in line, and the app started
 * through its launcher intent with its start-up work finished.
 */
final class TestApp {

    static {
        // A static initializer cannot throw a checked exception, so a failed start is rethrown
        // unchecked and surfaces as an ExceptionInInitializerError on the first use of TestApp.
        try {
            SiteServer.start("stubs/server");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static ActivityController<? extends BrowserActivity> launch() throws Exception {
        // Runs every AsyncTask on the calling thread. It is set before setup so that tasks started
        // while the activity is being set up also run inline.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // The activity class is taken from the manifest's launcher entry, and asSubclass throws
        // ClassCastException if it is not a BrowserActivity. setup takes the activity through
        // create, start and resume.
        ActivityController<? extends BrowserActivity> controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(BrowserActivity.class), intent).setup();
        // Runs the work posted to the main looper during set-up, so callers see the finished
        // start.
        idle();
        return controller;
    }

    static BrowserActivity start() throws Exception {
        return launch().get();
    }

    static SettingsFragment settings() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The settings fragment is found as the one placed in the activity's content view.
        return (SettingsFragment) Robolectric.buildActivity(SettingsActivity.class).setup().get().getFragmentManager().findFragmentById(android.R.id.content);
    }

    static boolean change(SettingsFragment settings, String key, Object value) {
        Preference preference = settings.findPreference(key);
        // Only the listener's verdict is returned. Calling the listener directly does not store
        // the value in the preferences.
        return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    /** Lets the drawer finish sliding, as drawn frames would. */
    static void settle(BrowserActivity activity) {
        // Fifty steps of 20 ms advance the looper clock by one second in all, and each
        // computeScroll moves the drawer on by one frame.
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.drawerLayout.computeScroll();
        }
    }

    static void idle() {
        // Runs the tasks that are due now. Delayed tasks stay queued until the clock is advanced,
        // as settle does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores sites given as "name|url", so that the start needs no sync. */
    static void sites(String... sites) {
        for (String site : sites) {
            String[] p = site.split("\\|");
            new BookmarkDatabase(context()).insert(new Bookmark(p[0], "us", p[1]));
        }
    }

    static void pref(String key, String value) {
        // commit writes synchronously, so the value is stored before a following launch reads it.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString(key, value).commit();
    }

    static void pref(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean(key, value).commit();
    }

    /** The drawer as "group: site, site" lines. */
    static List<String> drawer(BrowserActivity activity) {
        SiteListAdapter adapter = (SiteListAdapter) activity.drawerList.getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // For example, a group with two children gives "Newspapers: BBC News, The Guardian",
            // and an empty group gives just "Favourites:".
            StringBuilder line = new StringBuilder(adapter.getGroup(g).getCategory().getName()).append(":");
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                line.append(c == 0 ? " " : ", ").append(adapter.getChild(g, c).getName());
            }
            groups.add(line.toString());
        }
        return groups;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog dialog() {
        // A dismissed dialog stays the latest one, which is how a test can tell that no new dialog
        // appeared.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(android.app.Dialog dialog, int button) {
        // Positive clicks button1 and any other value clicks button2. The click runs the dialog's
        // handler as a tap would, and the idle runs what that handler posted.
        dialog.findViewById(button == DialogInterface.BUTTON_POSITIVE ? android.R.id.button1 : android.R.id.button2).performClick();
        idle();
    }

    static Intent nextStarted() {
        // Takes the intent off the shadow application's queue, so a second call returns the next
        // one.
        return shadowOf((Application) context()).getNextStartedActivity();
    }
}
