/*
 * Click listener passed to show; adClicked does nothing, so clicks change no state and are not
 * reported to the callback.
 */
package com.talrenia.horse.kangaroo.billing.mediation.adapters;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

final class AppLovinClickListener implements AppLovinAdClickListener {
    final AppLovinAdapter adapter;
    AppLovinClickListener(AppLovinAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void adClicked(AppLovinAd ad) {}
}
