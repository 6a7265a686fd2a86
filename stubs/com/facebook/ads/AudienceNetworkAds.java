/*
 * Stand-in for the Facebook Audience Network SDK's entry point (no ad network is reached here).
 * It only records that the SDK was set up, which is all that Dragon asks of it.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = context != null;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
