// Stand-in for Google's Mobile Ads SDK (AdMob): an app-open ad. No ad server is reached: a load
// succeeds while the device is online and fails with a network error otherwise. A shown ad stays on
// the screen for SHOW_MILLIS, then the user closes it. Results come on the main looper.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    /** How long a shown ad stays before it is closed. */
    public static final long SHOW_MILLIS = 5000;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback callback;
    private boolean shown;

    private AppOpenAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback loadCallback) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            mainHandler.post(() -> loadCallback.onAdLoaded(new AppOpenAd()));
        } else {
            mainHandler.post(() -> loadCallback.onAdFailedToLoad(
                    new LoadAdError(LoadAdError.ERROR_CODE_NETWORK_ERROR, "Network error for " + adUnitId)));
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (shown) {
            mainHandler.post(() -> callback.onAdFailedToShowFullScreenContent(
                    new AdError(1, "The ad has already been shown.")));
            return;
        }
        shown = true;
        mainHandler.post(() -> callback.onAdShowedFullScreenContent());
        mainHandler.postDelayed(() -> callback.onAdDismissedFullScreenContent(), SHOW_MILLIS);
    }

    public abstract static class AppOpenAdLoadCallback {
        public abstract void onAdLoaded(AppOpenAd ad);

        public abstract void onAdFailedToLoad(LoadAdError loadAdError);
    }
}
