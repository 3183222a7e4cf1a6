// Stand-in for the Facebook Audience Network SDK: no ad server here, so a load posts a no-fill
// error to the listener and the ad is never ready to show.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A full-screen ad that never loads. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Reports NO_FILL on the main looper after this call returns, to the listener set by then. */
    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    /** Always false: no ad is ever loaded. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Always true: there is no valid ad to show. */
    public boolean isAdInvalidated() {
        return true;
    }

    /** Shows nothing, as no ad is loaded; returns false. */
    public boolean show() {
        return false;
    }

    /** Drops the listener, so a pending load reports nothing. */
    @Override
    public void destroy() {
        listener = null;
    }
}
