/*
 * Maps the mediation manager's ad events onto the pending request: a finished ad with z true
 * reports success and records a tracking event, z false reports cancel, and an ad start reports
 * status 2 through the error notifier.
 */
package com.talrenia.horse.kangaroo.billing.googleplay;

import com.talrenia.horse.StringTable;
import com.talrenia.horse.kangaroo.billing.mediation.AdCallback;

final class ServiceSetupListener implements AdCallback {
    final GooglePlayBilling owner;

    ServiceSetupListener(GooglePlayBilling googlePlayBilling) {
        this.owner = googlePlayBilling;
    }

    @Override
    public final void onAdFinished(boolean z) {
        if (z) {
            this.owner.entry.postRunnable(this.owner.successNotifier);
            this.owner.entry.trackEvent(StringTable.lines[61], new Object[]{StringTable.lines[62]});
            return;
        }
        this.owner.entry.postRunnable(this.owner.cancelNotifier);
    }

    @Override
    public final void onAdStarted() {
        this.owner.entry.postRunnable(this.owner.errorNotifier);
    }
}
