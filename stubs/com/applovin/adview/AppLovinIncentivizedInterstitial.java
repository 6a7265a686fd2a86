/*
 * Stand-in for the AppLovin SDK's rewarded interstitial (no ad network is reached here). A preload
 * is answered at once when a test has set AppLovinSdk.fill; otherwise it stays pending (no fill,
 * no callback). Showing a ready ad plays it through and uses it up.
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public final class AppLovinIncentivizedInterstitial {
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial() {
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(AppLovinAdLoadListener listener) {
        if (ad == null && AppLovinSdk.isInitialized() && AppLovinSdk.fill) {
            ad = new AppLovinAd() {
            };
            if (listener != null) {
                listener.adReceived(ad);
            }
        }
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void show(Context context, Object rewardListener, AppLovinAdVideoPlaybackListener playbackListener,
            Object displayListener, AppLovinAdClickListener clickListener) {
        AppLovinAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        if (playbackListener != null) {
            playbackListener.videoPlaybackBegan(shown);
            playbackListener.videoPlaybackEnded(shown, 100, true);
        }
    }
}
