// Stand-in for the Facebook Audience Network SDK: no ad server here, so a native ad never loads
// and its media never downloads.
package com.facebook.ads;

/** Callbacks of a native ad load. */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
