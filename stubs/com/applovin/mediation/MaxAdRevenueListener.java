// Stand-in for AppLovin's MAX SDK (com.applovin): told what each impression earned.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
