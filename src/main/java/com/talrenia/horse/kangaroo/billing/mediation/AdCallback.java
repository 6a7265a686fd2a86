/*
 * Callback through which ad adapters report playback start and finish.
 */
package com.talrenia.horse.kangaroo.billing.mediation;

public interface AdCallback {
    void onAdStarted();
    void onAdFinished(boolean rewarded);
}
