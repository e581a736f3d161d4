/*
 * Shows the banner ad. An existing banner view is made visible and its auto-refresh restarted.
 * Otherwise a new MAX banner view is created, wired to revenue and event listeners, added to the
 * bottom of the shared frame layout and loaded. AppActivity.bannerView keeps the view so later
 * calls reuse it.
 */
package org.cocos2dx.javascript;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.ads.MaxAdView;

class ShowBannerRunnable implements Runnable {
    @Override
    public void run() {
        // Reuse keeps a single banner view in the layout, since HideBannerRunnable only hides it.
        if (AppActivity.bannerView != null) {
            AppActivity.bannerView.setVisibility(View.VISIBLE);
            AppActivity.bannerView.startAutoRefresh();
        } else {
            // 创建横幅广告视图并添加到界面底部。
            AppActivity.bannerView = new MaxAdView(AppActivity.BannerId, AppActivity.ac);
            AppActivity.bannerView.setRevenueListener((MaxAdRevenueListener) AppActivity.ac);
            AppActivity.bannerView.setListener(new BannerAdListener(this));
            // The height comes from the banner_height dimension resource, while the width matches
            // the parent.
            int height = AppActivity.ac.getResources().getDimensionPixelSize(R.dimen.banner_height);
            if (AppActivity.bannerView != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                params.gravity = Gravity.BOTTOM|Gravity.CENTER;
                AppActivity.MFrameLayout.addView(AppActivity.bannerView, params);
            }
            AppActivity.bannerView.loadAd();
        }
    }
}
