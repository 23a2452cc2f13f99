/*
 * Save handler for a bookmark edit dialog: it reads the name and URL fields from the dialog view,
 * converts the URL with PrefsHelper.toHttpUrl and checks it, then writes both into the given
 * bookmark and hands it to BrowserActivity.updateSite.
 */
package all.newspapers.core.main;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.R;
import app.model.Bookmark;
import app.settings.PrefsHelper;

class SaveLinkClickListener implements DialogInterface.OnClickListener {

    final BrowserActivity activity;

    final View view;

    final Bookmark link;

    SaveLinkClickListener(BrowserActivity activity, View view, Bookmark link) {

        this.activity = activity;

        this.view = view;

        this.link = link;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        String name = ((EditText) view.findViewById(R.id.name)).getText().toString();

        String url = ((EditText) view.findViewById(R.id.url)).getText().toString();

        url = PrefsHelper.toHttpUrl(url);

        // An invalid URL only shows a toast; the bookmark is left unchanged.
        if (!PrefsHelper.isHttpUrl(url)) {

            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.invalid_url), Toast.LENGTH_LONG).show();

            return;
        }

        // An empty name falls back to the URL's host; a name made only of spaces is not empty and
        // is kept.
        if (name.isEmpty())
            name = PrefsHelper.getHost(url);

        link.setName(name);

        link.setUrl(url);

        activity.updateSite(link);
    }

}
