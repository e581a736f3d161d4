// Stand-in for AppLovin's MAX SDK (com.applovin): a MAX banner, drawn as a plain grey strip. Each load
// (the first, and each time auto refresh starts again) brings a new banner while the device is online
// and earns one impression; results come on the main looper.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends View {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        setBackgroundColor(Color.DKGRAY);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        if (!MaxFullscreenAd.isOnline(getContext())) {
            mainHandler.post(() -> listener.onAdLoadFailed(adUnitId,
                    new MaxError(MaxError.NO_NETWORK, "No network connection", adUnitId)));
            return;
        }
        MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.BANNER, 0.0005);
        mainHandler.post(() -> {
            listener.onAdLoaded(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    public void startAutoRefresh() {
        loadAd();
    }

    /** A banner that is still on its way is dropped. */
    public void stopAutoRefresh() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
