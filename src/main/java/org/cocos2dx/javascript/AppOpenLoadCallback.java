package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    final MyApplication.AppOpenAdManager manager;

    AppOpenLoadCallback(MyApplication.AppOpenAdManager adManager) {
        manager = adManager;
    }

    /**
     * Keeps the ad and records when it was loaded; isLoadedWithin measures its age from then.
     */
    @Override
    public void onAdLoaded(AppOpenAd ad) {
        Log.d("jsw-Application", "onAdLoaded.");
        manager.appOpenAd = ad;
        manager.isLoading = false;
        manager.loadTimeMillis = (new Date()).getTime();
    }

    /**
     * Only clears the loading flag, so the next show request loads again.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d("jsw-Application", "onAdFailedToLoad: " + loadAdError.getMessage());
        manager.isLoading = false;
    }
}
