/*
 * Handler for the "more games" button. It dismisses the dialog, opens the fixed website through
 * the controller, records a tracking event and then requests garbage collection.
 */
package com.talrenia.horse.kangaroo.ads;

import android.content.DialogInterface;

import com.talrenia.horse.StringTable;
import com.talrenia.horse.entry.EventSink;

final class CloseDialogListener implements DialogInterface.OnClickListener {
    final AdController controller;

    CloseDialogListener(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        controller.openWebsite();
        controller.activity.trackEvent(StringTable.lines[31], EventSink.EMPTY_ARGS);
        System.gc();
    }
}
