/*
 * Fetches the text at the update_url resource on a background thread and passes it, with the
 * activity, to PrefsHelper.importNewspapers. Nothing runs afterwards on the main thread, and the
 * execute parameters are unused.
 */
package all.newspapers.core.main;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.URL;

import app.R;
import app.settings.PrefsHelper;

/**
 * Reads the settings file (ad and upgrade settings) from the update address and stores the
 * section of this app. An unreachable server ends the task quietly.
 */
class UpdateTask extends AsyncTask<String, Void, Void> {

    final Activity activity;

    UpdateTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            // An IOException from opening or reading the address is swallowed, and the task just
            // ends.
            PrefsHelper.importNewspapers(PrefsHelper.readStream(new URL(activity.getString(R.string.update_url)).openStream()), activity);
        } catch (IOException ignored) {
        }
        return null;
    }
}
