/*
 * Forwards activity results to the owner's billing helper while a purchase flow may be running,
 * and hands any result the helper does not claim back to the entry's default handling.
 */
package com.talrenia.horse.kangaroo.billing.googleplay;

import android.content.Intent;

final class ActivityResultForwarder implements com.talrenia.horse.entry.ActivityResultListener {
    final GooglePlayBilling owner;

    ActivityResultForwarder(GooglePlayBilling googlePlayBilling) {
        this.owner = googlePlayBilling;
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        // Once release() has cleared setupHelper, results go nowhere, not even to the entry.
        if (this.owner.setupHelper != null) {
            if (!this.owner.setupHelper.handleActivityResult(i, i2, intent)) {
                this.owner.entry.callSuperActivityResult(i, i2, intent);
            }
        }
    }
}
