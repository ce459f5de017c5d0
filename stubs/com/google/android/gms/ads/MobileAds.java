// Stand-in for the ads SDK's MobileAds: initialize, then the app-wide mute state; no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static boolean initialized;
    public static boolean muted;

    public static void initialize(Context context, String appId) {
        initialized = true;
    }

    public static void setAppMuted(boolean muted) {
        if (!initialized) {
            throw new IllegalStateException("MobileAds.initialize() must be called prior to setting the app volume.");
        }
        MobileAds.muted = muted;
    }
}
