package all.newspapers.core.main;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import app.R;
import app.settings.PrefsHelper;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final BrowserActivity activity;

    SearchEditorActionListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.drawerLayout.closeDrawer(activity.drawerList);

            String input = v.getText().toString();

            String url = PrefsHelper.toUrlIfDomain(input);

            // Text that is not a valid URL is sent to the search engine
            if (!PrefsHelper.isHttpUrl(url)) {
                // The raw input, not the domain-converted url, is encoded and appended to the
                // search engine prefix.
                url = PrefsHelper.getSearchUrl(activity.getApplicationContext()) + Uri.encode(input);

                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.news_search_engine) + " - " + PrefsHelper.getSearchEngine(activity.getApplicationContext()), Toast.LENGTH_SHORT).show();
            }

            // Loads the typed URL or the search URL in the same WebView.
            activity.webView.loadUrl(url);

            activity.hideKeyboard();
        }

        return false;
    }
}
