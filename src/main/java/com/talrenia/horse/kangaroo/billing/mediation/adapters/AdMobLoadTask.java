/*
 * Runnable that starts a fresh load on its AdMob adapter after failures.
 */
package com.talrenia.horse.kangaroo.billing.mediation.adapters;

final class AdMobLoadTask implements Runnable {
    final AdMobAdapter adapter;
    AdMobLoadTask(AdMobAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void run() {
        adapter.loadAd();
    }
}
