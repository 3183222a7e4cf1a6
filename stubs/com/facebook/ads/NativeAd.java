// Stand-in for the Facebook Audience Network SDK: no ad server here, so it never loads and has no
// views to register.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/** A native ad for one placement. */
public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /** Nothing to do: the ad never loads, so there are no clicks to track. */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
    }
}
