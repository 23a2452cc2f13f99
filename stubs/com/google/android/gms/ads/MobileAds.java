// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    /**
     * Does nothing, while the SDK initializes itself here.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
