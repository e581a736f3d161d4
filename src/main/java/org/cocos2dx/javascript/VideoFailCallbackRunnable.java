/*
 * Calls the game's videoFailCallBack script; ShowRewardVideoRunnable queues it on the GL thread
 * when no rewarded video is ready.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class VideoFailCallbackRunnable implements Runnable {
    final ShowRewardVideoRunnable owner;

    VideoFailCallbackRunnable(ShowRewardVideoRunnable runnable) {
        owner = runnable;
    }

    @Override
    public void run() {
        Cocos2dxJavascriptJavaBridge.evalString("videoFailCallBack();");
    }
}
