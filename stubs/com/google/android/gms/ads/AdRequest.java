// Stand-in for Google's Mobile Ads SDK (AdMob): an ad request; the app sets nothing on it.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
