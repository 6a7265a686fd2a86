/*
 * Callback that receives the purchase flow's result and the purchase it produced.
 */
package com.talrenia.horse.kangaroo.billing.googleplay;

public interface PurchaseFinishedListener {
    void onPurchaseFinished(IabResult iabResult, PurchaseInfo purchaseInfo);
}
