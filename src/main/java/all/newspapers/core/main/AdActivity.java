/*
 * Base activity that loads and shows AdMob ads, and falls back to Audience Network ads when the
 * AdMob id is blank or an AdMob load fails. Callers use loadAds to start loading,
 * refreshConnection to reload once the network returns, and showAdIfReady or scheduleShowAd on
 * each link click. PrefsHelper decides between a banner, placed in the R.id.ads container, and an
 * interstitial, which is shown only after enough clicks and enough time. These paths share the
 * click counter, the last ad time and the connection flag, and the counter and flag survive
 * recreation through the saved instance state.
 */
package all.newspapers.core.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import app.R;
import app.settings.NetworkUtil;
import app.settings.PrefsHelper;

public abstract class AdActivity extends AppCompatActivity {

    AdView bannerAd;

    InterstitialAd interstitialAd;

    private com.facebook.ads.AdView facebookBannerAd;

    com.facebook.ads.InterstitialAd facebookInterstitialAd;

    /**
     * Link clicks since the last shown interstitial; it can go negative because an ad click
     * subtracts 10.
     */
    private int clickCount;

    private final int clickLimit = 3;

    /**
     * Time in milliseconds when an interstitial was last shown; it is zero until then, so the time
     * check in shouldShowAd passes at first.
     */
    private long lastAdTime;

    private int adsErrorCounter;

    /**
     * Last known network state; it starts true, so the first refreshConnection on a working
     * network does not call loadAds.
     */
    private boolean connected = true;

    // Enough link clicks and more than 4 minutes since the last shown ad
    private boolean shouldShowAd() {
        // With a threshold of 5, clickCount must be at least 6; 4 * 60 * 1000 is 240000 ms.
        return (clickCount > PrefsHelper.getLinkClickCountInterstitial(this)) &&
                ((System.currentTimeMillis() - lastAdTime) > 4 * 60 * 1000);
    }

    private void loadFallbackAd() {
        String advertId = PrefsHelper.getInterstitialIdFan(this);

        // A blank Audience Network interstitial id stops the fallback for both the banner branch
        // and the interstitial branch.
        if (advertId == null || advertId.trim().isEmpty())
            return;

        if (PrefsHelper.isBannerAdType(this)) {

            LinearLayout adsContainer = findViewById(R.id.ads);

            // Destroys and detaches the previous fallback banner, so repeated fallbacks do not
            // stack banners in the container.
            if (facebookBannerAd != null) {
                facebookBannerAd.destroy();
                adsContainer.removeView(facebookBannerAd);
            }

            facebookBannerAd = new com.facebook.ads.AdView(this, PrefsHelper.getBannerIdFan(this), AdSize.BANNER_HEIGHT_50);

            adsContainer.addView(facebookBannerAd);

            facebookBannerAd.loadAd();
        } else {

            facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, PrefsHelper.getInterstitialIdFan(this));

            facebookInterstitialAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    // The next interstitial starts loading as soon as the current one is
                    // dismissed, so one is ready for the next showAdIfReady.
                    facebookInterstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                    // A click on the ad pushes the counter back by 10, which delays the next
                    // interstitial by that many link clicks.
                    reduceClickCount(10);
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            facebookInterstitialAd.loadAd();
        }
    }

    // Ads are only loaded after the app has been opened more than 3 times
    private boolean checkOpenCount() {

        String openCount = PrefsHelper.getStringPref(getApplicationContext(), "open_count", "1");

        // Integer.valueOf throws NumberFormatException if the stored string is not a number.
        int count = Integer.valueOf(openCount);

        // Starting from the default "1", the first three calls see 1, 2 and 3, store 2, 3 and 4,
        // and return false; from the fourth call on, the stored 4 no longer changes and the method
        // returns true.
        if (count <= 3) {

            PrefsHelper.setStringPref(getApplicationContext(), "open_count", String.valueOf(count + 1));

            return false;
        }

        return true;
    }

    /**
     * Example: right after an ad, clickCount is 0; subtracting 10 gives -10, and with a threshold
     * of 3 it takes 14 more clicks before shouldShowAd passes.
     */
    protected void reduceClickCount(int value) {

        clickCount -= value;
    }

    protected void refreshConnection() {

        boolean status = NetworkUtil.isConnected(this);

        // Only a change from disconnected to connected reloads ads; the flag is set before loadAds
        // because loadAds checks it.
        if (!connected && status) {

            connected = status;

            loadAds();
        }

        connected = status;
    }

    protected void loadAds() {
        // Until checkOpenCount returns true, nothing is loaded, neither AdMob nor the fallback.
        if (!checkOpenCount())
            return;

        String advertId = PrefsHelper.getInterstitialId(this);

        // With no AdMob interstitial id, the fallback is used directly and skips the connection
        // check below.
        if (advertId == null || advertId.trim().isEmpty()) {

            loadFallbackAd();

            return;
        }

        // When offline, nothing is requested; refreshConnection calls this again once the network
        // returns.
        if (connected) {

            MobileAds.initialize(this, getString(R.string.app_id));

            AdRequest.Builder builder = new AdRequest.Builder();

            PrefsHelper.addAdKeywords(this, builder);

            final AdRequest adRequest = builder.build();

            if (PrefsHelper.isBannerAdType(this)) {

                LinearLayout adsContainer = findViewById(R.id.ads);

                // A reload replaces the previous banner instead of adding one beside it.
                if (bannerAd != null) {
                    bannerAd.destroy();
                    adsContainer.removeView(bannerAd);
                }

                bannerAd = new AdView(this);

                bannerAd.setAdUnitId(PrefsHelper.getBannerId(this));

                bannerAd.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);

                bannerAd.loadAd(adRequest);

                // The banner stays GONE until onAdLoaded makes it visible, so a failed load leaves
                // it taking no space.
                bannerAd.setVisibility(View.GONE);

                bannerAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);

                        loadFallbackAd();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        bannerAd.setVisibility(View.VISIBLE);
                    }
                });

                adsContainer.addView(bannerAd);

            } else {

                interstitialAd = new InterstitialAd(this);

                interstitialAd.setAdUnitId(PrefsHelper.getInterstitialId(this));

                interstitialAd.loadAd(adRequest);

                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();

                        reduceClickCount(10);
                    }

                    @Override
                    public void onAdClosed() {

                        // Reloads with the same request, so a new interstitial is ready for the
                        // next showAdIfReady.
                        interstitialAd.loadAd(adRequest);

                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);

                        loadFallbackAd();
                    }

                });
            }
        }
    }

    protected void showAdIfReady() {

        // Each call counts one link click, whether or not an ad is shown.
        clickCount++;

        // AdMob is tried first; the Audience Network branch runs only when the AdMob branch's
        // condition fails.
        if (interstitialAd != null && interstitialAd.isLoaded() && shouldShowAd()) {

            interstitialAd.show();

            clickCount = 0;

            lastAdTime = System.currentTimeMillis();

            Toast.makeText(getApplicationContext(), getString(R.string.ad_displayed), Toast.LENGTH_SHORT).show();

        } else if(facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded() && shouldShowAd()) {

            facebookInterstitialAd.show();

            clickCount = 0;

            lastAdTime = System.currentTimeMillis();

            Toast.makeText(getApplicationContext(), getString(R.string.ad_displayed), Toast.LENGTH_SHORT).show();
        }

        // Resets the counter at Integer.MAX_VALUE, so the next increment cannot overflow to a
        // negative value.
        if(clickCount == Integer.MAX_VALUE)
            clickCount = 0;
    }

    protected void scheduleShowAd() {

        Handler handler = new Handler();

        // Runs showAdIfReady 500 ms later on the looper of the calling thread, so the click is
        // counted only after that delay.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                showAdIfReady();
            }

        }, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if(savedInstanceState == null) {

            // On a fresh start the counter begins at the threshold, so the first link click
            // already meets the click condition of shouldShowAd.
            clickCount = PrefsHelper.getLinkClickCountInterstitial(this);

        } else {

            // These keys must match the ones written in onSaveInstanceState; lastAdTime is not
            // restored and starts again at zero.
            clickCount = savedInstanceState.getInt("clickedLinksCnt");

            adsErrorCounter = savedInstanceState.getInt("adsErrorCounter");

            connected = savedInstanceState.getBoolean("isConnected");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putInt("clickedLinksCnt", clickCount);

        savedInstanceState.putInt("adsErrorCounter", adsErrorCounter);

        savedInstanceState.putBoolean("isConnected", connected);
    }

    @Override
    public void onDestroy() {

        if (bannerAd != null)
            bannerAd.destroy();

        if(facebookBannerAd != null)
            facebookBannerAd.destroy();

        if(facebookInterstitialAd != null)
            facebookInterstitialAd.destroy();

        super.onDestroy();
    }

    @Override
    public void onPause() {

        // Only the AdMob banner is paused here and resumed in onResume.
        if (bannerAd != null)
            bannerAd.pause();

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();

        if (bannerAd != null)
            bannerAd.resume();
    }
}
