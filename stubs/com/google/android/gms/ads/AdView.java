// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a plain view, no ad server.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private final AdLoader loader = new AdLoader();

    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        loader.listener = listener;
    }

    /**
     * Loads even when no ad size was set, where the SDK throws IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        loader.load(adUnitId);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
