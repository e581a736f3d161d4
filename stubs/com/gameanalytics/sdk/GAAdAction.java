// Stand-in for the GameAnalytics SDK (com.gameanalytics.sdk): what happened to an ad.
package com.gameanalytics.sdk;

public enum GAAdAction {
    FailedShow
}
