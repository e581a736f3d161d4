// Stand-in for Google's Mobile Ads SDK (AdMob): the start-up result; with no ad networks to start, it
// holds nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
