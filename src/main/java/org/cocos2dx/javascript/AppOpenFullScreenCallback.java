/*
 * Receives the full-screen events of one app open ad shown for the given manager, listener and
 * activity. A close and a failed show both end in finishShow. It drops the spent ad, clears the
 * manager's showing flag, tells the listener the show is over and asks the manager to load the
 * next ad for the same activity. A successful show only logs.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AppOpenFullScreenCallback extends FullScreenContentCallback {
    /**
     * Shared with the load callback and the manager itself; finishShow writes its appOpenAd and
     * isShowing fields directly.
     */
    final MyApplication.AppOpenAdManager manager;
    final MyApplication.OnShowAdCompleteListener listener;
    final Activity activity;

    AppOpenFullScreenCallback(MyApplication.AppOpenAdManager adManager,
                              MyApplication.OnShowAdCompleteListener completeListener, Activity ac) {
        manager = adManager;
        listener = completeListener;
        activity = ac;
    }

    /**
     * 广告关闭：释放广告，通知监听者，并为下次展示预加载。
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("jsw-Application", "onAdDismissedFullScreenContent.");
        finishShow();
    }

    /**
     * A failed show ends the same way as a closed ad.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("jsw-Application", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
        finishShow();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("jsw-Application", "onAdShowedFullScreenContent.");
    }

    /**
     * The listener is told before the reload is requested, so its work runs with the manager
     * already marked as not showing.
     */
    private void finishShow() {
        manager.appOpenAd = null;
        manager.isShowing = false;
        listener.onShowAdComplete();
        manager.loadAd(activity);
    }
}
