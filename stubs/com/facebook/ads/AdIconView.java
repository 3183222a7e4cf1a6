// Stand-in for the Facebook Audience Network SDK: no ad server here, so this is an empty view
// (no ad icon to show). Used as an XML tag.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** An ad's icon: empty, since no ad loads. */
public class AdIconView extends View {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
