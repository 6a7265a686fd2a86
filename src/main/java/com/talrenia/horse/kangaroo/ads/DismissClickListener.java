/*
 * Dialog button handler that dismisses the dialog, opens the market through the controller, then
 * records an event keyed by StringTable index 32.
 */
package com.talrenia.horse.kangaroo.ads;

import android.content.DialogInterface;

import com.talrenia.horse.StringTable;
import com.talrenia.horse.entry.EventSink;

final class DismissClickListener implements DialogInterface.OnClickListener {

    final AdController owner;

    DismissClickListener(AdController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        owner.openMarket();
        owner.activity.trackEvent(StringTable.lines[32], EventSink.EMPTY_ARGS);
    }
}
