/*
 * Handles one interstitial show request for a scene. It checks both time gates first, then whether
 * an ad is ready, and only then records the scene and shows the ad. A request that fails either
 * check is dropped with a log line and is not retried.
 */
package org.cocos2dx.javascript;

import android.util.Log;

class ShowIntVideoRunnable implements Runnable {
    final String scene;
    final int deltaType;

    ShowIntVideoRunnable(String sceneName, int type) {
        scene = sceneName;
        deltaType = type;
    }

    /**
     * Shows the interstitial only after interstitialShowAfter seconds from launch and the interval
     * that deltaType picks (1, 2, else 3) from the last close, and only when an ad is ready.
     */
    @Override
    public void run() {
        long now = AppActivity.GetNowTime();
        int interval;
        switch (deltaType) {
            case 1:
                interval = AppActivity.interstitialShowInterval1;
                break;
            case 2:
                interval = AppActivity.interstitialShowInterval2;
                break;
            default:
                interval = AppActivity.interstitialShowInterval3;
        }
        int sinceStart = AppActivity.GetDeltaTimes(AppActivity.startTime, now);
        // With an interval of 20, a close 10 s ago gives sinceClose 10 and the request is dropped;
        // a close 21 s ago passes.
        int sinceClose = AppActivity.GetDeltaTimes(AppActivity.intCloseTime, now);
        if (sinceStart < AppActivity.interstitialShowAfter || sinceClose < interval) {
            Log.i(AppActivity.TAG, "ShowIntVideo: too early, " + sinceStart + "s since start, " + sinceClose + "s since close");
            return;
        }
        // The null check covers a request that comes before the interstitial was ever created.
        if (AppActivity.interstitialAd == null || !AppActivity.interstitialAd.isReady()) {
            Log.i(AppActivity.TAG, "ShowIntVideo: no interstitial ready");
            return;
        }
        // 记录触发场景，供 inters_<scene> 事件使用
        AppActivity.triggerName = scene;
        AppActivity.interstitialAd.showAd();
    }
}
