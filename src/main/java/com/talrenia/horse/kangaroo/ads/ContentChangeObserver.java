/*
 * Observer that asks the Deer activity to update its orientation whenever the watched content
 * changes. Callbacks are delivered on the given handler's thread.
 */
package com.talrenia.horse.kangaroo.ads;

import android.database.ContentObserver;
import android.os.Handler;

final class ContentChangeObserver extends ContentObserver {
    final Deer activity;

    ContentChangeObserver(Deer activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        activity.updateOrientation();
    }
}
