/*
 * Receives the end of the purchase flow: a failed result reports cancel and records a tracking
 * event, while a successful one starts consuming the purchase, whose outcome then reaches
 * ConsumeFinishedHandler.
 */
package com.talrenia.horse.kangaroo.billing.googleplay;

import com.talrenia.horse.StringTable;

final class PurchaseFinishedHandler implements PurchaseFinishedListener {
    final GooglePlayBilling owner;

    PurchaseFinishedHandler(GooglePlayBilling googlePlayBilling) {
        this.owner = googlePlayBilling;
    }

    @Override
    public final void onPurchaseFinished(IabResult iabResult, PurchaseInfo purchaseInfo) {
        if (!iabResult.isSuccess()) {
            this.owner.entry.postRunnable(this.owner.cancelNotifier);
            this.owner.entry.trackEvent(StringTable.lines[59], new Object[]{iabResult});
        } else {
            // Success is reported only after the consume step, not when the purchase itself
            // completes.
            this.owner.setupHelper.consumeAsync(purchaseInfo, this.owner.consumeListener);
        }
    }
}
