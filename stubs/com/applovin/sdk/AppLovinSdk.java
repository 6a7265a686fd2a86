/*
 * Stand-in for the AppLovin SDK's entry point (no ad network is reached here). Ads fill only
 * while a test has set fill.
 */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    /** Set by a test to let loads fill. */
    public static boolean fill;

    private static boolean initialized;

    private AppLovinSdk() {
    }

    public static void initializeSdk(Context context) {
        initialized = context != null;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
