package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * The launcher: shows the splash image while a countdown runs, gives the app open ad its chance
 * (see SplashCountDownTimer), then opens the game screen.
 */
public class SplashActivity extends Activity {
    /**
     * 倒计时总时长与间隔（毫秒）。
     */
    private static final long COUNTER_TIME = 5000L;
    private static final long COUNTER_INTERVAL = 1000L;

    SplashCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView splashImage = new ImageView(this);
        splashImage.setImageResource(R.drawable.bg_load);
        splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(splashImage);

        countDownTimer = new SplashCountDownTimer(this, COUNTER_TIME, COUNTER_INTERVAL);
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }

    /**
     * 进入游戏主界面，并关闭启动页。
     */
    void startMainActivity() {
        startActivity(new Intent(this, AppActivity.class));
        finish();
    }
}
