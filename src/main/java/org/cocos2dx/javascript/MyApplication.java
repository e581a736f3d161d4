/*
 * Application class that follows the life cycle of every activity and sums the game activity's
 * foreground time. It restores saved ad-event flags and manages one app open ad through the inner
 * AppOpenAdManager. onCreate starts the Google Mobile Ads SDK and registers for process life cycle
 * events. Each process ON_START then tries to show the app open ad on the activity last recorded
 * by onActivityStarted. The splash screen reaches the same manager through isAvailable and
 * showAdIfAvailable, and static fields expose pause state and run time to other classes.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/** 应用开放广告的应用类。 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * 应用开放广告管理器。
     */
    private AppOpenAdManager appOpenAdManager;

    /**
     * The most recently started activity, used as host for the app open ad. It is not replaced
     * while an ad is showing, so activities started during the ad do not take its place.
     */
    private Activity currentActivity;

    /**
     * Milliseconds the game activity spent between a resume and the following stop, summed over
     * every stop.
     */
    public static long runTime = 0;//累计1天的运行时间
    /**
     * Wall-clock time of the last AppActivity resume; each AppActivity stop adds the time elapsed
     * since then to runTime.
     */
    public static long lastCheckTime = 0;
    public static int sendEventNum;
    /**
     * Both ad-event flags are loaded in onCreate from shared preferences under AD_SHOW and
     * VIDEO_AD_SHOW, and default to false when nothing is saved.
     */
    public static boolean isAdShowEvent = false;
    public static boolean isVideoAdShowEvent = false;
//当Activity出现从后台进度前台时，使用这个变量标记。
    private int foregroundActivityCount = 0;

    //激活状态
    public static boolean isPaused=false;

    /**
     初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Registering itself makes the onActivity methods below receive the events of every
        // activity in this process.
        registerActivityLifecycleCallbacks(this);
        //读取已保存的广告展示事件标记
        SharedPreferences preferences = getSharedPreferences
                (getPackageName(),  Context.MODE_PRIVATE);
        isAdShowEvent = preferences.getBoolean("AD_SHOW", false);
        isVideoAdShowEvent = preferences.getBoolean("VIDEO_AD_SHOW", false);
        // 在生成广告请求之前初始化移动广告 SDK。
        MobileAds.initialize(this, new MobileAdsInitListener(this));//回调写到外面
        // 注册应用进程生命周期观察者。
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Created after the observer is registered. onMoveToForeground and onActivityStarted both
        // use it without a null check.
        appOpenAdManager = new AppOpenAdManager();
        Log.i("jsw:LifecycleCallbacks", "onCreate: " + Build.VERSION.SDK_INT);
    }

    /** 监听前/后台从后台切换到前台，回调此方法。 */

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // 在用户触发打开应用时显示开放式广告。
        appOpenAdManager.showAd(currentActivity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Only the game activity's destruction reports game time, through GameTimeAnalytics(true).
        if (activity.getLocalClassName().equals("org.cocos2dx.javascript.AppActivity")){
            Log.i("jsw:LifecycleCallbacks", "onActivityDestroyed: " + runTime);
            AppActivity.GameTimeAnalytics(true);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Only AppActivity's pause marks the game as paused; other activities leave the flag
        // unchanged.
        if (activity.getLocalClassName().equals("org.cocos2dx.javascript.AppActivity")){
            isPaused=true;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Log.i("jswrapper", "EventAnalytics onActivityResumed: ");
        if (activity.getLocalClassName().equals("org.cocos2dx.javascript.AppActivity")){
            // Starts a new timing interval, which the matching onActivityStopped closes by adding
            // the elapsed time to runTime.
            lastCheckTime = System.currentTimeMillis();
            Log.i("jsw:LifecycleCallbacks", "onActivityResumed: lastCheckTime=" + lastCheckTime + "runTimeThisDay=" + runTime);
            isPaused=false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
// 检查
        // 广告显示状态。
        if (!appOpenAdManager.isShowing) {
            // Skipped while the app open ad is showing, so the host for the next ad stays the
            // activity the user was in.
            currentActivity = activity;
        }
        // Counts every activity of the app, not only AppActivity.
        foregroundActivityCount++;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        foregroundActivityCount--;
        // Suppose only AppActivity is started. The counter drops from 1 to 0 here, so its interval
        // is added and GameTimeAnalytics(false) reports the move to the background. If another
        // activity is still started, only the interval is added.
        if(foregroundActivityCount == 0 && activity.getLocalClassName().equals("org.cocos2dx.javascript.AppActivity")){
            // For example, a resume at 10000 ms and a stop at 70000 ms add 60000 ms.
            runTime += System.currentTimeMillis() - lastCheckTime;
            Log.i("jsw:LifecycleCallbacks", "onActivityStopped: runTimeThisDay=" + runTime);
            AppActivity.GameTimeAnalytics(false);
            isPaused=true;
        }else  if (activity.getLocalClassName().equals("org.cocos2dx.javascript.AppActivity")){
            runTime += System.currentTimeMillis() - lastCheckTime;
            Log.i("jsw:LifecycleCallbacks", "onActivityStopped: runTimeThisDay=" + runTime);
            isPaused=true;
        }
    }

    /** 应用开放广告管理器。 */

    class AppOpenAdManager {
        private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

        AppOpenAd appOpenAd = null;
        /**
         * isLoading is set when a request starts and blocks a second one. isShowing is set just
         * before show() and blocks a second show.
         */
        boolean isLoading = false;
        boolean isShowing = false;

        /** 记录广告加载的时间。 */
        long loadTimeMillis = 0;

        public AppOpenAdManager() {

        }

        /** 请求开放式广告。
         *
         * @param ctx 上下文
         */

        void loadAd(Context ctx) {
            // 不要同时请求多个广告。
            if (isLoading || isAdAvailable()) {
                // Returns without a request when a load is pending or an unexpired ad is already
                // held.
                return;
            }
            isLoading = true;
            AdRequest request = new AdRequest.Builder().build();
            // The result is delivered to AppOpenLoadCallback, which receives this manager. The
            // portrait constant fixes the orientation that is requested.
            AppOpenAd.load(
                    ctx, AD_UNIT_ID, request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    new AppOpenLoadCallback(this)
            );
        }

        /** 如果应用程序开放广告未超过 n 小时，则检查它是否可用。
         *
         * @param numHours 小时。
         * @return 广告是否可用。
         */
        private boolean isLoadedWithin(long numHours) {
            // An ad loaded 3 h ago gives 10800000 ms, which is below 4 × 3600000 = 14400000, so
            // the result is true. At 5 h it is false.
            long dateDifference = (new Date()).getTime() - this.loadTimeMillis;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

        /**  检查广告是否可用。
         *
         * @return 返回广告是否可用。
         */
        private boolean isAdAvailable() {
            // Both checks are logged on every call, and the splash countdown calls this on each
            // tick.
            Log.i("jsw-Application", "isAdAvailable-0: " + (appOpenAd != null));
            Log.i("jsw-Application", "isAdAvailable-1: " + isLoadedWithin(4));
            //后台过了4小时之后，广告失效了。
            return appOpenAd != null && isLoadedWithin(4);
        }

        /** 显示应用程序开放广告。
         *
         * @param activity 当前活跃的Activity。
         */
        private void showAd(@NonNull Activity activity) {
            // Used for the foreground event, with DefaultShowAdListener as the completion
            // listener; that listener receives this manager.
            showAdWithListener(activity, new DefaultShowAdListener(this));
        }

        /** 显示应用程序开放广告。
         *
         * @param activity       当前活跃的Activity。
         * @param listener 广告展示回调。
         */
        private void showAdWithListener(@NonNull Activity activity, @NonNull OnShowAdCompleteListener listener) {
            // 如果应用开放广告已经在显示状态，不要显示。
            if (isShowing) {
                Log.d("jsw-Application", "The app open ad is already showing.");
                return;
            }
            // 如果应用开放广告未准备好，不要显示。
            if (!isAdAvailable()) {
                // When no fresh ad is held, the listener is told at once so the splash can move
                // on. A new load starts with the activity as context, but this call never shows
                // the ad, even if that load finishes quickly.
                Log.d("jsw-Application", "The app open ad is not ready yet.");
                //这个虽然打开广告不显示，但是Splash倒计时结束之后，需要切换到 MainActivity。
                listener.onShowAdComplete();
                //广告需要保持随时可用
                loadAd(activity);
                return;
            }
            Log.d("jsw-Application", "Will show ad.");
            // The full-screen callback is attached before show() so the ad's events reach it from
            // the start. It receives this manager, the listener and the activity.
            appOpenAd.setFullScreenContentCallback(new AppOpenFullScreenCallback(this, listener, activity));
            // Set before show(), so any later showAd call, and onActivityStarted for activities
            // launched during the ad, see the ad as showing.
            isShowing = true;
            appOpenAd.show(activity);
        }
    }

    /**
     * Lets the splash countdown poll whether a fresh app open ad is held.
     */
    public boolean isAvailable() {
        return appOpenAdManager.isAdAvailable();
    }

    /**
     * Unlike the foreground path, the caller supplies its own completion listener, which is called
     * at once when no ad is ready.
     */
    public void showAdIfAvailable(@NonNull final Activity activity, @NonNull OnShowAdCompleteListener listener) {
        // 显示开放式广告。
        appOpenAdManager.showAdWithListener(activity, listener);

    }

    /**
     * Callback for the end of the app open ad flow; the splash uses it to open the main screen.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }
}
