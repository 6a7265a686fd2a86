/*
 * Relays playback start to the adapter's callback and preloads the next ad at that moment, so
 * loading overlaps playback.
 */
package com.talrenia.horse.kangaroo.billing.mediation.adapters;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

final class AppLovinPlaybackListener implements AppLovinAdVideoPlaybackListener {
    final AppLovinAdapter adapter;
    AppLovinPlaybackListener(AppLovinAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void videoPlaybackBegan(AppLovinAd ad) {
        if (adapter.listener != null) {
            adapter.listener.onAdStarted();
        }
        adapter.interstitial.preload(adapter.loadListener);
    }
    @Override
    public final void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
        // percentViewed and fullyWatched are ignored, so a partly watched video is also reported
        // as rewarded.
        if (adapter.listener != null) {
            adapter.listener.onAdFinished(true);
        }
    }
}
