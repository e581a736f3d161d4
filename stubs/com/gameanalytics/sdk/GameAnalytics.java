// Stand-in for the GameAnalytics SDK (com.gameanalytics.sdk), which is not served here: each event it is
// given is logged, with its values, under the tag "GameAnalytics".
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

public class GameAnalytics {
    private static final String TAG = "GameAnalytics";

    public static void initialize(Activity activity, String gameKey, String secretKey) {
        Log.i(TAG, "initialize " + gameKey);
    }

    public static void addDesignEvent(String eventId) {
        Log.i(TAG, "design " + eventId);
    }

    public static void addAdEvent(GAAdAction adAction, GAAdType adType, String adSdkName, String adPlacement) {
        Log.i(TAG, "ad " + adAction + " " + adType + " " + adSdkName + " " + adPlacement);
    }

    public static void addImpressionMaxEvent(String adNetworkVersion, JSONObject impressionData) {
        Log.i(TAG, "impression max " + adNetworkVersion + " " + impressionData);
    }

    public static void addBusinessEvent(String currency, int amount, String itemType, String itemId, String cartType,
                                        String receipt, String store, String signature) {
        Log.i(TAG, "business " + currency + " " + amount + " " + itemType + " " + itemId + " " + cartType + " " + store);
    }
}
