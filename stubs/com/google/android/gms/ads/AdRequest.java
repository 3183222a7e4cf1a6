// Stand-in for the Google Mobile Ads (AdMob) SDK: no ad server here, so a request carries nothing.
package com.google.android.gms.ads;

/** An ad request. */
public class AdRequest {
    /** The error code of a load that found no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Builds an AdRequest. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
