/*
 * Callback that receives the IabResult of consuming a purchase.
 */
package com.talrenia.horse.kangaroo.billing.googleplay;

public interface ConsumeFinishedListener {
    void onConsumeFinished(IabResult iabResult);
}
