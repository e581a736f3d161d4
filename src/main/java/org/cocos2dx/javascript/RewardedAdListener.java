/*
 * Reacts to the events of the rewarded video that InitRewardVideoRunnable creates, working only
 * through AppActivity's static state. A load failure retries after a doubling delay, and a success
 * resets the attempt count. A close or a failed display loads the next video at once. Display
 * sends the show events, a reward tells the script which video was watched, and a failed display
 * tells it the video failed.
 */
package org.cocos2dx.javascript;

import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.concurrent.TimeUnit;

class RewardedAdListener implements MaxRewardedAdListener {
    final InitRewardVideoRunnable outer;

    RewardedAdListener(InitRewardVideoRunnable runnable) {
        outer = runnable;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.i(AppActivity.TAG, "rewardedAd onAdLoaded: ");
        // 加载成功，重置重试次数
        AppActivity.videoRetryAttempt = 0;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.i(AppActivity.TAG, "rewardedAd onAdDisplayed: ");
        AppActivity.AdShowEvent(2);
        AppActivity.adDisplayed(ad);
    }

    /**
     * Reloads the next video; while close times are counted, an interstitial waits its interval from
     * now, so one does not follow the video at once.
     */
    @Override
    public void onAdHidden(MaxAd ad) {
        AppActivity.rewardedAd.loadAd();
        if (AppActivity.isCountVideoCloseTime) {
            AppActivity.intCloseTime = AppActivity.GetNowTime();
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.i(AppActivity.TAG, "rewardedAd onAdLoadFailed: " + error.getCode() + error.getMessage());
        // 重试次数+1，重试间隔翻倍，最多不超过64秒
        AppActivity.videoRetryAttempt++;
        // Attempt 3 gives 2^3 = 8 s, or 8000 ms. From attempt 6 on, min holds the exponent at 6,
        // so every later wait is 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, AppActivity.videoRetryAttempt)));
        // The no-argument Handler binds to the calling thread's looper, so the retry is posted
        // back to the thread that got the failure.
        new Handler().postDelayed(() -> AppActivity.rewardedAd.loadAd(), delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.i(AppActivity.TAG, "rewardedAd onAdDisplayFailed: " + error.getCode() + error.getMessage());
        AppActivity.rewardedAd.loadAd();
        // Script calls go through runOnGLThread, the engine's thread, not this callback's.
        AppActivity.cocos.runOnGLThread(new EvalJsRunnable("videoFailCallBack();"));
    }

    /**
     * Tells the script which video was watched to the end; watchType was stored before the show.
     */
    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        Log.i(AppActivity.TAG, "rewardedAd onUserRewarded: " + AppActivity.watchType);
        AppActivity.videoAddNumEvent();
        AppActivity.cocos.runOnGLThread(new EvalJsRunnable("videoSuccessCallBack(" + AppActivity.watchType + ");"));
    }
}
