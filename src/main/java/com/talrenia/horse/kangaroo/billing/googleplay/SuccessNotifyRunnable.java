/*
 * Reports status 0 to the pending request's callback with its response code and payload, then
 * records a tracking event carrying the request's orderId; the callback runs before tracking.
 */
package com.talrenia.horse.kangaroo.billing.googleplay;

import com.talrenia.horse.StringTable;

final class SuccessNotifyRunnable implements Runnable {
    final GooglePlayBilling owner;

    SuccessNotifyRunnable(GooglePlayBilling googlePlayBilling) {
        this.owner = googlePlayBilling;
    }

    @Override
    public final void run() {
        this.owner.request.callback.onResult(0, this.owner.request.responseCode, this.owner.request.payload);
        this.owner.entry.trackEvent(StringTable.lines[60], new Object[]{this.owner.request.orderId});
    }
}
