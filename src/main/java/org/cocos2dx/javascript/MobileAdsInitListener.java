package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class MobileAdsInitListener implements OnInitializationCompleteListener {
    final MyApplication application;

    MobileAdsInitListener(MyApplication app) {
        application = app;
    }

    /**
     * The app open ad is requested when the app comes to the foreground, so nothing waits for this.
     */
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        Log.i("jsw-Application", "MobileAds onInitializationComplete");
    }
}
