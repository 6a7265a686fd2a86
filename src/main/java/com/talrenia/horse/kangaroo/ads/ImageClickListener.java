/*
 * Click handler in the Deer activity. It reads the market URL extra that AdController.showAd put
 * on the launching intent, under the same key, and passes it to Deer.openStoreLink.
 */
package com.talrenia.horse.kangaroo.ads;

import android.content.Intent;
import android.view.View;

import com.talrenia.horse.StringTable;

final class ImageClickListener implements View.OnClickListener {
    final Deer activity;

    ImageClickListener(Deer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = activity.getIntent();
        String marketUrl = intent.getStringExtra(StringTable.lines[20]);
        Deer.openStoreLink(activity, marketUrl);
    }
}
