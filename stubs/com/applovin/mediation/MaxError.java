// Stand-in for AppLovin's MAX SDK (com.applovin): why an ad did not load or show.
package com.applovin.mediation;

public class MaxError {
    /** No network connection, so no ad network could be asked. */
    public static final int NO_NETWORK = -1009;
    /** The ad was shown before it was ready. */
    public static final int FULLSCREEN_AD_NOT_READY = -24;

    private final int code;
    private final String message;
    private final String adUnitId;

    public MaxError(int code, String message, String adUnitId) {
        this.code = code;
        this.message = message;
        this.adUnitId = adUnitId;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The networks that were asked for the ad: none, as no ad network is reached here. */
    public String getWaterfall() {
        return "waterfall of " + adUnitId + ": no network asked";
    }
}
