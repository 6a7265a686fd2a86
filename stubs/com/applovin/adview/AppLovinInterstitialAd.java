/*
 * Stand-in for the AppLovin SDK's interstitial (no ad network is reached here). One is ready only
 * while the SDK is set up and a test has set AppLovinSdk.fill.
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {
    private AppLovinInterstitialAd() {
    }

    public static boolean isAdReadyToDisplay(Context context) {
        return AppLovinSdk.isInitialized() && AppLovinSdk.fill;
    }

    public static void show(Context context) {
        if (isAdReadyToDisplay(context)) {
            AppLovinSdk.fill = false;
        }
    }
}
