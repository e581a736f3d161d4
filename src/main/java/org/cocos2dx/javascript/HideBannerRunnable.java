/*
 * Hides the shared banner view, stops its auto-refresh and clears isShowBanner so the next load
 * reports a show again. Does nothing before the banner exists.
 */
package org.cocos2dx.javascript;

import android.view.View;

class HideBannerRunnable implements Runnable {

    @Override
    public void run() {
        if(AppActivity.bannerView!=null){
            AppActivity.bannerView.setVisibility(View.GONE);
            AppActivity.bannerView.stopAutoRefresh();
            AppActivity.isShowBanner = false;
        }
    }
}
