// Stand-in for Google's Mobile Ads SDK (AdMob): why an ad did not load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The request failed for want of a network connection. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
