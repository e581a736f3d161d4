/*
 * Creates the shared rewarded ad for AppActivity's video unit, sends its revenue to the activity
 * and its events to a RewardedAdListener, then starts the first load.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.ads.MaxRewardedAd;

class InitRewardVideoRunnable implements Runnable {
    @Override
    public void run() {
        Log.i(AppActivity.TAG, "InitRewardVideo: ");
        // 获取激励视频广告实例并保持对它的引用
        AppActivity.rewardedAd = MaxRewardedAd.getInstance(AppActivity.VideoId, AppActivity.ac);
        // The cast throws ClassCastException unless AppActivity.ac implements
        // MaxAdRevenueListener.
        AppActivity.rewardedAd.setRevenueListener((MaxAdRevenueListener) AppActivity.ac);
        AppActivity.rewardedAd.setListener(new RewardedAdListener(this));
        // 预加载第一则激励视频
        AppActivity.rewardedAd.loadAd();
    }
}
