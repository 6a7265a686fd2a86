/*
 * Runs on the UI thread to show the loaded rewarded video, then tracks the show event keyed with
 * this adapter's name.
 */
package com.talrenia.horse.kangaroo.billing.mediation.adapters;

import com.talrenia.horse.StringTable;

final class AdMobShowTask implements Runnable {
    final AdMobAdapter adapter;
    AdMobShowTask(AdMobAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void run() {
        adapter.rewardedVideoAd.show();
        adapter.entry.trackEvent(StringTable.lines[61], new Object[] {
                StringTable.lines[66]
        });
    }
}
