// Stand-in for the Facebook Audience Network SDK: no ad server here, so an interstitial is never
// displayed.
package com.facebook.ads;

/** Callbacks of an interstitial ad. */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
