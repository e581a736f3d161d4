/*
 * Handles banner ad view events from the MAX SDK. It logs load, display and failure outcomes and
 * keeps the shared AppActivity.isShowBanner flag in step with the banner.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

class BannerAdListener implements MaxAdViewAdListener {
    final ShowBannerRunnable outer;

    BannerAdListener(ShowBannerRunnable runnable) {
        outer = runnable;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.i(AppActivity.TAG, "bannerView onAdLoaded: ");
        // The flag makes AdShowEvent(1) fire only on the first load after the banner is shown.
        // Auto-refresh reloads add no further events while the flag stays true, until onAdHidden
        // or HideBannerRunnable clears it.
        if (!AppActivity.isShowBanner) {
            AppActivity.AdShowEvent(1);
            AppActivity.isShowBanner = true;
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.i(AppActivity.TAG, "bannerView onAdDisplayed: ");
        // Sends the displayed ad to AppActivity.adDisplayed, the same hook the interstitial
        // listener calls.
        AppActivity.adDisplayed(ad);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        //广告隐藏，恢复下次显示的状态
        AppActivity.isShowBanner = false;
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // A load failure is only logged here; no retry is scheduled.
        Log.i(AppActivity.TAG, "bannerView onAdLoadFailed: " + error.getCode() + error.getMessage());
        Log.i(AppActivity.TAG, "banner onAdLoadFailed: " + error.getWaterfall());
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // 广告加载成功，但由于网络连接问题或不适合用户的原因，广告无法显示。
        Log.i(AppActivity.TAG, "banner onAdDisplayFailed: " + error.getCode() + error.getMessage());
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
    }
}
