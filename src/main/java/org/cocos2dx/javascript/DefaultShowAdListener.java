package org.cocos2dx.javascript;

import android.util.Log;

class DefaultShowAdListener implements MyApplication.OnShowAdCompleteListener {
    final MyApplication.AppOpenAdManager manager;

    DefaultShowAdListener(MyApplication.AppOpenAdManager adManager) {
        manager = adManager;
    }

    /**
     * The ad shown on return to the foreground lies over the game, which goes on by itself once the
     * ad is closed.
     */
    @Override
    public void onShowAdComplete() {
        Log.d("jsw-Application", "onShowAdComplete.");
    }
}
