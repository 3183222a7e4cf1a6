// Stand-in for the Facebook Audience Network SDK: no ad server here, so this is an empty view
// (no ad choices to offer).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The ad-choices control of a native ad: empty, since no ad loads. */
public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
