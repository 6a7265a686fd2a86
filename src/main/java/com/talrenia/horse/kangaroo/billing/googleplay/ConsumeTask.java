/*
 * Consumes each given purchase in turn through the billing helper and collects one IabResult per
 * purchase in input order, then disposes the helper and posts the collected results to the
 * handler's thread.
 */
package com.talrenia.horse.kangaroo.billing.googleplay;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

final class ConsumeTask implements Runnable {
    final BillingHelper helper;
    final List purchases;
    final Handler handler;
    final ConsumeFinishedListener listener;
    final ConsumeProgressListener progressListener;

    /**
     * progressListener is always null from this constructor, so only the finished listener can be
     * notified.
     */
    ConsumeTask(BillingHelper iabHelper, List list, ConsumeFinishedListener consumeFinishedListener, Handler handler) {
        this.helper = iabHelper;
        this.purchases = list;
        this.listener = consumeFinishedListener;
        this.handler = handler;
        this.progressListener = null;
    }

    @Override
    public final void run() {
        List arrayList = new ArrayList();
        for (PurchaseInfo purchaseInfo : (List<PurchaseInfo>) this.purchases) {
            try {
                this.helper.consume(purchaseInfo);
                // Response code 0 marks success, so isSuccess() is true for these entries.
                arrayList.add(new IabResult(0, "Successful consume of sku " + purchaseInfo.productId));
            } catch (IabException e) {
                // A failed consume does not stop the loop; the exception's result takes that
                // purchase's slot, keeping results aligned with purchases.
                arrayList.add(e.result);
            }
        }
        this.helper.dispose();
        if (!this.helper.disposed && this.listener != null) {
            this.handler.post(new ConsumeFinishedRunnable(this, arrayList));
        }
        if (!this.helper.disposed && this.progressListener != null) {
            this.handler.post(new ConsumeDoneRunnable(this, arrayList));
        }
    }
}
