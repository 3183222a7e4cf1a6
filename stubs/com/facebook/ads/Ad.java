// Stand-in for the Facebook Audience Network SDK: no ad server here, so every load ends in a
// no-fill error.
package com.facebook.ads;

/** An ad that can be loaded and destroyed. */
public interface Ad {
    void loadAd();

    void destroy();
}
