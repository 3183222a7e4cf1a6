// Stand-in for the Facebook Audience Network SDK: no ad server here, so a load posts a no-fill
// error to the listener and there is never ad content.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A native ad whose load always ends in a no-fill error; its texts are empty. */
public abstract class NativeAdBase implements Ad {
    private NativeAdListener listener;

    NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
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

    /** Drops the listener, so a pending load reports nothing. */
    @Override
    public void destroy() {
        listener = null;
    }

    public void unregisterView() {
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdvertiserName() {
        return "";
    }

    public String getAdBodyText() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "";
    }

    /** The roles of an ad's views. */
    public enum NativeComponentTag {
        AD_ICON, AD_TITLE, AD_BODY, AD_SOCIAL_CONTEXT, AD_CALL_TO_ACTION;

        /** Nothing to do: the tags serve the ad server's reporting, and there is none. */
        public static void tagView(View view, NativeComponentTag tag) {
        }
    }
}
