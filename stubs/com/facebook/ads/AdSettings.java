// Stand-in for the Facebook Audience Network SDK: no ad server here, so there are no test devices
// to register.
package com.facebook.ads;

/** SDK-wide settings. */
public class AdSettings {
    private AdSettings() {
    }

    /** Nothing to do: with no ad server, a test device is the same as any other. */
    public static void addTestDevice(String deviceIdHash) {
    }
}
