/*
 * Confirm button handler for the dialog: posts the owner's success notifier, which reports status
 * 0 to the pending request's callback and records a tracking event.
 */
package com.talrenia.horse.kangaroo.billing.googleplay;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final GooglePlayBilling owner;

    PositiveClickListener(GooglePlayBilling googlePlayBilling) {
        this.owner = googlePlayBilling;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.entry.postRunnable(this.owner.successNotifier);
    }
}
