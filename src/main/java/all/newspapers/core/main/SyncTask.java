/*
 * Runs the site-list download off the main thread. doInBackground fetches the text at the sync_url
 * resource, hands it with the context to SyncHelper.buildSyncReport, and returns the report.
 * onPostExecute then shows the report on the main thread. A null result means the fetch failed,
 * and it skips both the toast and the reload.
 */
package all.newspapers.core.main;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.net.URL;

import app.R;
import app.model.ReloadListener;
import app.settings.PrefsHelper;
import app.settings.SyncHelper;

/**
 * Reads the site list from the sync address and applies it. The report is shown when done, and a
 * ReloadListener context reloads its sites. An unreachable server ends the task quietly.
 */
class SyncTask extends AsyncTask<String, Void, String> {

    final Context context;

    SyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // openStream's stream becomes text through PrefsHelper.readStream; the parameters
            // given to execute are not used.
            return SyncHelper.buildSyncReport(PrefsHelper.readStream(new URL(context.getString(R.string.sync_url)).openStream()), context);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String report) {
        if (report != null) {
            Toast.makeText(context.getApplicationContext(), report, Toast.LENGTH_LONG).show();
            // Only a context that implements ReloadListener gets the reload; any other context
            // just sees the report.
            if (context instanceof ReloadListener) {
                ((ReloadListener) context).reload();
            }
        }
    }
}
