/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK's ad callbacks (no ad network is reached here).
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
