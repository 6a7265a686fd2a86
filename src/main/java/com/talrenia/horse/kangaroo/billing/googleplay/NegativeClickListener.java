/*
 * Cancel button handler for the confirm dialog: posts the owner's cancel notifier, which reports
 * status 1 to the pending request's callback.
 */
package com.talrenia.horse.kangaroo.billing.googleplay;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    final GooglePlayBilling owner;

    NegativeClickListener(GooglePlayBilling googlePlayBilling) {
        this.owner = googlePlayBilling;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.entry.postRunnable(this.owner.cancelNotifier);
    }
}
