// Stand-in for the Google Mobile Ads (AdMob) SDK: no ad server here, so the only callback that ever
// arrives is onAdFailedToLoad(ERROR_CODE_NO_FILL).
package com.google.android.gms.ads;

/** Callbacks of an ad; each does nothing unless overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
