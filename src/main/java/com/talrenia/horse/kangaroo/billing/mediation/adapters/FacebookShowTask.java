/*
 * Runs on the UI thread to show the current Facebook rewarded video, then tracks the show event
 * keyed with this adapter's name.
 */
package com.talrenia.horse.kangaroo.billing.mediation.adapters;

import com.talrenia.horse.StringTable;

final class FacebookShowTask implements Runnable {
    final FacebookAdapter adapter;
    FacebookShowTask(FacebookAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void run() {
        adapter.rewardedVideoAd.show();
        adapter.entry.trackEvent(StringTable.lines[61], new Object[] {
                StringTable.lines[69]
        });
    }
}
