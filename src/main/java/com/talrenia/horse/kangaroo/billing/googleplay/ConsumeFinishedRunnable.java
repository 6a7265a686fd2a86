/*
 * Delivers the first consume result to the task's finished listener on the handler's thread; only
 * index 0 is read, so results for later purchases are not reported.
 */
package com.talrenia.horse.kangaroo.billing.googleplay;

import java.util.List;

final class ConsumeFinishedRunnable implements Runnable {
    final ConsumeTask task;
    final List results;

    ConsumeFinishedRunnable(ConsumeTask task, List list) {
        this.task = task;
        results = list;
    }

    @Override
    public final void run() {
        ConsumeFinishedListener listener = task.listener;
        // The value is discarded; with an empty purchase list both this call and results.get(0)
        // throw IndexOutOfBoundsException.
        task.purchases.get(0);
        listener.onConsumeFinished((IabResult) results.get(0));
    }
}
