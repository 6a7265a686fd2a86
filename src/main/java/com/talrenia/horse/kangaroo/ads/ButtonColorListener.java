package com.talrenia.horse.kangaroo.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;

final class ButtonColorListener implements DialogInterface.OnShowListener {

    final AdController owner;

    ButtonColorListener(AdController controller) {
        this.owner = controller;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // Runs on show because the buttons only exist then. The neutral button is one the dialog
        // must have, or getButton returns null.
        Button btn = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL);
        btn.setTextColor(Color.RED);
    }
}
