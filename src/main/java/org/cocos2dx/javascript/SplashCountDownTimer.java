/*
 * Splash countdown that ends early if an app open ad becomes available, or tries to show one when
 * time runs out. Both paths pass a SplashAdDismissListener to MyApplication, so the main screen
 * opens after the ad, or at once when none is ready. If the application is not a MyApplication,
 * the splash goes straight to the main screen.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.os.CountDownTimer;
import android.util.Log;

//广告打开界面倒计时对象监听。
class SplashCountDownTimer extends CountDownTimer {
    final SplashActivity activity;

    SplashCountDownTimer(SplashActivity splashactivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = splashactivity;
    }

    //倒计时结束，跳转下个界面。
    @Override
    public void onFinish() {
        // At the end, an ad is shown only if a fresh one is already held; otherwise
        // showAdIfAvailable calls the listener at once.
        Application application = activity.getApplication();

        // 如果无法获取 MyApplication，直接进入主界面。
        if (!(application instanceof MyApplication)) {
            Log.e("jsw-Splash", "Failed to cast application to MyApplication.");
            activity.startMainActivity();
            return;
        }

        // 尝试显示应用开放广告，广告结束或不可用时进入主界面。
        ((MyApplication) application).showAdIfAvailable(activity, new SplashAdDismissListener(this));
    }
//倒计时走动
    @Override
    public void onTick(long millisUntilFinished) {
        Application application = activity.getApplication();

        // 如果无法获取 MyApplication，直接进入主界面。
        if (!(application instanceof MyApplication)) {
            //结束倒计时
            activity.countDownTimer.cancel();
            Log.e("jsw-Splash", "Failed to cast application to MyApplication.");
            activity.startMainActivity();
            return;
        }
        MyApplication myApplication = (MyApplication) application;
        //如果广告已可用，提前结束倒计时并显示广告。
        if(myApplication.isAvailable()){
            //结束倒计时
            Log.i("jsw-Splash", "onTick: 结束计数器");
            // The activity's countdown is cancelled before the show request, which keeps further
            // ticks and onFinish of that timer from asking again.
            activity.countDownTimer.cancel();
            // After the ad, as after the one shown at the end, the main screen opens.
            myApplication.showAdIfAvailable(activity, new SplashAdDismissListener(this));
        }
    }
}
