/*
 * Holds product details as LiveData. When it gets its first active observer, it asks AppActivity
 * to query them again if the last query is older than SKU_DETAILS_REQUERY_TIME.
 */
package org.cocos2dx.javascript;

import android.os.SystemClock;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.SkuDetails;

class SkuRefreshLiveData extends MutableLiveData<SkuDetails> {
    final AppActivity activity;

    SkuRefreshLiveData(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onActive() {
        // 自上次获取以来，至少过去了 4 小时:
        if (SystemClock.elapsedRealtime() - activity.skuDetailsResponseTime > AppActivity.SKU_DETAILS_REQUERY_TIME) {
            // The timestamp is updated before the query starts, so another activation soon after
            // does not send a second request.
            activity.skuDetailsResponseTime = SystemClock.elapsedRealtime();
            Log.v(AppActivity.PAY_TAG, "Skus not fresh, requerying");
            activity.querySkuDetailsAsync();
        }
    }
}
