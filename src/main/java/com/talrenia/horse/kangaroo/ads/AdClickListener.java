/*
 * Click handler for the ad image in the exit dialog. It opens the store page for the controller's
 * currently selected ad and then records a tracking event.
 */
package com.talrenia.horse.kangaroo.ads;

import android.view.View;

import com.talrenia.horse.StringTable;
import com.talrenia.horse.entry.EventSink;

final class AdClickListener implements View.OnClickListener {
    final AdController controller;

    AdClickListener(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.openMarket();
        controller.activity.trackEvent(StringTable.lines[32], EventSink.EMPTY_ARGS);
    }
}
