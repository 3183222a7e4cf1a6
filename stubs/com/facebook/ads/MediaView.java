// Stand-in for the Facebook Audience Network SDK: no ad server here, so this is an empty view
// (no ad media to show). Used as an XML tag.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** An ad's media area: empty, since no ad loads. */
public class MediaView extends View {
    private MediaViewListener listener;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MediaViewListener listener) {
        this.listener = listener;
    }
}
