/*
 * Handles the two billing messages on the owner's handler thread: 1 installs the activity-result
 * forwarder and starts an in-app purchase flow for the request's orderId, and 2 shows a confirm
 * dialog whose buttons post the success or cancel notifier.
 */
package com.talrenia.horse.kangaroo.billing.googleplay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talrenia.horse.StringTable;

final class HelperMessageCallback implements Handler.Callback {
    final GooglePlayBilling owner;

    HelperMessageCallback(GooglePlayBilling googlePlayBilling) {
        this.owner = googlePlayBilling;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                try {
                    // Installed before launching so that the purchase activity's result reaches
                    // setupHelper through ActivityResultForwarder.
                    this.owner.entry.setActivityResultListener(this.owner.activityResultListener);
                    this.owner.setupHelper.launchPurchaseFlow(this.owner.entry, this.owner.request.orderId, "inapp", this.owner.purchaseFinishedListener, "");
                    this.owner.entry.trackEvent(StringTable.lines[58], new Object[]{this.owner.request.orderId});
                    break;
                } catch (Exception e) {
                    // Any launch failure, including a null setupHelper, reports cancel to the
                    // caller and shows the exception text in a short toast.
                    this.owner.entry.postRunnable(this.owner.cancelNotifier);
                    Toast.makeText(this.owner.entry, e.toString(), Toast.LENGTH_SHORT).show();
                    break;
                }
            case 2:
                Dialog create = new AlertDialog.Builder(this.owner.entry).setTitle(this.owner.request.sku).setMessage(this.owner.request.token).setPositiveButton(StringTable.lines[56], new PositiveClickListener(this.owner)).setNegativeButton(StringTable.lines[57], new NegativeClickListener(this.owner)).create();
                // Neither the back key nor an outside touch dismisses the dialog, so its outcome
                // comes from one of the two buttons.
                create.setCancelable(false);
                create.setCanceledOnTouchOutside(false);
                create.show();
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }
}
