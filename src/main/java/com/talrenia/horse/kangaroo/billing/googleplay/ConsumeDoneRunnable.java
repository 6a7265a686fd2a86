/*
 * Holds a consume task and its per-purchase results for the progress listener, but its run method
 * does nothing.
 */
package com.talrenia.horse.kangaroo.billing.googleplay;

import java.util.List;

final class ConsumeDoneRunnable implements Runnable {
    final ConsumeTask task;
    final List results;

    ConsumeDoneRunnable(ConsumeTask task, List list) {
        this.task = task;
        this.results = list;
    }

    @Override
    public final void run() {
    }
}
