// Stand-in for AppLovin's MAX SDK (com.applovin): a MAX interstitial ad (see MaxFullscreenAd).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends MaxFullscreenAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, activity, MaxAdFormat.INTERSTITIAL, 0.004);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }
}
