// Stand-in for AppLovin's MAX SDK (com.applovin): what its interstitial and rewarded ads share. No ad
// network is reached: a load succeeds while the device is online and fails with NO_NETWORK otherwise;
// a show plays the loaded ad at once. Results come on the main looper, as the SDK's do.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class MaxFullscreenAd {
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final String adUnitId;
    final MaxAdFormat format;
    /** What one impression of this format earns here, in USD. */
    final double revenue;
    Activity activity;
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    MaxFullscreenAd(String adUnitId, Activity activity, MaxAdFormat format, double revenue) {
        this.adUnitId = adUnitId;
        this.activity = activity;
        this.format = format;
        this.revenue = revenue;
    }

    static boolean isOnline(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        if (!isOnline(activity)) {
            mainHandler.post(() -> listener.onAdLoadFailed(adUnitId,
                    new MaxError(MaxError.NO_NETWORK, "No network connection", adUnitId)));
            return;
        }
        MaxAd ad = new MaxAd(adUnitId, format, revenue);
        mainHandler.post(() -> {
            loadedAd = ad;
            listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd() {
        MaxAd ad = loadedAd;
        if (ad == null) {
            mainHandler.post(() -> listener.onAdDisplayFailed(new MaxAd(adUnitId, format, 0),
                    new MaxError(MaxError.FULLSCREEN_AD_NOT_READY, "Ad not ready", adUnitId)));
            return;
        }
        loadedAd = null;
        mainHandler.post(() -> {
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            onWatched(ad);
            listener.onAdHidden(ad);
        });
    }

    /** Called once the ad has played to its end, before it is closed. */
    void onWatched(MaxAd ad) {
    }
}
