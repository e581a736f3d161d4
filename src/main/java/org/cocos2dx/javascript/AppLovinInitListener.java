/*
 * Receives the AppLovin SDK initialization callback. Only after it fires does it set up the
 * rewarded video and interstitial ads, through static AppActivity methods, so ad loading waits for
 * a ready SDK.
 */
package org.cocos2dx.javascript;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    final AppActivity activity;

    AppLovinInitListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
        // AppLovin SDK 已初始化并且可以请求广告。
        //初始化激励视频
        AppActivity.InitRewardVideo();
        //初始化间插视频
        AppActivity.InitIntVideoAds();

    }
}
