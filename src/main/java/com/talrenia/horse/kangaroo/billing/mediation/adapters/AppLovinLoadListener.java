package com.talrenia.horse.kangaroo.billing.mediation.adapters;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

/**
 * Reloads at once, with no delay, whenever a load fails while the interstitial is held.
 */
final class AppLovinLoadListener implements AppLovinAdLoadListener {
    final AppLovinAdapter adapter;
    AppLovinLoadListener(AppLovinAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void adReceived(AppLovinAd ad) {}
    @Override
    public final void failedToReceiveAd(int errorCode) {
        if (adapter.interstitial != null) {
            adapter.interstitial.preload(adapter.loadListener);
        }
    }
}
