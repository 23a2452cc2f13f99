// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here). No ad server is asked:
// a load answers on the main looper, as the SDK does, and fails only without an ad unit id.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Package-private load helper, unlike the SDK's public AdLoader, which loads native ads.
 */
final class AdLoader {

    boolean loaded;

    AdListener listener;

    void load(final String adUnitId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = adUnitId != null && !adUnitId.trim().isEmpty();
                if (listener != null) {
                    if (loaded) {
                        listener.onAdLoaded();
                    } else {
                        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    }
                }
            }
        });
    }
}
