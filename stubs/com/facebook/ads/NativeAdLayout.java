// Stand-in for the Facebook Audience Network SDK: no ad server here, so this is a plain
// LinearLayout holding the (never filled) ad unit. Used as an XML tag.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The container of a native ad unit. */
public class NativeAdLayout extends LinearLayout {
    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
