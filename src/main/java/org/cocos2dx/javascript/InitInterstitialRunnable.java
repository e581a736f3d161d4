/*
 * Creates the interstitial ad for AppActivity's ad unit, attaches revenue and event listeners, and
 * starts the first load. The shared interstitialAd field it fills is what later listeners reload.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.ads.MaxInterstitialAd;

class InitInterstitialRunnable implements Runnable {
    @Override
    public void run() {
        Log.i(AppActivity.TAG, "InitIntVideoAds: ");
        // 创建一个 MaxInterstitialAd 并保持对它的引用
        AppActivity.interstitialAd = new MaxInterstitialAd(AppActivity.IntVideoId, AppActivity.ac);
        // The cast requires AppActivity.ac to implement MaxAdRevenueListener; otherwise a
        // ClassCastException is thrown here.
        AppActivity.interstitialAd.setRevenueListener((MaxAdRevenueListener) AppActivity.ac);
        AppActivity.interstitialAd.setListener(new InterstitialAdListener(this));
        // 预加载第一则间插广告
        AppActivity.interstitialAd.loadAd();
    }
}
