/*
 * Broadcast receiver registered for purchase-update intents; it keeps the BillingHost it was built
 * with, but onReceive is empty, so every broadcast is ignored.
 */
package com.talrenia.horse.kangaroo.billing.googleplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {
    private final BillingHost listener;

    public IabBroadcastReceiver(BillingHost iabBroadcastListener) {
        this.listener = iabBroadcastListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
