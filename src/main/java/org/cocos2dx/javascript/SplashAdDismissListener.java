/*
 * Completion listener for the splash's app open ad. When the ad flow ends, whether the ad was
 * shown or skipped, it opens the main screen through the timer's activity.
 */
package org.cocos2dx.javascript;

class SplashAdDismissListener implements MyApplication.OnShowAdCompleteListener {
    final SplashCountDownTimer timer;

    SplashAdDismissListener(SplashCountDownTimer countdowntimer) {
        timer = countdowntimer;
    }

    @Override
    public void onShowAdComplete() {
        // 广告展示结束后进入主界面。
        timer.activity.startMainActivity();
    }
}
