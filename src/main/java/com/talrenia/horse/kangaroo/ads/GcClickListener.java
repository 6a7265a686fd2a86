/*
 * Dialog button handler that dismisses the dialog, records an event keyed by StringTable index 30
 * through the controller's activity, then requests garbage collection.
 */
package com.talrenia.horse.kangaroo.ads;

import android.content.DialogInterface;

import com.talrenia.horse.StringTable;
import com.talrenia.horse.entry.EventSink;

final class GcClickListener implements DialogInterface.OnClickListener {

    final AdController owner;

    GcClickListener(AdController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        owner.activity.trackEvent(StringTable.lines[30], EventSink.EMPTY_ARGS);
        System.gc();
    }
}
