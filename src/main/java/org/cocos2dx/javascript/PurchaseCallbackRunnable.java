/*
 * Calls the game's PurchaseCallback script with the current purchaseIndex; for example, index 2
 * gives PurchaseCallback(2);. It does nothing while the index is -1.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class PurchaseCallbackRunnable implements Runnable {
    final AppActivity activity;

    PurchaseCallbackRunnable(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(AppActivity.purchaseIndex!=-1){
            Cocos2dxJavascriptJavaBridge.evalString("PurchaseCallback("+AppActivity.purchaseIndex+");");
        }
    }
}
