/*
 * Runs when billing setup reports the service ready: unless release() has cleared setupHelper, it
 * creates the owner's broadcast receiver and registers it through the entry for purchase-update
 * broadcasts.
 */
package com.talrenia.horse.kangaroo.billing.googleplay;

import android.content.IntentFilter;

final class ReceiverRegistrationTask implements ServiceReadyCallback {
    final GooglePlayBilling owner;

    ReceiverRegistrationTask(GooglePlayBilling googlePlayBilling) {
        this.owner = googlePlayBilling;
    }

    @Override
    public final void onServiceReady() {
        if (this.owner.setupHelper != null) {
            this.owner.receiver = new IabBroadcastReceiver(this.owner);
            // registerReceiver returns a matching sticky intent or null, so receiverRegistered is
            // true only when such a sticky broadcast already exists.
            this.owner.receiverRegistered = this.owner.entry.registerReceiver(this.owner.receiver, new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED")) != null;
        }
    }
}
