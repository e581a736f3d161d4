/*
 * Reacts to the Google Play Billing connection state. On success it resets the reconnect delay,
 * marks billing ready, then requests product details and refreshes purchases, in that order. On
 * disconnect or any non-OK setup result it asks AppActivity to reconnect with exponential backoff.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class BillingClientListener implements BillingClientStateListener {
    final AppActivity activity;

    BillingClientListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.e(AppActivity.PAY_TAG, "连接到GooglePay失败，请重试");
        // Cleared before retrying, so code that reads billingSetupComplete treats billing as
        // unusable until setup succeeds again.
        AppActivity.billingSetupComplete = false;
        activity.retryBillingServiceConnectionWithExponentialBackoff();
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                Log.i(AppActivity.PAY_TAG, "onBillingSetupFinished: " );
                //连接GooglePlay成功
                AppActivity.reconnectMilliseconds = AppActivity.RECONNECT_TIMER_START_MILLISECONDS;
                AppActivity.billingSetupComplete = true;
                //查询 sku 详细信息
                activity.querySkuDetailsAsync();
                //处理未确认订单
                activity.refreshPurchasesAsync();//手动刷新订单
                break;
            // Every code other than OK is treated as a failed connection and retried;
            // billingSetupComplete is left as it was.
            default:
                Log.e(AppActivity.PAY_TAG, "连接到GooglePay失败    code = " + responseCode + "    msg = "+debugMessage );
                activity.retryBillingServiceConnectionWithExponentialBackoff();
        }
    }
}
