/*
 * Runs a rewarded video request for the given watch type. A failed show is reported both to the
 * game script on the GL thread and to GameAnalytics under the network name max.
 */
package org.cocos2dx.javascript;

import com.gameanalytics.sdk.GAAdAction;
import com.gameanalytics.sdk.GAAdType;
import com.gameanalytics.sdk.GameAnalytics;

//显示激励视频，未就绪时重新加载并回调失败
class ShowRewardVideoRunnable implements Runnable {
    final int type;

    ShowRewardVideoRunnable(int videoType) {
        type = videoType;
    }

    @Override
    public void run() {
        // Stored before the ready check, so the type is recorded even when the show fails.
        AppActivity.watchType = type;
        if(AppActivity.rewardedAd!=null&&AppActivity.rewardedAd.isReady()){
            AppActivity.rewardedAd.showAd();
        }else{

            // A null ad means rewarded video was never set up, so setup runs now; an existing ad
            // is only reloaded.
            if(AppActivity.rewardedAd==null) {
                AppActivity.InitRewardVideo();
            } else {
                AppActivity.rewardedAd.loadAd();
            }
            //播放视频失败回调
            AppActivity.cocos.runOnGLThread(new VideoFailCallbackRunnable(this));
            //GameAnalytics  广告播放失败事件
            GameAnalytics.addAdEvent(GAAdAction.FailedShow, GAAdType.RewardedVideo,"max",AppActivity.VideoId);
        }
    }
}
