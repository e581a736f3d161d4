// Stand-in for AppLovin's MAX SDK (com.applovin): one ad that a MAX ad object loaded.
package com.applovin.mediation;

import java.util.UUID;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final double revenue;
    private final String creativeId = UUID.randomUUID().toString();

    public MaxAd(String adUnitId, MaxAdFormat format, double revenue) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.revenue = revenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    /** What this impression earned, in USD. */
    public double getRevenue() {
        return revenue;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    /** No placement is set by the app. */
    public String getPlacement() {
        return null;
    }

    public String getCreativeId() {
        return creativeId;
    }
}
