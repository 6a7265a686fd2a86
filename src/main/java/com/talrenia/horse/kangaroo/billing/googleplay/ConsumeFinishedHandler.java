/*
 * Turns the outcome of consuming a purchase into the request callback: success posts the owner's
 * success notifier, and any other result posts the cancel notifier and records a tracking event
 * that carries the result.
 */
package com.talrenia.horse.kangaroo.billing.googleplay;

import com.talrenia.horse.StringTable;

final class ConsumeFinishedHandler implements ConsumeFinishedListener {
    final GooglePlayBilling owner;

    ConsumeFinishedHandler(GooglePlayBilling googlePlayBilling) {
        this.owner = googlePlayBilling;
    }

    @Override
    public final void onConsumeFinished(IabResult iabResult) {
        // Skipped after release() has cleared setupHelper, so a late consume result reports
        // nothing.
        if (this.owner.setupHelper != null) {
            if (iabResult.isSuccess()) {
                this.owner.entry.postRunnable(this.owner.successNotifier);
                return;
            }
            this.owner.entry.postRunnable(this.owner.cancelNotifier);
            this.owner.entry.trackEvent(StringTable.lines[59], new Object[]{iabResult});
        }
    }
}
