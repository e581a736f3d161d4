/*
 * Drives the interstitial life cycle through the shared AppActivity.interstitialAd. Each close or
 * display failure starts a fresh load right away. Load failures retry after a delay that grows
 * with AppActivity.retryAttempt. Displays are reported to analytics, and each close time is stored
 * in intCloseTime.
 */
package org.cocos2dx.javascript;

import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.gameanalytics.sdk.GAAdAction;
import com.gameanalytics.sdk.GAAdType;
import com.gameanalytics.sdk.GameAnalytics;

import java.util.concurrent.TimeUnit;

class InterstitialAdListener implements MaxAdListener {
    final InitInterstitialRunnable outer;

    InterstitialAdListener(InitInterstitialRunnable runnable) {
        outer = runnable;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.i(AppActivity.TAG, "interstitialAd onAdLoaded: ");
        // 加载成功，重置重试次数
        AppActivity.retryAttempt = 0;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.i(AppActivity.TAG, "interVideo onAdDisplayed: ");
        // The event name joins a fixed prefix to the current trigger name; for example, a trigger
        // of level_end gives inters_level_end.
        AppActivity.EventAnalytics("inters_" + AppActivity.triggerName);
        AppActivity.adDisplayed(ad);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // 间插广告已关闭 - 加载下一则广告
        AppActivity.interstitialAd.loadAd();
        //广告关闭时间
        AppActivity.intCloseTime = AppActivity.GetNowTime();
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // 间插广告加载失败
        Log.i(AppActivity.TAG, "interstitialAd onAdLoadFailed: "+ error.getCode() +error.getMessage());
        Log.i(AppActivity.TAG, "interstitialAd onAdLoadFailed: "+ error.getWaterfall());
        // 重试次数+1
        AppActivity.retryAttempt++;
        // 计算重试时间，最多不超过64秒
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow( 2, Math.min( 6, AppActivity.retryAttempt ) ) );
        // 添加延时进行重试
        new Handler().postDelayed( new RetryInterstitialLoadRunnable(this), delayMillis );
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // 间插广告显示失败
        Log.i(AppActivity.TAG, "interstitialAd onAdDisplayFailed: "+ error.getCode() +error.getMessage());
        //重新加载广告
        AppActivity.interstitialAd.loadAd();
        //GameAnalytics 广告播放失败事件
        GameAnalytics.addAdEvent(GAAdAction.FailedShow, GAAdType.Interstitial,ad.getNetworkName(),ad.getAdUnitId());
    }
}
