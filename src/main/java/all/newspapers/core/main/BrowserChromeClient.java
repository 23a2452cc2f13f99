/*
 * WebChromeClient for BrowserActivity that opens new-window requests in a Custom Tab, answers
 * geolocation prompts with a dialog, drives the loading indicator and swaps the WebView for
 * full-screen custom views. It reads and writes the activity's webView, customView,
 * customViewContainer, customViewCallback and loadingIndicator fields directly, so
 * onShowCustomView and onHideCustomView must stay mirror images of each other.
 */
package all.newspapers.core.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Message;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends  WebChromeClient {

    final BrowserActivity activity;

    BrowserChromeClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

        // The new window's URL comes from the hit test of the link that was touched; a null or
        // blank value opens nothing.
        String url = view.getHitTestResult().getExtra();

        if (url != null && !url.trim().isEmpty()) {

            try {

                Context context = view.getContext();

                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

                builder.setToolbarColor(activity.getAccentColor());

                builder.enableUrlBarHiding();

                builder.addDefaultShareMenuItem();

                // When CustomTabsHelper names a package, the intent is pinned to it; otherwise the
                // system picks the handler.
                String packageName = CustomTabsHelper.getPackageName(context);

                CustomTabsIntent ctIntent = builder.build();

                if (packageName != null)
                    ctIntent.intent.setPackage(packageName);

                ctIntent.launchUrl(context, Uri.parse(url));

                // Opening a link in a tab counts as a link click: the connection is rechecked and
                // an ad is scheduled.
                activity.refreshConnection();

                activity.scheduleShowAd();

            } catch (ActivityNotFoundException e) {

                // No Custom Tabs handler, open the link in the WebView itself
                view.loadUrl(url);
            }
        }

        // Returning false tells the WebView that no new window was created.
        return false;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
         final GeolocationPermissions.Callback callback) {

        new AlertDialog.Builder(activity)
                .setTitle(origin)
                .setMessage("This site wants to use your location.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The last argument, false, means the grant is not remembered, so the site
                        // asks again next time.
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {

                        // Closing the dialog without pressing a button counts as a denial.
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    @Override
    public void onHideCustomView() {

        super.onHideCustomView();

        // Returns early when no custom view is shown, so extra hide calls change nothing.
        if (activity.customView == null)
            return;

        activity.webView.setVisibility(View.VISIBLE);

        activity.customViewContainer.setVisibility(View.GONE);

        activity.customView.setVisibility(View.GONE);

        activity.customViewContainer.removeView(activity.customView);

        // The stored callback is told before customView is cleared; onShowCustomView saved it.
        activity.customViewCallback.onCustomViewHidden();

        activity.customView = null;

        activity.showActionBar();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        activity.loadingIndicator.setProgress(newProgress);

        // The indicator is hidden only at 100; BrowserWebViewClient shows it again on the next
        // link navigation.
        if (newProgress == 100) {

            activity.loadingIndicator.setVisibility(View.GONE);
        }

        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {

        if (activity.customView != null) {

            // A second custom view while one is already shown is refused at once through its own
            // callback.
            callback.onCustomViewHidden();

            return;
        }

        activity.customView = view;

        activity.webView.setVisibility(View.GONE);

        activity.customViewContainer.setVisibility(View.VISIBLE);

        activity.customViewContainer.addView(view);

        activity.customViewCallback = callback;

        activity.enterFullScreen();
    }
}
