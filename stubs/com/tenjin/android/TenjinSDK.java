// Stand-in for the Tenjin SDK (com.tenjin.android), which is not served here: each call it is given is
// logged under the tag "TenjinSDK".
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

public class TenjinSDK {
    private static final String TAG = "TenjinSDK";
    private static final TenjinSDK instance = new TenjinSDK();
    private AppStoreType appStore;

    public enum AppStoreType {
        googleplay
    }

    public static TenjinSDK getInstance(Context context, String apiKey) {
        return instance;
    }

    public void setAppStore(AppStoreType appStore) {
        this.appStore = appStore;
    }

    public void connect() {
        Log.i(TAG, "connect, store " + appStore);
    }

    public void transaction(String productId, String currencyCode, int quantity, double unitPrice,
                            String purchaseData, String dataSignature) {
        Log.i(TAG, "transaction " + productId + " " + quantity + " x " + unitPrice + " " + currencyCode);
    }
}
