/*
 * Runnable that rebuilds and reloads the Facebook rewarded video after a load error.
 */
package com.talrenia.horse.kangaroo.billing.mediation.adapters;

final class FacebookLoadTask implements Runnable {
    final FacebookAdapter adapter;
    FacebookLoadTask(FacebookAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void run() {
        adapter.loadAd();
    }
}
