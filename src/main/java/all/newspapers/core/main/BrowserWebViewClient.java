/*
 * WebViewClient that treats each link navigation in the WebView as a click for BrowserActivity's
 * ad logic and shows the loading indicator.
 */
package all.newspapers.core.main;

import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

class BrowserWebViewClient extends WebViewClient {

    final BrowserActivity activity;

    private Map<String, Boolean> urlFlags = new HashMap<>();

    BrowserWebViewClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        activity.refreshConnection();

        activity.showAdIfReady();

        activity.loadingIndicator.setVisibility(View.VISIBLE);

        // The base method returns false, so the WebView loads the URL itself.
        return super.shouldOverrideUrlLoading(view, url);
    }


}
