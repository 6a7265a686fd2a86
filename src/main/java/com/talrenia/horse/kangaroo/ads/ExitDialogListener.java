/*
 * Exit button handler: dismisses the dialog, records the exit tracking event, then calls
 * activity.exit(). Tracking runs first so the event is recorded before exit runs.
 */
package com.talrenia.horse.kangaroo.ads;

import android.content.DialogInterface;

import com.talrenia.horse.StringTable;
import com.talrenia.horse.entry.EventSink;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    final AdController controller;

    ExitDialogListener(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        controller.activity.trackEvent(StringTable.lines[29], EventSink.EMPTY_ARGS);
        controller.activity.exit();
    }
}
