/*
 * Reports status 1 to the pending request's callback, passing back the request's stored response
 * code and payload; posted on a failed purchase or consume, a declined dialog or an ad that did
 * not finish.
 */
package com.talrenia.horse.kangaroo.billing.googleplay;

final class CancelNotifyRunnable implements Runnable {
    final GooglePlayBilling owner;

    CancelNotifyRunnable(GooglePlayBilling googlePlayBilling) {
        this.owner = googlePlayBilling;
    }

    @Override
    public final void run() {
        this.owner.request.callback.onResult(1, this.owner.request.responseCode, this.owner.request.payload);
    }
}
