/*
 * Reports status 2 to the pending request's callback with the stored response code and payload;
 * ServiceSetupListener posts it when the mediation manager signals an ad start.
 */
package com.talrenia.horse.kangaroo.billing.googleplay;

final class ErrorNotifyRunnable implements Runnable {
    final GooglePlayBilling owner;

    ErrorNotifyRunnable(GooglePlayBilling googlePlayBilling) {
        this.owner = googlePlayBilling;
    }

    @Override
    public final void run() {
        this.owner.request.callback.onResult(2, this.owner.request.responseCode, this.owner.request.payload);
    }
}
