// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): show() closes the ad at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private final AdLoader loader = new AdLoader();

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        loader.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loader.load(adUnitId);
    }

    public boolean isLoaded() {
        return loader.loaded;
    }

    /**
     * Only onAdClosed fires, while the SDK calls onAdOpened first.
     */
    public void show() {
        loader.loaded = false;
        loader.listener.onAdClosed();
    }
}
