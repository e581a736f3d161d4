// Stand-in for the GameAnalytics SDK (com.gameanalytics.sdk): the kind of ad.
package com.gameanalytics.sdk;

public enum GAAdType {
    Banner,
    Interstitial,
    RewardedVideo
}
