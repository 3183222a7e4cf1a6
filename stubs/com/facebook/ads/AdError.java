// Stand-in for the Facebook Audience Network SDK: no ad server here, so this is the error every
// load reports.
package com.facebook.ads;

/** Why an ad did not load: here always for want of an ad (no fill). */
public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
