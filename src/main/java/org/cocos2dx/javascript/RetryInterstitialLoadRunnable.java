/*
 * Posted with a delay by the interstitial load-failure handler; when run, it starts another load
 * of the shared interstitial ad.
 */
package org.cocos2dx.javascript;

class RetryInterstitialLoadRunnable implements Runnable {
    final InterstitialAdListener outer;

    RetryInterstitialLoadRunnable(InterstitialAdListener listener) {
        outer = listener;
    }

    @Override
    public void run() {
        AppActivity.interstitialAd.loadAd();
    }
}
