// Stand-in for the Google Mobile Ads (AdMob) SDK: no ad server here, so a size is only recorded.
package com.google.android.gms.ads;

import android.content.Context;

/** The width and height of a banner, in dp. */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as asked, with the standard banner height of 50 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
